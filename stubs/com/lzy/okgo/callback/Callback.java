package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Stand-in for OkGo 3's request callback (library not served): converts the OkHttp response; every method but
 *  convertResponse runs on the main thread. */
public abstract class Callback<T> {
    public void onStart(Request<T, ? extends Request> request) {}

    public void onCacheSuccess(Response<T> response) {}

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {}

    public void downloadProgress(Progress progress) {}

    /** Runs on OkHttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
