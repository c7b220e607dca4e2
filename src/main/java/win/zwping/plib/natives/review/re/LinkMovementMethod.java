/*
 * Extends the platform link movement method so that tapping a clickable span in a TextView fires
 * the span and also notifies an optional listener. On touch down and up, the touch point is mapped
 * to a text offset. A span at that offset is selected on down and clicked on up, and the event is
 * consumed. When there is no span, the selection is cleared and the event is reported as
 * unhandled. Other actions fall through to plain touch scrolling.
 */
package win.zwping.plib.natives.review.re;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressWarnings("all")
public class LinkMovementMethod extends android.text.method.LinkMovementMethod {
    private OnChildSpanClickListener onChildSpanClickListener;
    /**
     * A single shared instance, so its listener is shared as well: each call to
     * setOnChildSpanClickListener replaces the one set before.
     */
    private static LinkMovementMethod sInstance;

    public static LinkMovementMethod getInstance() {
        if (sInstance == null){
            sInstance = new LinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: subtract the padding, then add the
            // scroll offset so scrolled text is hit correctly.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(textView);
                } else if(action == MotionEvent.ACTION_DOWN){
                    Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
                }
                // Runs on both down and up, so the listener fires twice per tap.
                if (textView instanceof TextView && onChildSpanClickListener != null) onChildSpanClickListener.click();
                return true;
            } else {
                Selection.removeSelection(spannable);
                // The base handling still runs, yet false is returned, so the caller treats the
                // touch as unhandled.
                super.onTouchEvent(textView, spannable, event);
                return false;
            }
        }

        return Touch.onTouchEvent(textView, spannable, event);
    }

    public LinkMovementMethod setOnChildSpanClickListener(OnChildSpanClickListener onChildSpanClickListener){
        this.onChildSpanClickListener = onChildSpanClickListener;
        return this;
    }

    public interface OnChildSpanClickListener {
        void click();
    }
}
