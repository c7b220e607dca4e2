package win.zwping.plib.natives.review;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import win.zwping.plib.natives.review.re.LinkMovementMethod;

/**
 * A TextView for HTML text and clickable spans.
 */
public class PTextView extends AppCompatTextView {
    public PTextView(Context context) {
        super(context);
    }

    public PTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Html.fromHtml(String) is deprecated on newer APIs but exists on all of them.
     */
    @SuppressWarnings("deprecation")
    public void setHtmlText(String html) {
        // Null gives empty text instead of passing null to Html.fromHtml.
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /** Lets the clickable spans of the text take clicks. */
    public void setMovementMethod() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getContent() {
        // Plain text only; spans are dropped.
        return getText().toString();
    }
}
