package win.zwping.plib.natives.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Unit conversions, lenient number parsing (null or bad input gives 0, decimals are truncated) and readable
 * sizes and durations.
 */
public final class ConversionUtil {
    /**
     * Milliseconds per day, hour, minute, second and millisecond, largest first; SPAN_UNITS
     * matches by index.
     */
    private static final long[] SPANS = {86400000L, 3600000L, 60000L, 1000L, 1L};
    private static final String[] SPAN_UNITS = {"天", "小时", "分钟", "秒", "毫秒"};

    private ConversionUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // The +0.5f rounds to nearest for positive values: 1dp at density 2.75 is 3.25, so 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        // Uses the system resources, so no Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static BigDecimal decimal(Object value) {
        try {
            // Trimmed so " 12 " parses; exponent forms parse too, "1e3" giving 1000.
            return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static int covInteger(Object value) {
        // Truncates toward zero: "3.9" gives 3 and "-3.9" gives -3; out-of-range values wrap as a
        // narrowing cast does.
        return decimal(value).intValue();
    }

    public static float covFloat(Object value) {
        return decimal(value).floatValue();
    }

    public static long covLong(Object value) {
        return decimal(value).longValue();
    }

    /** 512 -> "512B", 1536 -> "1.50KB", then MB and GB. */
    public static String byte2FitMemorySize(long bytes) {
        // Under 1024 there are no decimals.
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Stops at GB, so 2 TB gives "2048.00GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Uses the default locale, so the decimal separator may be a comma, as in "1,50KB".
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }

    /**
     * The span in days, hours, minutes, seconds and milliseconds, the non-zero ones among the first precision
     * of these: 3723000 ms at precision 4 -> "1小时2分钟3秒". Null when all of them are zero.
     */
    @Nullable
    public static String millis2FitTimeSpan(long millis, int precision) {
        StringBuilder sb = new StringBuilder();
        // precision counts units from days, not non-zero ones: 3723000 ms at precision 2 gives
        // "1小时", minutes never looked at. Above 5 it acts as 5.
        for (int i = 0; i < Math.min(precision, SPANS.length); i++) {
            // Zero units are skipped, so 86460000 ms gives "1天1分钟".
            if (millis < SPANS[i]) continue;
            sb.append(millis / SPANS[i]).append(SPAN_UNITS[i]);
            millis %= SPANS[i];
        }
        // Zero or negative millis gives null.
        return sb.length() == 0 ? null : sb.toString();
    }
}
