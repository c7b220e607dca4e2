package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Stand-in for OkGo 3's entry point (library not served): requests over OkHttp, callbacks on the main thread. */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private Context context;

    public static OkGo getInstance() { return INSTANCE; }

    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    /** The application's context gives the cache folder. */
    public OkGo init(Application app) { context = app; return this; }

    /**
     * Returns null before init(), unlike the library, which throws there.
     */
    public Context getContext() { return context; }

    public OkHttpClient getOkHttpClient() { return client; }

    public Handler getDelivery() { return delivery; }

    /**
     * A null tag throws here; the library returns at once.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }
}
