/*
 * Shows a titled screen whose WebView loads a course page, using baseUrl in debug builds and alUrl
 * otherwise, with data appended to either. initWidgets sets the title and configures the WebView,
 * exposing an AppIdBridge to page scripts under interfaceName, while initData starts the load.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppConfig
import unnamed.AppIdBridge
import unnamed.StringDecoder

class WidgetCourseAct : BaseActivity() {
    var interfaceName: String = StringDecoder.decode("")
    var baseUrl: String = StringDecoder.decode("")
    var alUrl: String = StringDecoder.decode("")
    var data: String = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()
        // No separator is inserted, so data must carry any path or query characters it needs.
        findViewById<WebView>(R.id.mWebView).loadUrl((if(AppConfig.isDebug()) baseUrl else alUrl) + data)
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        initWebView()
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.mWebView).webChromeClient = WebChromeClient()
        // This setting is process-wide: it turns on remote inspection for every WebView in the
        // app, but only when AppConfig reports a debug build.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        val settings = findViewById<WebView>(R.id.mWebView).settings
        //启用支持javascript
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true //启用local storage
        // Together with loadWithOverviewMode, pages follow their viewport tag and open zoomed out
        // to fit the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true //原网页基础上缩放
        settings.displayZoomControls = false //隐藏webview缩放按钮
        settings.loadsImagesAutomatically = true //支持自动加载图片
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // With multiple windows off, links that ask for a new window load in this same WebView.
        settings.setSupportMultipleWindows(false)
        // Page scripts reach AppIdBridge through the global name held in interfaceName, which
        // depends on JavaScript being enabled above.
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(AppIdBridge(), interfaceName)
    }
}
