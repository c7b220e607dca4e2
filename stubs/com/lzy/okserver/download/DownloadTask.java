package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** Stand-in for OkServer 2's DownloadTask (library not served): downloads one url into its folder, going on from a
 *  partial file after a pause; listeners keyed by their tag. */
public class DownloadTask implements Runnable {
    public final Progress progress = new Progress();
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private volatile Call call;

    private interface Event { void on(DownloadListener listener); }

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        progress.tag = tag;
        this.request = request;
    }

    public DownloadTask folder(String folder) { progress.folder = folder; return this; }

    /** The file's name in the folder; by default the url's last segment. */
    public DownloadTask fileName(String fileName) { progress.fileName = fileName; return this; }

    public DownloadTask priority(int priority) { progress.priority = priority; return this; }

    public DownloadTask extra1(String extra1) { progress.extra1 = extra1; return this; }

    public DownloadTask register(DownloadListener listener) { listeners.put(listener.tag, listener); return this; }

    /** Queues the task unless it is waiting, loading or finished. */
    public void start() {
        // A finished task just returns here; the library's start() instead re-delivers onFinish
        // when the file is still whole, or else onError, and it throws unless save() was called
        // first.
        int s = progress.status;
        if (s == Progress.WAITING || s == Progress.LOADING || s == Progress.FINISH) return;
        progress.status = Progress.WAITING;
        progress.exception = null;
        post(l -> l.onStart(progress));
        OkDownload.getInstance().getExecutor().execute(this);
    }

    public void pause() {
        OkDownload.getInstance().getExecutor().remove(this);
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        progress.status = Progress.PAUSE;
        if (call != null) call.cancel();
        post(l -> l.onProgress(progress));
    }

    /** Starts over from an empty file. */
    public void restart() {
        pause();
        if (progress.filePath != null) new File(progress.filePath).delete();
        progress.begin(0, -1);
        progress.fraction = 0;
        progress.status = Progress.NONE;
        start();
    }

    public void remove() { remove(false); }

    public void remove(boolean deleteFile) {
        pause();
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        post(l -> l.onRemove(progress));
    }

    /** One run at a time: a run after a quick pause and start waits for the paused one to stop. */
    @Override public synchronized void run() {
        if (progress.status != Progress.WAITING) return;
        progress.status = Progress.LOADING;
        try {
            // With no folder() call the folder is null and the run ends in onError; the library
            // fills in OkDownload's default folder when the task is made.
            File folder = new File(progress.folder);
            if (!folder.isDirectory() && !folder.mkdirs()) throw new StorageException("can't make " + folder);
            if (progress.fileName == null) {
                List<String> segments = okhttp3.HttpUrl.get(request.getUrl()).pathSegments();
                progress.fileName = segments.get(segments.size() - 1);
            }
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getPath();
            // The resume point is the file's present length; the library takes it from the saved
            // progress and deletes any old file when that is zero.
            long start = file.length();
            call = request.headers("Range", "bytes=" + start + "-").getRawCall();
            if (progress.status != Progress.LOADING) return;
            try (okhttp3.Response response = call.execute()) {
                if (!response.isSuccessful()) throw new IOException(response.code() + " " + response.message());
                if (response.code() != 206) start = 0;
                long length = response.body().contentLength();
                progress.begin(start, length < 0 ? -1 : start + length);
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, start > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; progress.status == Progress.LOADING && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        if (progress.update(n)) post(l -> l.onProgress(progress));
                    }
                }
            }
            if (progress.status != Progress.LOADING) return;
            progress.totalSize = progress.currentSize;
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            post(l -> l.onFinish(file, progress));
        } catch (Throwable e) {
            if (progress.status != Progress.LOADING) return;
            progress.exception = e;
            progress.status = Progress.ERROR;
            post(l -> l.onError(progress));
        }
    }

    private void post(Event event) {
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener listener : listeners.values()) event.on(listener);
        });
    }
}
