/*
 * Wraps a WebView inflated from a layout inside a RelativeLayout, so that the back key steps back
 * through page history. Construction inflates the layout, sets up the WebView's clients and
 * settings, and then registers a key listener. The other methods forward to the nullable webView
 * and do nothing if the layout has no view with id wb. Back handling always goes through
 * handleBackKey, whichever listener the platform version selects.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppConfig

class SmartWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {
    var webView: WebView? = null

    /**
     * The order matters here: setupWebView and back handling read webView, which only
     * inflateLayout assigns.
     */
    init {
        inflateLayout()
        setupWebView()
        registerKeyListener()
    }

    /**
     * Consumes the event only when it is a back key and history exists; otherwise it returns false
     * so the host handles back normally.
     */
    private fun handleBackKey(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    private fun createWebViewClient(): WebViewClient = WebViewClient()

    private fun createWebChromeClient(): WebChromeClient = WebChromeClient()

    private fun applySettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(true)
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    /**
     * On Android P and later, this listener receives only key events that no view consumed. Older
     * versions use this view's OnKeyListener instead, which is dispatched only while the view has
     * focus.
     */
    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.apply {
            this.webViewClient = createWebViewClient()
            this.webChromeClient = createWebChromeClient()
            settings.run { applySettings(this) }
            // This static switch applies to every WebView in the process, and is tied here to the
            // debug flag.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = handleBackKey(event)

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean = handleBackKey(event)

    fun goBack() {
        webView?.goBack()
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJavascriptInterface(@NonNull obj: Any, @NonNull name: String) {
        webView?.addJavascriptInterface(obj, name)
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    /**
     * WebView 是否可以后退
     */
    fun canGoBack(): Boolean = webView?.canGoBack() ?: false

}
