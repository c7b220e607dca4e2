package win.zwping.plib.frame.utils;

import com.orhanobut.hawk.Hawk;

import win.zwping.plib.Util;

/**
 * The app's key-value store over Hawk, built on first use.
 */
public final class HawkUtil {
    private HawkUtil() {
    }

    private static void build() {
        // Every access calls this first, so no caller has to init Hawk before using the store.
        if (!Hawk.isBuilt()) Hawk.init(Util.getApp()).build();
    }

    /** Stores the value; a null value removes the key. */
    public static <T> boolean put(String key, T value) {
        build();
        // A null value deletes the key, so get afterwards returns null, as for a key never stored.
        return value == null ? Hawk.delete(key) : Hawk.put(key, value);
    }

    /** The stored value, null when absent. */
    public static <T> T get(String key) {
        build();
        return Hawk.get(key);
    }

    /** The stored value as text, "" when absent. */
    public static String getString(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    /** The stored number, 0 when absent. */
    public static int getInt(String key) {
        Object value = get(key);
        // A stored value that is not a Number, such as the String "5", gives 0 and is not parsed.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static boolean delete(String key) {
        build();
        return Hawk.delete(key);
    }
}
