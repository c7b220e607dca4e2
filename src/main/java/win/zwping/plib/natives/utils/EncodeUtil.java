/*
 * Decodes Base64 text into raw bytes with the platform codec's default flags.
 */
package win.zwping.plib.natives.utils;

import android.util.Base64;

/**
 * Encodings.
 */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
