/*
 * Reads the wall-clock time in epoch milliseconds and turns milliseconds into text with any
 * DateFormat the caller passes.
 */
package win.zwping.plib.natives.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time and time formatting.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /** As yyyy-MM-dd HH:mm:ss. */
    public static String getNowString() {
        // A new format is made on each call because SimpleDateFormat keeps internal state and
        // can't be shared between threads.
        return millis2String(getNowMills(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
