package win.zwping.custombar_lib.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The menu bar's content field. While inputEnabled is false it takes no touches, so they reach the bar.
 */
public class CustomEt extends AppCompatEditText {
    /**
     * Switched without a redraw; it only affects the next touch.
     */
    public boolean inputEnabled = true;

    public CustomEt(Context context) {
        super(context);
    }

    public CustomEt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When input is off, super is never reached, so there is no focus, cursor or keyboard. The
        // false result passes the touch on to the parent.
        return inputEnabled && super.onTouchEvent(event);
    }
}
