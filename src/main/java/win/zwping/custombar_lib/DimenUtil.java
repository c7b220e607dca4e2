package win.zwping.custombar_lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp and sp to pixels (under two names each, as the bars call them), and view sizes.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        // Not rounded: text sizes take a float, and scaledDensity follows the user's font scale.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    /** Sets the width and height in px; 0 leaves that one as it is. */
    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout params; they are changed in place and set again so a
        // layout is requested.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Any value of 0 or less is ignored, so MATCH_PARENT and WRAP_CONTENT can't be set through
        // this method.
        if (width > 0) lp.width = width;
        if (height > 0) lp.height = height;
        view.setLayoutParams(lp);
    }
}
