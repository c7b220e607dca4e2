package win.zwping.plib.natives.review;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (unless its XML gives another style) that can animate to a progress.
 */
public class PProgressBar extends ProgressBar {
    public PProgressBar(Context context) {
        this(context, null);
    }

    public PProgressBar(Context context, AttributeSet attrs) {
        // The style attribute replaces ProgressBar's default one, so the bar is horizontal unless
        // the XML gives a style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** Animates from the current progress to progress. */
    public void setProgressOfAnim(int progress, long duration) {
        // Drives setProgress through the "progress" property; a duration of 0 jumps to the value.
        ObjectAnimator.ofInt(this, "progress", getProgress(), progress).setDuration(duration).start();
    }
}
