/*
 * Keeps one shared toaster whose gravity, offsets and colours are set by chained calls and reused
 * by every later toast. Each show copies those settings on the calling thread, then on the main
 * thread cancels the previous toast and builds a new one, so a new message replaces the old
 * instead of queueing behind it. When either colour is set, the toast shows a custom TextView in a
 * rounded box in place of the system look.
 */
package win.zwping.plib.natives.utils;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.widget.TextView;
import android.widget.Toast;

import win.zwping.plib.Util;

/**
 * Shows toasts on the main thread, one at a time, with an optional gravity and colours that stay set until
 * initialize().
 */
public final class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private static final int UNSET = -1;
    /**
     * UNSET means no gravity was given, so the system position is kept; the offsets are used only
     * together with a gravity.
     */
    private int gravity = UNSET, xOffset, yOffset;
    private Integer bgColor, msgColor;
    private Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    /** Back to the plain system toast. */
    public ToastUtil initialize() {
        gravity = UNSET;
        bgColor = msgColor = null;
        return this;
    }

    public ToastUtil setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public ToastUtil setBgColor(@ColorInt int color) {
        bgColor = color;
        return this;
    }

    public ToastUtil setMsgColor(@ColorInt int color) {
        msgColor = color;
        return this;
    }

    public void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private void show(final CharSequence text, final int duration) {
        // The settings are copied before posting, so a setter called later can't change a toast
        // still waiting for the main thread.
        final int gravity = this.gravity, x = xOffset, y = yOffset;
        final Integer bg = bgColor, msg = msgColor;
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // toast is read and written only inside this runnable, that is only on the main
                // thread.
                if (toast != null) toast.cancel();
                toast = Toast.makeText(Util.getApp(), text, duration);
                if (bg != null || msg != null) {
                    // a styled toast draws its own rounded box
                    TextView view = new TextView(Util.getApp());
                    float density = Util.getApp().getResources().getDisplayMetrics().density;
                    // 16 dp by 10 dp of padding; at a density of 3 that comes to 48 px by 30 px.
                    view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
                    view.setText(text);
                    if (msg != null) view.setTextColor(msg);
                    GradientDrawable box = new GradientDrawable();
                    box.setCornerRadius(8 * density);
                    // With only a text colour set, the box falls back to a fixed default colour.
                    box.setColor(bg != null ? bg : 0xCC000000);
                    view.setBackground(box);
                    toast.setView(view);
                }
                if (gravity != UNSET) toast.setGravity(gravity, x, y);
                toast.show();
            }
        });
    }
}
