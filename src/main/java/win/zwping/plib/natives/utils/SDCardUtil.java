/*
 * Reports the usable and total bytes of the primary external storage; usable space counts only
 * what this app may write.
 */
package win.zwping.plib.natives.utils;

import android.os.Environment;

/**
 * Space on the external storage, in bytes.
 */
public final class SDCardUtil {
    private SDCardUtil() {
    }

    public static long getAvailableSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static long getTotalSize() {
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }
}
