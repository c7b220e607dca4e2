package win.zwping.plib.natives.review.lis.webview;

import android.webkit.WebView;

/**
 * A PWebView's loading progress, 0 to 100.
 */
public interface OnProgressChangedListener {
    /**
     * Called after PWebView has updated its own progress bar.
     */
    void onProgressChanged(WebView view, int newProgress);
}
