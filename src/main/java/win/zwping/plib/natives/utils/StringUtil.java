/*
 * TextUtils.equals counts two nulls as equal and compares contents across different CharSequence
 * types.
 */
package win.zwping.plib.natives.utils;

import android.text.TextUtils;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** Same characters, null-safe. */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
