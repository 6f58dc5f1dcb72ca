/*
 * Shows a web page inside a FrameLayout inflated from a layout, which also contains a no-network
 * overlay that reloads the home page when tapped. Call setupWebView after construction. It stores
 * the callback, applies the shared settings, installs the page and chrome clients, registers a JS
 * bridge that carries the callback, and loads homeUrl. Pop-up windows the page opens get a new
 * WebView with the same settings and chrome client. goBackIfPossible lets the host consume a back
 * press while the page has history.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.view.*

import unnamed.AppConfig
import unnamed.DeskJsBridge
import unnamed.DeskJsCallback
import unnamed.DeskWebViewClient
import unnamed.StringCodec

class DeskWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Kotlin runs initializers in declaration order, so this runs before homeUrl and webCallback
     * are set; inflation reads neither of them.
     */
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // FrameLayout's default params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(inflate)
    }

    /**
     * Picked once at construction from AppConfig; both the first load and the overlay's retry use
     * this value.
     */
    private val homeUrl: String =
        if (AppConfig.isTestEnvironment()) StringCodec.decode("") else StringCodec.decode("")
    private var webCallback: DeskJsCallback? = null

    /** 关闭所在的Activity */
    private fun finishActivity() { (getContext() as Activity).finish() }

    /**
     * An extension, so the main view and each pop-up WebView get identical settings;
     * multiple-window support plus automatic window opening is what routes window.open calls to
     * onCreateWindow.
     */
    private fun WebSettings.配置WebSettings() {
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

    /**
     * True means a back navigation happened, so the caller should skip its own back handling.
     */
    fun goBackIfPossible(): Boolean {
        if (seahorseWebview.canGoBack()) {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.goBack()
            return true
        }
        return false
    }

    fun setupWebView(wv: DeskJsCallback?) {
        webCallback = wv

        seahorseWebview.settings.配置WebSettings()

        seahorseWebview.webViewClient = DeskWebViewClient()

        seahorseWebview.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val newWebView = WebView(context)
                newWebView.settings.配置WebSettings()
                // Reusing this client means pop-ups opened from the pop-up are handled the same
                // way.
                newWebView.webChromeClient = this

                // The transport carries the new view back to the WebView that asked for it, and
                // sendToTarget delivers it; returning true reports that a window was created.
                val transport = (resultMsg!!.obj as WebView.WebViewTransport)
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                // The alert is confirmed at once, so the page's script resumes without waiting for
                // the dialog to close.
                result!!.confirm();//允许webview继续进行
                return true
            }
        }

        // The bridge receives the callback stored above, so setupWebView's argument must be ready
        // before this call.
        seahorseWebview.addJavascriptInterface(DeskJsBridge().apply {
            setCallback(webCallback)
        }, StringCodec.decode(""))


        // The retry hides the overlay before reloading, so a failing load must show it again.
        clNoNetRoot.setOnClickListener {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.loadUrl(homeUrl)
        }

        seahorseWebview.loadUrl(homeUrl)
    }
}
