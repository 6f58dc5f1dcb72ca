package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** JavaScript interface of the customer-desk page: its calls reach the callback on the main thread. */
class DeskJsBridge {
    private var callback: DeskJsCallback? = null
    private val main = Handler(Looper.getMainLooper())

    fun setCallback(callback: DeskJsCallback?) {
        this.callback = callback
    }

    @JavascriptInterface
    fun onBack() {
        main.post { callback?.onBack() }
    }

    @JavascriptInterface
    fun onOpen() {
        main.post { callback?.onOpen() }
    }
}
