package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Stand-in for ImmersionBar 2.3 (library not served): status bar colour and icon shade on the window; only what this app calls. */
public class ImmersionBar {
    // The content lies under the status bar (transparent unless a colour is set); destroy() puts the
    // window back as it was when the bar was made.
    private final Activity activity;
    private final Window window;
    private final int oldUi, oldSoftInput, oldColor;
    private final boolean oldFits;
    private int color = Color.TRANSPARENT;
    private boolean darkFont, fits, keyboard;
    private View statusBarView;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        window = activity.getWindow();
        oldUi = window.getDecorView().getSystemUiVisibility();
        oldSoftInput = window.getAttributes().softInputMode;
        oldColor = Build.VERSION.SDK_INT >= 21 ? window.getStatusBarColor() : 0;
        oldFits = root() != null && ViewCompat.getFitsSystemWindows(root());
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** true: the content keeps clear of the status bar instead of lying under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    /** true: the content shrinks above the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboard = enable;
        return this;
    }

    /** The view is given the status bar's height, to stand in its place at the top of the layout. */
    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public void init() {
        // Below API 21 the colour goes unused here; ImmersionBar draws it with a view of its own.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Dark icons only from API 23 here; ImmersionBar also sets them on MIUI and Flyme
            // below that.
            if (darkFont && Build.VERSION.SDK_INT >= 23) ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(ui);
        } else window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (keyboard) window.setSoftInputMode(oldSoftInput & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fits(fits);
        if (statusBarView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
            statusBarView.setLayoutParams(lp);
        }
    }

    public void destroy() {
        if (Build.VERSION.SDK_INT >= 21) window.setStatusBarColor(oldColor);
        window.getDecorView().setSystemUiVisibility(oldUi);
        window.setSoftInputMode(oldSoftInput);
        fits(oldFits);
    }

    private View root() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void fits(boolean fits) {
        View root = root();
        if (root == null) return;
        root.setFitsSystemWindows(fits);
        ViewCompat.requestApplyInsets(root);
    }
}
