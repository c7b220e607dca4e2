/*
 * Carries one snapshot of an APK download: success and error flags, progress and total counters,
 * and the resulting file. ApkDownloadCallback builds instances in full through the constructor and
 * posts them. The public intent field is not set by the constructor.
 */
package com.dramevia.wk.model.event;

import android.content.Intent;

import java.io.File;

import win.zwping.plib.basis.BasisBean;

/**
 * Extends BasisBean, so any shared behaviour of that base comes along with these fields.
 */
public class DownApkEvent extends BasisBean {

    /**
     * 是否下载成功
     */
    private boolean success;
    /**
     * 是否出错
     */
    private boolean error;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 总进度
     */
    private int total;
    /**
     * 下载结果文件
     */
    private File file;
    /**
     * Public and outside the constructor, so it stays null unless a caller assigns it directly.
     */
    public Intent intent;

    /**
     * Arguments are success, error, progress, total, file. ApkDownloadCallback passes (true,
     * false, 1, 1, file) when done, (false, false, current, total, null) while running, and
     * (false, true, 0, 0, null) on failure.
     */
    public DownApkEvent(boolean success, boolean error, int progress, int total, File file) {
        this.success = success;
        this.error = error;
        this.progress = progress;
        this.total = total;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public boolean isError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
