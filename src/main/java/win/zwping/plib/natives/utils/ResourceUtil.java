/*
 * Reads colours, strings and bitmaps from the app's resources through Util.getApp(), so callers
 * need no Context of their own.
 */
package win.zwping.plib.natives.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import win.zwping.plib.Util;

/**
 * The app's resources without a Context.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Util.getApp(), id);
    }

    public static String getString(@StringRes int id) {
        return Util.getApp().getString(id);
    }

    public static Bitmap getBitmap(@DrawableRes int id) {
        // Decodes a new bitmap on each call; the result is null when the resource can't be decoded
        // as a bitmap, such as a vector drawable.
        return BitmapFactory.decodeResource(Util.getApp().getResources(), id);
    }
}
