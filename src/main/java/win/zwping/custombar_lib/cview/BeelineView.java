package win.zwping.custombar_lib.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A straight line: the view filled in its colour.
 */
public class BeelineView extends View {
    public BeelineView(Context context) {
        super(context);
    }

    public BeelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The line's length and thickness are the view's own size. The colour is its background, so
     * setting a background replaces it.
     */
    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
