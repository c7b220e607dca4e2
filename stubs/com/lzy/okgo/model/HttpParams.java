package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

/** Stand-in for OkGo 3's HttpParams (library not served): a request's text and file parameters, one value a key. */
public class HttpParams {
    /**
     * One value a key here; OkGo keeps a list.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    @Override public String toString() { return urlParamsMap + " " + fileParamsMap; }
}
