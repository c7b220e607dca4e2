package com.lzy.okgo.model;

/** Stand-in for OkGo 3's Progress (library not served): the state of one download. */
public class Progress {
    public static final int NONE = 0, WAITING = 1, LOADING = 2, PAUSE = 3, ERROR = 4, FINISH = 5;
    public String tag, folder, fileName, filePath, extra1;
    public int priority;
    public volatile int status = NONE;
    public float fraction;
    public long currentSize, totalSize = -1, speed;
    public Throwable exception;
    private long lastTime = System.currentTimeMillis(), lastSize;

    /** Counts from current bytes of total (-1: unknown). */
    public void begin(long current, long total) {
        currentSize = lastSize = current;
        totalSize = total;
        lastTime = System.currentTimeMillis();
    }

    /** Adds written bytes; true when it is time to report (every 300 ms). */
    public boolean update(long written) {
        currentSize += written;
        fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
        long now = System.currentTimeMillis();
        if (now - lastTime < 300) return false;
        speed = (currentSize - lastSize) * 1000 / (now - lastTime);
        lastTime = now;
        lastSize = currentSize;
        return true;
    }
}
