package win.zwping.plib.natives.utils;

/**
 * The app's logger. The app also logs by constructing one, {@code Log("...")}, which logs the message as i does.
 */
public final class Log {
    private static final String TAG = "plib";

    /**
     * Logging happens in the constructor. The object itself holds nothing.
     */
    public Log(String msg) {
        i(msg);
    }

    public static void i(String msg) {
        // String.valueOf logs a null message as the text null.
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void http(String msg) {
        android.util.Log.i(TAG + "-http", String.valueOf(msg));
    }

    /** raw is the response body the message already carries. */
    public static void http(String msg, String raw) {
        http(msg);
    }
}
