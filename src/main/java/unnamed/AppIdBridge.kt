package unnamed

import android.webkit.JavascriptInterface

/** Exposed to WebView JavaScript. */
class AppIdBridge {

    @JavascriptInterface
    fun getAppId(): String {
        return StringCodec.decode("")
    }
}
