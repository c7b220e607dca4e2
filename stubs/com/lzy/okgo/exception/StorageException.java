package com.lzy.okgo.exception;

/** Stand-in for OkGo 3's StorageException (library not served): a download folder that can't be made. */
public class StorageException extends Exception {
    public StorageException(String message) { super(message); }
}
