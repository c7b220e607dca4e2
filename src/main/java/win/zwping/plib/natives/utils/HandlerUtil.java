package win.zwping.plib.natives.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Running work on the main thread.
 */
public final class HandlerUtil {
    /**
     * Bound to the main looper, whichever thread first loads the class.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private HandlerUtil() {
    }

    /** At once when called on the main thread, else posted to it. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread it runs before this returns. From other threads it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else HANDLER.post(runnable);
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // Always posted, even on the main thread, so it never runs before this returns.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeRunable(Runnable runnable) {
        // Only removes runs still waiting. A run that has already started is not stopped.
        HANDLER.removeCallbacks(runnable);
    }
}
