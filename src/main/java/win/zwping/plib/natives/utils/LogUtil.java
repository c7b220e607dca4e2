/*
 * Writes info-level messages under its own tag; a null message prints as "null".
 */
package win.zwping.plib.natives.utils;

/**
 * The library's own logger.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String msg) {
        android.util.Log.i("LogUtil", String.valueOf(msg));
    }
}
