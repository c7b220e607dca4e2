/*
 * Builds and shows a top snackbar under a given view, tinting the text, background and action only
 * when they were set. Settings sit in fields until show reads them. The private constructor calls
 * reset so every colour starts at the unset marker, and the style setters fill in colours and then
 * call show at once. The last snackbar made is held through a static weak reference.
 */
package com.dramevia.wk.cache;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.androidadvance.topsnackbar.TSnackbar;

import java.lang.ref.WeakReference;

import win.zwping.plib.natives.utils.ActivityUtil;

public class SnackbarBuilder {
    private CharSequence text;
    private View view;
    private int backgroundResId;
    private int duration;
    private int textColor, backgroundColor, actionTextColor;
    private CharSequence actionText;
    private View.OnClickListener actionListener;
    private int bottomMargin;
    private static WeakReference<TSnackbar> lastSnackbar;

    private SnackbarBuilder(View view) {
        reset();

        this.view = view;
    }

    // 0xFEFFFFFF marks a color that has not been set
    private void reset() {
        text = "";
        textColor = 0xFEFFFFFF;
        backgroundColor = 0xFEFFFFFF;
        backgroundResId = -1;
        duration = -1;
        actionText = "";
        actionTextColor = 0xFEFFFFFF;
        bottomMargin = 0;
    }

    @Deprecated
    public static SnackbarBuilder create() {
        Activity activity = ActivityUtil.getTopActivity();
        // Anchors the snackbar to the content view of the activity currently on top.
        return new SnackbarBuilder(activity.findViewById(android.R.id.content));
    }

    public SnackbarBuilder setText(@NonNull CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * Sets a green background with white text and action, then shows immediately; setText must
     * come first because the text is read during show.
     */
    public void setSuccessStyle() {
        backgroundColor = 0xFF2BB600;
        textColor = Color.WHITE;
        actionTextColor = Color.WHITE;
        show();
    }

    public void setWarningStyle() {
        backgroundColor = 0xFFFFC100;
        textColor = Color.WHITE;
        actionTextColor = Color.WHITE;
        show();
    }

    public void show() {
        // Without an anchor view, nothing is built or shown.
        if (view == null) {
            return;
        }
        TSnackbar snackbar;
        // A set text colour is applied by wrapping the whole text in one colour span; otherwise
        // the plain text is used as it is.
        if (textColor != 0xFEFFFFFF) {
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(textColor);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only a weak reference to the last snackbar is kept, so it does not hold the view
            // after dismissal; the local one keeps it while it is set up and shown.
            lastSnackbar = new WeakReference<>(snackbar = TSnackbar.make(view, spannableString, duration));
        } else {
            lastSnackbar = new WeakReference<>(snackbar = TSnackbar.make(view, text, duration));
        }

        View snackbarView = snackbar.getView();

        // A background resource wins over a background colour; with neither set, the snackbar
        // keeps its own background.
        if (backgroundResId != -1) {
            snackbarView.setBackgroundResource(backgroundResId);
        } else if (backgroundColor != 0xFEFFFFFF) {
            snackbarView.setBackgroundColor(backgroundColor);
        }

        // Zero means the margin is left alone; any other value is written into the view's existing
        // layout params, which are cast to margin params.
        if (bottomMargin != 0) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
        }

        // The action appears only when its text is non-empty and a listener exists; its colour is
        // applied before the action is set.
        if (actionText.length() > 0 && actionListener != null) {
            if (actionTextColor != 0xFEFFFFFF) {
                snackbar.setActionTextColor(actionTextColor);
            }
            snackbar.setAction(actionText, actionListener);
        }
        snackbar.show();
    }

}
