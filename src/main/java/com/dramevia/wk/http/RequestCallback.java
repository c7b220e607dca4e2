/*
 * Receives OkGo's string results for one RequestBuilder and turns them into bean callbacks on it.
 * Both cached and network bodies are parsed with fastjson into the runtime class of the builder's
 * data, and code "200" counts as success. Network failures and parse failures reach the builder as
 * notifyError(null), after a toast chosen by cause.
 */
package com.dramevia.wk.http;

import android.Manifest;
import android.support.annotation.RequiresPermission;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Response;
import com.dramevia.wk.WkHelper;
import com.dramevia.wk.base.BaseBean;
import com.dramevia.wk.view.ac.login.LoginActivity;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import win.zwping.plib.natives.utils.ActivityUtil;
import win.zwping.plib.natives.utils.Log;
import win.zwping.plib.natives.utils.ToastUtil;

class RequestCallback extends StringCallback {

    final long startTime;
    final RequestBuilder owner;

    RequestCallback(RequestBuilder builder, long time) {
        this.owner = builder;
        this.startTime = time;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        super.onCacheSuccess(response);
        try {
            // A cached body notifies only on code "200". A parse failure is just logged, and no
            // error listener is called.
            BaseBean bean = com.alibaba.fastjson.JSON.parseObject(response.body(), (Type) owner.data.getClass());
            if (bean.getCode().equals("200"))
                owner.notifyCacheSuccess(bean);
        } catch (Exception e) {e.printStackTrace();Log.http("\u7f13\u5b58\u6570\u636e\u89e3\u6790\u9519\u8bef\uff1a" + e.getMessage());}
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        Log.http("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff1a" + response.message());
        owner.logResponse(startTime, response.body());
        // The toast is chosen by exception type. Unknown host and refused connection share one
        // message, timeout and storage errors each have their own, and anything else gets a
        // generic server message.
        Throwable e = response.getException();
        /* \u6545\u969c\u5206\u7c7b\u5904\u7406 */
        if (e instanceof UnknownHostException || e instanceof ConnectException)
            ToastUtil.getInstance().initialize().showShort("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\uff01");
        else if (e instanceof SocketTimeoutException)
            ToastUtil.getInstance().initialize().showShort("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01");
        else if (e instanceof StorageException)
            ToastUtil.getInstance().initialize().showShort("SD\u5361\u4e0d\u5b58\u5728\u6216\u8005\u6ca1\u6709\u6743\u9650\uff01");
        else ToastUtil.getInstance().initialize().showShort("\u670d\u52a1\u5668\u9519\u8bef\uff01");
        if (owner.showLoading && owner.getMvpActivity() != null)
            owner.getMvpActivity().hideProLoading();
        owner.notifyError(null);
    }

    @Override
    public void onSuccess(Response<String> response) {
        // The loading view is hidden before parsing so that it closes even when parsing throws.
        if (owner.showLoading && owner.getMvpActivity() != null)
            owner.getMvpActivity().hideProLoading();
        // Any exception here, including a null code making getCode().equals throw, ends in a toast
        // and notifyError(null).
        try {
            owner.logResponse(startTime, response.body());
            BaseBean bean = com.alibaba.fastjson.JSON.parseObject(response.body(), (Type) owner.data.getClass());
            if (bean.getCode().equals("200"))
                owner.notifySuccess(bean);
            else {
                ToastUtil.getInstance().initialize().showShort(bean.getInfo());
                /* \u767b\u5f55\u5931\u6548\u5904\u7406 */
                if (bean.getCode().equals("405")) {
                    WkHelper.INSTANCE.clearLoginData();
                    ActivityUtil.startActivity(LoginActivity.class);
                }else owner.notifyError(bean);
            }
        } catch (Exception e) {e.printStackTrace();Log.http("\u6570\u636e\u89e3\u6790\u9519\u8bef\uff1a" + e.getMessage());ToastUtil.getInstance().initialize().showShort("\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5\uff01");owner.notifyError(null);}
    }

}
