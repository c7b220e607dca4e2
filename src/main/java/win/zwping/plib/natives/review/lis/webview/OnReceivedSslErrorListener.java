package win.zwping.plib.natives.review.lis.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * A PWebView's certificate error; the listener proceeds or cancels through the handler.
 */
public interface OnReceivedSslErrorListener {
    /**
     * When set, it replaces the default cancel; it must call handler.proceed() or
     * handler.cancel().
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
