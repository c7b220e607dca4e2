/*
 * Reads the display width from the application's resource metrics, without needing an Activity.
 */
package win.zwping.plib.natives.utils;

import win.zwping.plib.Util;

/**
 * The screen's size.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** In pixels. */
    public static int getScreenWidth() {
        return Util.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
