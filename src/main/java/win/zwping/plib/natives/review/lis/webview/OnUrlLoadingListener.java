package win.zwping.plib.natives.review.lis.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Decides a PWebView's url loading; client is a plain WebViewClient for the default decision.
 */
public interface OnUrlLoadingListener {
    /**
     * Return true to stop the WebView loading url; client.shouldOverrideUrlLoading(view, url)
     * gives the default answer.
     */
    boolean shouldOverrideUrlLoading(WebViewClient client, WebView view, String url);
}
