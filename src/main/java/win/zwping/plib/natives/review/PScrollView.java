package win.zwping.plib.natives.review;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.NestedScrollView;

/**
 * A scroll view that can scroll to its end; nested, so a list inside it (wrap_content) lays out all its rows.
 */
public class PScrollView extends NestedScrollView {
    public PScrollView(Context context) {
        super(context);
    }

    public PScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls to the bottom once the content is laid out. */
    public void scrollDown() {
        // Posted so the scroll runs after the pending layout; right after content is added,
        // fullScroll would still see the old height.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        });
    }
}
