/*
 * Prepares a POST request carrying the common token, app, device, OS and version parameters, and
 * uses a cache-first mode. It then hands that request to typed RequestBuilders.
 */
package com.dramevia.wk.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.dramevia.wk.WkHelper;
import com.dramevia.wk.base.BaseBean;

import win.zwping.plib.frame.utils.HawkUtil;
import win.zwping.plib.natives.utils.AppUtil;

public class RequestFactory {

    private PostRequest<String> postRequest;

    public RequestFactory(Context context, String uri) {
        // Tagging with the context lets OkGo cancel all requests for that context together by tag.
        this.postRequest = (PostRequest) OkGo.post(uri).tag(context);
        postRequest.params("token", HawkUtil.getString("TOKEN"));
        postRequest.params("different_app", WkHelper.INSTANCE.isJkzxApp() ? "agent" : "self");
        postRequest.params("device", "android");
        postRequest.params("os_type", "android");
        postRequest.params("version", AppUtil.getAppVersionName());
        this.postRequest.cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
    }

    /* \u6784\u5efa\u8bf7\u6c42 */
    public <T extends BaseBean> RequestBuilder<T> createBuilder(T data) {
        // Each builder wraps this same request object, so parameters added through one builder
        // also appear on any other builder made from this factory.
        return new RequestBuilder<T>(postRequest,data);
    }



}
