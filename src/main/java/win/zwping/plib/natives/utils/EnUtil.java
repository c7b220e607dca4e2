package win.zwping.plib.natives.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import java.io.Serializable;

import win.zwping.plib.natives.comm.Bean;

/**
 * Packs values for starting an activity.
 */
public final class EnUtil {
    private EnUtil() {
    }

    /** Each value under its key with its own type, so the typed Intent getters read it back. */
    public static Bundle covBundle(Bean<?>... beans) {
        Bundle bundle = new Bundle();
        for (Bean<?> bean : beans) {
            String key = bean.getKey();
            Object v = bean.getValue();
            // A null value is stored as a String so the key still exists. String and the boxed
            // types come before CharSequence and Serializable, which they also are, so each keeps
            // its own type. Anything else is stored as its toString().
            if (v == null || v instanceof String) bundle.putString(key, (String) v);
            else if (v instanceof Boolean) bundle.putBoolean(key, (Boolean) v);
            else if (v instanceof Integer) bundle.putInt(key, (Integer) v);
            else if (v instanceof Long) bundle.putLong(key, (Long) v);
            else if (v instanceof Float) bundle.putFloat(key, (Float) v);
            else if (v instanceof Double) bundle.putDouble(key, (Double) v);
            else if (v instanceof CharSequence) bundle.putCharSequence(key, (CharSequence) v);
            else if (v instanceof Parcelable) bundle.putParcelable(key, (Parcelable) v);
            else if (v instanceof Serializable) bundle.putSerializable(key, (Serializable) v);
            else bundle.putString(key, v.toString());
        }
        return bundle;
    }

    /** The shared-element transition of view under the given name, or plain options without a view. */
    public static ActivityOptionsCompat getTransitionOj(Activity activity, View view, String transitionName) {
        // Without an activity or a view there is nothing to animate from, so the options carry no
        // transition.
        if (activity == null || view == null) return ActivityOptionsCompat.makeBasic();
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName);
    }
}
