/*
 * Stacks three children in the order they are added: the WebView, a 2dp bar across the top, and
 * the states view above both. The Client callbacks run a per-page cycle through the failed flag.
 * onPageStarted clears it and shows the bar, onReceivedError sets it and may show the error page,
 * and onPageFinished hides the bar and shows the content only if the flag is still clear. Builder
 * writes into this view's fields. Client and Chrome read the listeners and flags on every
 * callback, so changes take effect from the next event.
 */
package win.zwping.plib.natives.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import win.zwping.plib.natives.cview.SwitchPageStatesView;
import win.zwping.plib.natives.review.lis.webview.OnProgressChangedListener;
import win.zwping.plib.natives.review.lis.webview.OnReceivedSslErrorListener;
import win.zwping.plib.natives.review.lis.webview.OnUrlLoadingListener;

/**
 * A WebView (JavaScript on) with a thin progress bar over its top and a page-states view over it that shows the
 * error page when the main page fails to load. Loading and listeners go through builder().
 */
public class PWebView extends FrameLayout {
    /**
     * A WebViewClient with no overrides, shared by all instances. It is passed to an
     * OnUrlLoadingListener so the listener can get the stock answer without going back through
     * Client.
     */
    private static final WebViewClient DEFAULT_CLIENT = new WebViewClient();
    private final WebView webView;
    private final ProgressBar progressBar;
    private final SwitchPageStatesView statesView;
    private final Builder builder = new Builder();
    /**
     * failed is set in onReceivedError, cleared in onPageStarted and read in onPageFinished.
     */
    private boolean showProgressBar = true, enableErrorView = true, failed;
    private OnUrlLoadingListener urlLoadingListener;
    private OnReceivedSslErrorListener sslErrorListener;
    private OnProgressChangedListener progressChangedListener;

    public PWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public PWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new Chrome());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        // The height is 2 × density cut to an int: 6px at density 3, 3px at density 1.5.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density)));
        statesView = new SwitchPageStatesView(context);
        // Added last, so it draws over the WebView and the bar. Its loading and error pages are
        // only inflated on first use.
        addView(statesView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Builder builder() {
        return builder;
    }

    public SwitchPageStatesView getSwitchPageStatesView() {
        return statesView;
    }

    /** Whether the progress bar shows while a page loads. */
    public PWebView setProgressBar(boolean show) {
        showProgressBar = show;
        // Turning the bar off hides it at once. Turning it on shows it from the next
        // onPageStarted.
        if (!show) progressBar.setVisibility(GONE);
        return this;
    }

    public void resume() {
        webView.onResume();
    }

    public void stop() {
        webView.onPause();
    }

    /**
     * The WebView is taken out of the frame before it is destroyed. The final field still points
     * at it, and no new WebView is made.
     */
    public void destroy() {
        webView.stopLoading();
        removeView(webView);
        webView.destroy();
    }

    /** On BACK steps back in the history when it can and returns true; false otherwise. */
    public boolean onKeyDownGoBack(int keyCode) {
        // A false return leaves the key for the caller to handle, for example to close the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    /**
     * A non-static inner class, so every setter writes to the enclosing PWebView. Each one returns
     * the same Builder for chaining.
     */
    public class Builder {
        public Builder loadUrl(String url) {
            // A null url is ignored.
            if (url != null) webView.loadUrl(url);
            return this;
        }

        /** With isJs the "javascript:..." url is evaluated in the page instead. */
        public Builder loadUrl(String url, boolean isJs) {
            // The pattern strips only a leading prefix: "javascript:foo()" runs as "foo()", and
            // "foo()" passes through unchanged. The result is dropped because the callback is
            // null. A null url with isJs goes to loadUrl, which ignores it.
            if (isJs && url != null) webView.evaluateJavascript(url.replaceFirst("^javascript:", ""), null);
            else loadUrl(url);
            return this;
        }

        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public Builder addJavascriptInterface(Object object, String name) {
            webView.addJavascriptInterface(object, name);
            return this;
        }

        public Builder setOnUrlLoadingListener(OnUrlLoadingListener listener) {
            urlLoadingListener = listener;
            return this;
        }

        public Builder setOnReceivedSslErrorListener(OnReceivedSslErrorListener listener) {
            sslErrorListener = listener;
            return this;
        }

        public Builder setOnProgressChangedListener(OnProgressChangedListener listener) {
            progressChangedListener = listener;
            return this;
        }

        /** Without it a failed page stays as the WebView shows it. */
        public Builder setEnableErrorView(boolean enable) {
            enableErrorView = enable;
            return this;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener gets DEFAULT_CLIENT, not this Client, as its fallback. With no
            // listener, the superclass decides.
            return urlLoadingListener != null ? urlLoadingListener.shouldOverrideUrlLoading(DEFAULT_CLIENT, view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flag is reset for each page, so an error from an earlier load does not stop the
            // next successful one from showing its content.
            failed = false;
            if (showProgressBar) progressBar.setVisibility(VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(GONE);
            // After a failed load the error page, if shown, stays up. A clean load calls
            // showContent, which also hides an error page left from before.
            if (!failed) statesView.showContent();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The flag is set even when the error view is off, so onPageFinished still skips
            // showContent.
            failed = true;
            if (enableErrorView) statesView.showErrorOfSmart();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With no listener, WebViewClient's default handling applies, which cancels the load.
            if (sslErrorListener != null) sslErrorListener.onReceivedSslError(view, handler, error);
            else super.onReceivedSslError(view, handler, error);
        }
    }

    private class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden at 100 even if onPageFinished has not come yet. The listener still
            // gets every value, including 100.
            if (newProgress >= 100) progressBar.setVisibility(GONE);
            if (progressChangedListener != null) progressChangedListener.onProgressChanged(view, newProgress);
        }
    }
}
