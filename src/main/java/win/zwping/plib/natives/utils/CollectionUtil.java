package win.zwping.plib.natives.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for lists.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The string in pieces of at most len characters: 7000 characters by 3000 give 3000, 3000 and 1000. */
    public static List<String> splitLength(String s, int len) {
        List<String> parts = new ArrayList<>();
        // The last piece holds the remainder and an empty string gives an empty list; len must be
        // above 0 or the loop never ends or throws.
        for (int i = 0; i < s.length(); i += len) parts.add(s.substring(i, Math.min(s.length(), i + len)));
        return parts;
    }
}
