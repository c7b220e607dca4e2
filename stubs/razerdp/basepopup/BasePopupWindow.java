/*
 * Puts the subclass's content view in a full-window dimmed FrameLayout shown by a PopupWindow;
 * mask clicks, outside touches and the back key all go through dismiss(), which plays the dismiss
 * animation before closing.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** Stand-in for BasePopup 2 (library not served): a PopupWindow whose dimmed mask holds the content view; only what this app calls. */
public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout mask;
    private final View content;
    private final Popup popup;
    private final Animation showAnimation, dismissAnimation;
    private boolean backPressEnable = true, dismissOutside = true, alignBackground, dismissing;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this(context, null);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this(context, new FrameLayout.LayoutParams(width, height));
    }

    private BasePopupWindow(Context context, FrameLayout.LayoutParams size) {
        this.context = context;
        mask = new FrameLayout(context);
        mask.setBackgroundColor(0x8f000000);
        mask.setOnClickListener(v -> {
            if (dismissOutside) dismiss();
        });
        content = onCreateContentView();
        content.setClickable(true);
        if (size != null) content.setLayoutParams(size);
        mask.addView(content);
        popup = new Popup();
        showAnimation = onCreateShowAnimation();
        dismissAnimation = onCreateDismissAnimation();
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public Animation getShowAnimation() {
        return showAnimation;
    }

    public Animation getDismissAnimation() {
        return dismissAnimation;
    }

    /** Inflates a layout keeping its root's layout params. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, mask, false);
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) content.findViewById(id);
    }

    public BasePopupWindow setBackPressEnable(boolean enable) {
        backPressEnable = enable;
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean allow) {
        dismissOutside = allow;
        return this;
    }

    /** true: the mask starts below the anchor instead of covering the whole window. */
    public BasePopupWindow setAlignBackground(boolean align) {
        alignBackground = align;
        return this;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener l) {
        onDismissListener = l;
        return this;
    }

    public int dipToPx(float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Slides vertically by fractions of the content's own height. */
    public Animation getTranslateVerticalAnimation(float from, float to, int duration) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(duration);
        return a;
    }

    /** Shows the content centred in the window. */
    public void showPopupWindow() {
        place(Gravity.CENTER, 0, 0);
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        animateIn();
    }

    /** Shows the content just below the anchor, at its left edge as far as the screen allows. */
    public void showPopupWindow(View anchor) {
        // The only anchored placement is below the anchor; the library's popup gravity and offset
        // setters (setPopupGravity, setOffsetX, setOffsetY) have no counterpart here.
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        int x = Math.max(0, Math.min(at[0], screen - content.getMeasuredWidth()));
        if (alignBackground) {
            place(Gravity.TOP | Gravity.START, x, 0);
            popup.showAsDropDown(anchor, -at[0], 0);
        } else {
            place(Gravity.TOP | Gravity.START, x, at[1] + anchor.getHeight());
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
        animateIn();
    }

    public void dismiss() {
        Animation a = getDismissAnimation();
        if (!popup.isShowing() || dismissing) return;
        if (a == null) {
            popup.close();
            return;
        }
        dismissing = true;
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mask.post(popup::close);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(a);
    }

    private void place(int gravity, int left, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.gravity = gravity;
        lp.leftMargin = left;
        lp.topMargin = top;
        content.setLayoutParams(lp);
    }

    private void animateIn() {
        Animation a = getShowAnimation();
        if (a != null) content.startAnimation(a);
    }

    public abstract static class OnDismissListener {
        public abstract void onDismiss();
    }

    /** The window: the back key reaches dismiss() here, touches outside it the interceptor. */
    private final class Popup extends PopupWindow {
        Popup() {
            super(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setOutsideTouchable(true);
            setTouchInterceptor((v, e) -> {
                boolean in = e.getX() >= 0 && e.getY() >= 0 && e.getX() < v.getWidth() && e.getY() < v.getHeight();
                if (e.getAction() != MotionEvent.ACTION_OUTSIDE && (e.getAction() != MotionEvent.ACTION_DOWN || in)) return false;
                if (dismissOutside) BasePopupWindow.this.dismiss();
                return true;
            });
            super.setOnDismissListener(() -> {
                dismissing = false;
                if (onDismissListener != null) onDismissListener.onDismiss();
            });
        }

        @Override
        public void dismiss() {
            if (backPressEnable) BasePopupWindow.this.dismiss();
        }

        void close() {
            super.dismiss();
        }
    }
}
