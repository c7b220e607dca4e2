package win.zwping.plib.basis.mvp;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import win.zwping.plib.natives.utils.ToastUtil;

/**
 * Base activity of the MVP screens. isChangeUi is true from onCreate until onDestroy, while the UI may be
 * touched; with mAutoHideKeyboard a touch outside the focused input hides the soft keyboard.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity implements BaseView {
    /**
     * In milliseconds; the fragments share this window.
     */
    static final long CLICK_INTERVAL = 500;
    protected boolean mAutoHideKeyboard;
    private boolean changeUi;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, and cleared in onDestroy before super.
        changeUi = true;
    }

    @Override
    protected void onDestroy() {
        changeUi = false;
        super.onDestroy();
    }

    public boolean isChangeUi() {
        return changeUi;
    }

    @Override
    public void showToastInfo(String info) {
        ToastUtil.getInstance().initialize().showShort(info);
    }

    /** True when this click may go ahead: not within CLICK_INTERVAL ms of the last one let through. */
    public boolean normalClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click yet, so the first one always passes. Clicks at 1000,
        // 1300 and 1600 ms: the second is dropped; the third passes, being 600 ms after the first.
        // Dropped clicks don't reset the clock.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        // Only ACTION_DOWN is checked, and only when an EditText has focus.
        if (mAutoHideKeyboard && ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect r = new Rect();
            focus.getGlobalVisibleRect(r);
            // Raw screen coordinates, compared with the field's visible rect on screen.
            if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
                focus.clearFocus();
            }
        }
        // The touch is always passed on, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
}
