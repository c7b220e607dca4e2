package win.zwping.plib.natives.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import win.zwping.plib.R;

/**
 * Holds a page's content (its children) and switches between it and a loading or an error page laid over it.
 * The error page's retry view is R.id.page_state_retry.
 */
public class SwitchPageStatesView extends FrameLayout {
    private View loadingView, errorView;

    public SwitchPageStatesView(Context context) {
        this(context, null);
    }

    public SwitchPageStatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View state(int layout) {
        // Inflated with this as parent for its layout params, then added last so it lies over the
        // content children.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        // Hidden on creation, so fetching a page (e.g. to set the retry listener) does not cover
        // the content.
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    public View getLoadingView() {
        // Inflated on first use only.
        if (loadingView == null) loadingView = state(R.layout.page_state_loading);
        return loadingView;
    }

    public View getErrorView() {
        if (errorView == null) errorView = state(R.layout.page_state_error);
        return errorView;
    }

    private void show(boolean loading, boolean error) {
        getLoadingView().setVisibility(loading ? VISIBLE : GONE);
        // Each call inflates both pages if they do not exist yet.
        getErrorView().setVisibility(error ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(true, false);
    }

    /** The error page, with its retry view. */
    public void showErrorOfSmart() {
        show(false, true);
    }

    public void showContent() {
        show(false, false);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        // Throws NullPointerException when the error layout has no R.id.page_state_retry view.
        getErrorView().findViewById(R.id.page_state_retry).setOnClickListener(listener);
    }
}
