package com.lzy.okgo.cache;

/** Stand-in for OkGo 3's cache modes (library not served): FIRST_CACHE_THEN_REQUEST delivers the last good body
 *  first. */
public enum CacheMode { NO_CACHE, FIRST_CACHE_THEN_REQUEST }
