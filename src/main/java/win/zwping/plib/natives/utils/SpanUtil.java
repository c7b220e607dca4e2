package win.zwping.plib.natives.utils;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;

import win.zwping.plib.Util;

/**
 * Builds styled text: each setter styles the part appended last.
 */
public class SpanUtil {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Where the last appended part starts. Every setter styles from here to the end of the text.
     */
    private int start;

    public SpanUtil append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtil appendLine(CharSequence text) {
        append(text);
        // The newline is appended after start is set, so a style applied next also covers it.
        builder.append('\n');
        return this;
    }

    public SpanUtil appendImage(@DrawableRes int resId) {
        // The image takes the place of one space, so its span covers exactly that character.
        append(" ");
        return span(new ImageSpan(Util.getApp(), resId));
    }

    public SpanUtil setForegroundColor(@ColorInt int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** The size in dp when isDp, else in px. */
    public SpanUtil setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtil setStrikethrough() {
        return span(new StrikethroughSpan());
    }

    /** The text view needs a link movement method for the click to arrive. */
    public SpanUtil setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    public SpannableStringBuilder create() {
        // The builder itself, not a copy: appending afterwards changes text already handed out.
        return builder;
    }

    private SpanUtil span(Object what) {
        // EXCLUSIVE_EXCLUSIVE keeps the style off text appended later. Several setters on one part
        // stack their spans.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** A clickable part drawn in its own colour, without the underline. */
    public abstract static class ClickableSpan extends android.text.style.ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor is the text view's link colour.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
