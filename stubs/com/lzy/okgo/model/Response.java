package com.lzy.okgo.model;

/** Stand-in for OkGo 3's Response (library not served): the converted body or the failure of one call. */
public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() { return body; }

    public Throwable getException() { return exception; }

    public String message() { return rawResponse == null ? null : rawResponse.message(); }
}
