/*
 * A RelativeLayout that inflates a layout holding a WebView and sets it up with a transparent
 * background and with JavaScript, DOM storage and cookies turned on. It also makes the Back key
 * move back through the page history. Construction inflates first, then sets up the WebView, then
 * registers the key listener. Setup must come after inflation because it finds the WebView by id.
 * Callers add bridges with addJsInterface and open pages with loadUrl, which also sends the URL
 * itself in an extra request header.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppConfig
import unnamed.StringCodec

class KuYinWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    init {
        inflateLayout()
        initWebView()
        registerKeyListener()
    }

    private fun registerKeyListener() {
        // The unhandled-key listener exists only from API 28. Older versions fall back to a plain
        // OnKeyListener, which receives keys only while this view has focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(
                this, this
            )
        } else {
            setOnKeyListener(this)
        }
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.mWebView).apply {
            setBackgroundColor(0)
            // A zero colour plus zero background alpha lets the content behind the view show
            // through.
            background.alpha = 0
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            setInitialScale(100)

            val settings = settings
            configureSettings(settings)

            val instance = CookieManager.getInstance()
            instance.setAcceptCookie(true)
            instance.setAcceptThirdPartyCookies(this, true)
            requestFocus()
            WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        }
    }

    private fun configureSettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(`object`: Any, name: String) {
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(`object`, name)
    }

    fun loadUrl(url: String) {
        val extraHeaders: MutableMap<String, String> = HashMap()
        // The header value is the URL being loaded. The header name comes from StringCodec.
        extraHeaders[StringCodec.decode("")] = url
        findViewById<WebView>(R.id.mWebView)?.loadUrl(url, extraHeaders)
    }

    fun goBack() {
        findViewById<WebView>(R.id.mWebView)?.goBack()
    }

    fun canGoBack(): Boolean {
        return findViewById<WebView>(R.id.mWebView)?.canGoBack() == true
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleKeyEvent(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleKeyEvent(event)
    }

    private fun handleKeyEvent(event: KeyEvent?): Boolean {
        // Consumes only the ACTION_DOWN of Back, and only when there is history to go back to. In
        // that case goBack runs inside also. Otherwise it returns false, so the host handles Back.
        return event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && canGoBack().also { if (it) goBack() }
    }
}
