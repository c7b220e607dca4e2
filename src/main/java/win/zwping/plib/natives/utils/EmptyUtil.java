package win.zwping.plib.natives.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness of any value: null, a CharSequence of length 0, an empty Collection, Map or array. Anything else
 * that is not null is not empty.
 */
public final class EmptyUtil {
    private EmptyUtil() {
    }

    /**
     * Any other non-null value that is not an array is never empty, so a string of spaces counts
     * as not empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection) o).isEmpty();
        if (o instanceof Map) return ((Map) o).isEmpty();
        // Array.getLength also covers primitive arrays, which a cast to Object[] would not.
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** True when any of them is empty. */
    public static boolean isEmptys(Object... objects) {
        // With no arguments this gives false, and isNotEmptys then gives true.
        for (Object o : objects) if (isEmpty(o)) return true;
        return false;
    }

    /** The same as isEmptys: true when any of them is empty. */
    public static boolean isEmptysII(Object... objects) {
        return isEmptys(objects);
    }

    /** True when none of them is empty. */
    public static boolean isNotEmptys(Object... objects) {
        return !isEmptys(objects);
    }
}
