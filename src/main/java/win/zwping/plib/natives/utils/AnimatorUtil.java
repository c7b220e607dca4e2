/*
 * Each public method names a float property of View, for example "alpha", which leads to setAlpha.
 * It then hands off to start, which builds the animator with ofFloat, starts it and returns it.
 * The caller can then cancel it or add listeners.
 */
package win.zwping.plib.natives.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * One-property animations of a view, started at once; a duration of 0 jumps to the end value.
 */
public final class AnimatorUtil {
    private AnimatorUtil() {
    }

    public static ObjectAnimator alpha(View view, float from, float to, long duration) {
        return start(view, "alpha", from, to, duration);
    }

    public static ObjectAnimator translationY(View view, float from, float to, long duration) {
        return start(view, "translationY", from, to, duration);
    }

    public static ObjectAnimator rotation(View view, float from, float to, long duration) {
        return start(view, "rotation", from, to, duration);
    }

    private static ObjectAnimator start(View view, String property, float from, float to, long duration) {
        // The values are in the property's own units: alpha from 0 to 1, rotation in degrees,
        // translationY in pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to).setDuration(duration);
        animator.start();
        return animator;
    }
}
