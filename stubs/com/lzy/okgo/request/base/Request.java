package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/** Stand-in for OkGo 3's base Request (library not served): url, params, tag and cache mode of one OkHttp call. */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url) { this.url = url; }

    /** The OkHttp request for this url and these params. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    public R cacheMode(CacheMode cacheMode) { this.cacheMode = cacheMode; return (R) this; }

    public R headers(String key, String value) { headers.set(key, value); return (R) this; }

    public R params(String key, String value) {
        if (value != null) params.urlParamsMap.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) { return params(key, String.valueOf(value)); }

    public R params(String key, long value) { return params(key, String.valueOf(value)); }

    public R params(String key, float value) { return params(key, String.valueOf(value)); }

    public R params(String key, double value) { return params(key, String.valueOf(value)); }

    public R params(String key, boolean value) { return params(key, String.valueOf(value)); }

    public String getUrl() { return url; }

    public HttpParams getParams() { return params; }

    public Call getRawCall() {
        okhttp3.Request request = generateRequest().headers(headers.build()).tag(tag).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    /**
     * Runs the call; every callback comes on the main thread. With FIRST_CACHE_THEN_REQUEST the last good body of
     * the same url and params (kept as text in the cache folder) comes first, then the network result.
     */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart(this));
        final File cache = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST ? new File(OkGo.getInstance().getContext()
                .getCacheDir(), "okgo/" + ByteString.encodeUtf8(url + params).md5().hex()) : null;
        if (cache != null && cache.exists()) {
            try (BufferedSource source = Okio.buffer(Okio.source(cache))) {
                T body = (T) source.readUtf8();
                delivery.post(() -> callback.onCacheSuccess(new Response<>(body, null, null)));
            } catch (IOException ignored) { // an unreadable cache is as good as none
            }
        }
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) delivery.post(() -> callback.onError(new Response<>(null, e, null)));
            }

            @Override public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Every non-2xx code is an error here; OkGo sends only 404 and 5xx to onError.
                    if (!raw.isSuccessful()) throw new IOException(raw.code() + " " + raw.message());
                    T body = callback.convertResponse(raw);
                    if (cache != null) { // written aside, then renamed, so a reader never sees a half-written body
                        File part = new File(cache.getPath() + "." + Thread.currentThread().getId());
                        cache.getParentFile().mkdirs();
                        // Only a String body can be cached here; OkGo stores any Serializable body
                        // in its database.
                        Okio.buffer(Okio.sink(part)).writeUtf8((String) body).close();
                        part.renameTo(cache);
                    }
                    delivery.post(() -> callback.onSuccess(new Response<>(body, null, raw)));
                } catch (Throwable e) {
                    if (!call.isCanceled()) delivery.post(() -> callback.onError(new Response<>(null, e, raw)));
                } finally {
                    raw.close();
                }
            }
        });
    }
}
