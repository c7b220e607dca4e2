/*
 * Collects the parameters and callbacks for one OkGo request, then runs it and routes the result
 * to listeners. Callers chain the setters and addParam, then call start. start may show a loading
 * view on the top activity and passes a RequestCallback that refers back to this builder. That
 * callback parses the reply into the runtime class of data and calls logResponse and the notify
 * methods here. It also reads showLoading so it can hide the loading view again.
 */
package com.dramevia.wk.http;

import android.app.Activity;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.dramevia.wk.base.BaseBean;

import java.io.File;
import java.util.List;

import win.zwping.plib.basis.mvp.BaseMvpActivity;
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener;
import win.zwping.plib.frame.utils.okgo.lis.OnStdErrorListener;
import win.zwping.plib.frame.utils.okgo.lis.OnStdSuccessListener;
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener;
import win.zwping.plib.natives.utils.ActivityUtil;
import win.zwping.plib.natives.utils.CollectionUtil;
import win.zwping.plib.natives.utils.ConversionUtil;
import win.zwping.plib.natives.utils.EmptyUtil;
import win.zwping.plib.natives.utils.Log;
import win.zwping.plib.natives.utils.TimeUtil;

public class RequestBuilder<T extends BaseBean>{

    /**
     * A sample instance. Only its runtime class is read, as the target type when RequestCallback
     * parses JSON.
     */
    T data;
    private Request request;
    Boolean showLoading = false;
    /**
     * Passed unchanged to the standard listeners. No method here assigns it, so they always
     * receive 0.
     */
    private int code = 0;
    private Boolean cache = false;
    private OnStdSuccessListener<T> stdSuccessListener;
    private OnSuccessListener<T> successListener;
    private OnSuccessListener<T> cacheSuccessListener;
    private OnStdSuccessListener<T> stdCacheSuccessListener;
    private OnStdErrorListener<T> stdErrorListener;
    private OnErrorListener<T> errorListener;

    public RequestBuilder(Request request,T data) {
        this.request = request;
        this.data = data;
    }

    /**
     * Returns the top activity only when it is a BaseMvpActivity, else null, so callers must check
     * for null before showing or hiding the loading view.
     */
    final BaseMvpActivity getMvpActivity() {
        Activity topActivity = ActivityUtil.getTopActivity();
        if (topActivity instanceof BaseMvpActivity)
            return (BaseMvpActivity) topActivity;
        else return null;
    }

    private void execute() {
        // The start time is taken before the request runs so that logResponse can report the total
        // time taken.
        long time = TimeUtil.getNowMills();
        if (showLoading && getMvpActivity() != null) getMvpActivity().showProLoading();
        request.execute(new RequestCallback(this, time));
    }

    public RequestBuilder<T> withLoading() { showLoading = true; return this; }
    public RequestBuilder<T> setLoading(Boolean v) { showLoading = v; return this; }
    public RequestBuilder<T> setCache(Boolean v) {
        cache = v;
        return this;
    }
    public RequestBuilder<T> setStdSuccessListener(OnStdSuccessListener<T> v) { stdSuccessListener = v; return this; }
    public RequestBuilder<T> setSuccessListener(OnSuccessListener<T> v) { successListener = v; return this; }
    public RequestBuilder<T> setCacheSuccessListener(OnSuccessListener<T> v) { cacheSuccessListener = v; return this; }
    public RequestBuilder<T> setStdErrorListener(OnStdErrorListener<T> v) { stdErrorListener = v;return this; }
    public RequestBuilder<T> setErrorListener(OnErrorListener<T> v) { errorListener = v; return this; }

    /* \u53c2\u6570\u4f20\u5165\uff0c\u7a7a\u503c\u5ffd\u7565 */
    public RequestBuilder<T> addParam(String key,Object value) {
        // Values that EmptyUtil reports as empty are skipped, so no key is sent for them. Boxed
        // numbers and booleans go to their typed overloads. A File is attached only on a
        // PostRequest; on any other request it falls through to its toString text.
        if (EmptyUtil.isNotEmpty(value)) {
            if (value instanceof Integer) request.params(key,(Integer)value);
            else if (value instanceof Float)  request.params(key,(Float)value);
            else if (value instanceof Double) request.params(key,(Double)value);
            else if (value instanceof Long) request.params(key,(Long)value);
            else if (value instanceof Boolean) request.params(key,(Boolean)value);
            else if (value instanceof File && request instanceof PostRequest)
                ((PostRequest)request).params(key, (File) value);
            else {
                request.params(key, value.toString());//params\u88ab\u8986\u5199\uff0c\u4f46\u53c2\u6570\u4e3a\u6700\u540e\u53ef\u53d8\u53c2\u6570
                //\u6240\u4ee5String\u7c7b\u578b\u4f20\u5165\u6cd5\u4e0d\u9700\u8981\u91cd\u5199
            }
        }
        return this;
    }


    /* \u6700\u7ec8\u542f\u52a8\u7f51\u7edc\u8bf7\u6c42 */
    public void start() {
        execute();
    }

    /**
     * The standard listener runs first and also gets code and the cache flag. data is null for
     * transport or parse failures and is the parsed bean for a reply whose code is not "200".
     */
    void notifyError(T data) {
      if (stdErrorListener != null) stdErrorListener.onError(code,cache,data);
      if (errorListener != null) errorListener.onError(data);
    }

    final void notifySuccess(T data) {
        if (stdSuccessListener != null) stdSuccessListener.onSuccess(code,cache,data);
        if (successListener != null) successListener.onSuccess(data);
    }

    /**
     * Called for the cached copy of a reply. With the cache-first mode set in RequestFactory, this
     * can arrive before the network result, so data may reach listeners twice.
     */
    void notifyCacheSuccess(T data) {
        if (stdCacheSuccessListener != null) stdCacheSuccessListener.onSuccess(code,cache,data);
        if (cacheSuccessListener != null) cacheSuccessListener.onSuccess(data);
    }

    /* \u7f51\u7edc\u8bf7\u6c42\u6253\u5370\u914d\u7f6e */
    void logResponse(long time, String rsp) {
        Log.http("------------------- \u8bf7\u6c42 Str " + request.getUrl() + " -------------------\n" + request.getParams() + "\n------------------- \u8bf7\u6c42 End -------------------");
        StringBuilder sb = new StringBuilder();
        // Bodies over 3000 characters are cut into splitLength pieces joined by newlines, so 7000
        // characters give three lines. Shorter bodies are logged whole.
        if (EmptyUtil.isNotEmpty(rsp) && rsp.length() > 3000) {
            List<String> strings = CollectionUtil.splitLength(rsp, 3000);
            for (int i = 0; i < strings.size(); i++)
                sb.append(strings.get(i) + "\n");
        } else {
            sb.append(rsp);
        }
        // The elapsed time is the current clock minus the start time taken in execute. The raw
        // body is also passed as a second argument.
        Log.http("======================== \u54cd\u5e94 Str " + request.getUrl() + " \u603b\u8017\u65f6\uff1a" + ConversionUtil.millis2FitTimeSpan(System.currentTimeMillis() - time, 5) + " ========================\n" + sb.toString() + "\n======================== \u54cd\u5e94 End ============================", rsp);
    }



}
