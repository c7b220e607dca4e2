package top.zibin.luban;

import java.io.File;

/**
 * 压缩监听
 * listener for compressing
 *
 */
public interface OnCompressListener {

    /**
     * 压缩之前回调
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * 压缩后回调
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(File file);

    /**
     * 压缩失败回调
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);
}
