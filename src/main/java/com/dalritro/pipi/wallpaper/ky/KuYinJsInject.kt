/*
 * Passes JavaScript calls from the page on to a KuYinListener: either the result JSON or a close
 * request. Both calls do nothing while no listener is set.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.KuYinListener

@Keep
class KuYinJsInject {

    private var listener: KuYinListener? = null

    fun setListener(l: KuYinListener?) { listener = l }

    @JavascriptInterface
    fun subscribeResult(json: String) {
        listener?.onResult(json)
    }

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }
}
