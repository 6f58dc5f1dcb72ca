/*
 * Holds a context plus weak references to a WebView and an AdPageView bridge. release marks the
 * holder released and drops all three, after which both getters return null.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebAdHolder {
    private static final String logTag = StringCodec.decode("");
    public Context context;
    /**
     * Weak, so this holder by itself does not keep the WebView reachable; get may return null once
     * it is collected.
     */
    public WeakReference<WebView> webViewRef;
    public WeakReference<AdPageView> bridgeRef;
    public boolean released = false;

    public WebAdHolder(Context context, WebView webView, AdPageView bridge) {
        this.context = context;
        this.webViewRef = new WeakReference<>(webView);
        this.bridgeRef = new WeakReference<>(bridge);
    }

    public AdPageView getBridge() {
        WeakReference<AdPageView> reference = bridgeRef;
        // Null after release or once the bridge has been garbage-collected.
        return reference != null ? reference.get() : null;
    }

    public WebView getWebView() {
        WeakReference<WebView> reference = webViewRef;
        return reference != null ? reference.get() : null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // The null checks skip references already cleared, so a second call only sets the flag
        // again.
        released = true;
        if (webViewRef != null) {
            webViewRef.clear();
            webViewRef = null;
        }
        if (bridgeRef != null) {
            bridgeRef.clear();
            bridgeRef = null;
        }
        context = null;
    }
}
