package win.zwping.plib.natives.review;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can scroll to its end.
 */
public class PScrollView extends ScrollView {
    public PScrollView(Context context) {
        super(context);
    }

    public PScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls to the bottom once the content is laid out. */
    public void scrollDown() {
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        });
    }
}
