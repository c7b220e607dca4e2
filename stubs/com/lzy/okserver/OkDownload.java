package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for OkServer 2's OkDownload (library not served): the download tasks by tag, three at a time, the
 *  waiting ones by priority (higher first). */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(11, (a, b) -> priority(b) - priority(a)));

    private OkDownload() { executor.allowCoreThreadTimeOut(true); }

    private static int priority(Runnable task) { return ((DownloadTask) task).progress.priority; }

    public static OkDownload getInstance() { return INSTANCE; }

    /** The task of this tag, made for this request when there is none. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = INSTANCE.taskMap.get(tag);
        if (task == null) INSTANCE.taskMap.put(tag, task = new DownloadTask(tag, request));
        return task;
    }

    public ThreadPoolExecutor getExecutor() { return executor; }

    public DownloadTask getTask(String tag) { return taskMap.get(tag); }

    public Map<String, DownloadTask> getTaskMap() { return taskMap; }

    /** Stops the task of this tag and forgets it; its file stays. */
    public DownloadTask removeTask(String tag) {
        DownloadTask task = taskMap.remove(tag);
        if (task != null) task.pause();
        return task;
    }
}
