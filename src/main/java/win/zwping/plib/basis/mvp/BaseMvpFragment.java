package win.zwping.plib.basis.mvp;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import win.zwping.plib.natives.utils.ToastUtil;

/**
 * Base fragment of the MVP screens, loading lazily: its view is an empty frame until the fragment is first
 * visible (user-visible and not hidden), then onCreateViewLazy fills it through setContentView (at once when
 * setIsLazyLoad() is false). After that the lazy start/resume hooks run while it is started, resumed and
 * visible, and pause/stop when any of these ends. isChangeUi is true while the view exists.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment implements BaseView {
    private FrameLayout root;
    private Bundle savedState;
    private boolean lazyCreated, started, resumed, lazyStarted, lazyResumed;
    private long lastClickTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty frame stands in for the real layout until onCreateViewLazy fills it through
        // setContentView.
        root = new FrameLayout(inflater.getContext());
        // Kept so that a lazy create, which may come much later, still gets the saved state.
        savedState = savedInstanceState;
        // The fragment may already be visible, or not lazy, so the content can load right away.
        syncLazy();
        return root;
    }

    /** false to load at once instead of on first visibility. */
    protected boolean setIsLazyLoad() {
        return true;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(View view) {
        root.removeAllViews();
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isChangeUi() {
        return root != null;
    }

    /**
     * Both of the flag names and the call order matter: lazy start before lazy resume, lazy pause
     * before lazy stop. Each hook runs once per transition.
     */
    private void syncLazy() {
        // setUserVisibleHint can arrive before the view exists; nothing happens until
        // onCreateView.
        if (root == null) return;
        boolean visible = getUserVisibleHint() && !isHidden();
        if (!lazyCreated) {
            // The frame stays empty while the fragment is lazy and not visible.
            if (setIsLazyLoad() && !visible) return;
            lazyCreated = true;
            onCreateViewLazy(savedState);
        }
        if (visible && started && !lazyStarted) {
            lazyStarted = true;
            onFragmentStartLazy();
        }
        if (visible && resumed && !lazyResumed) {
            lazyResumed = true;
            onResumeLazy();
        }
        // Losing either visibility or resume ends the lazy resume.
        if (!(visible && resumed) && lazyResumed) {
            lazyResumed = false;
            onPauseLazy();
        }
        if (!(visible && started) && lazyStarted) {
            lazyStarted = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Sent by view pagers on paging; a hidden/shown change comes through onHiddenChanged
        // instead.
        super.setUserVisibleHint(isVisibleToUser);
        syncLazy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        syncLazy();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        syncLazy();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        syncLazy();
    }

    @Override
    public void onPause() {
        // The flag is cleared and the hooks run before super, so the lazy pause comes before the
        // platform pause.
        resumed = false;
        syncLazy();
        super.onPause();
    }

    @Override
    public void onStop() {
        // The same order as onPause: the lazy stop runs before super.onStop.
        started = false;
        syncLazy();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The lazy teardown runs only if the lazy create ran. Clearing the flag makes a recreated
        // view load lazily again.
        if (lazyCreated) onDestroyViewLazy();
        lazyCreated = false;
        // Once root is null, isChangeUi is false and syncLazy does nothing.
        root = null;
        super.onDestroyView();
    }

    @Override
    public void showToastInfo(String info) {
        ToastUtil.getInstance().initialize().showShort(info);
    }

    /** True when this click may go ahead (the activity's normalClick under the fragments' name). */
    public boolean fastClick() {
        long now = SystemClock.elapsedRealtime();
        // The interval is the activity's, but each fragment keeps its own last click time.
        if (lastClickTime != 0 && now - lastClickTime < BaseMvpActivity.CLICK_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }
}
