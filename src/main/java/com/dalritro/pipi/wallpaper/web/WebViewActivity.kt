/*
 * Shows one WebInfo page in a WallpaperWebView. start() passes the page as its enum name in an
 * extra, and initWidgets() turns that name back into the enum with valueOf and loads its url. Back
 * first navigates inside the web view and only finishes the screen when the page has no history.
 */
package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringCodec

/** A web page of the app (the video-ringtone page) in WallpaperWebView; Back goes back in the page first. */
class WebViewActivity : BaseActivity() {

    /** The pages this screen opens. */
    enum class WebInfo(val url: String) {
        VIDEO_BELL(StringCodec.decode("")), VIDEO_BELL_V2(StringCodec.decode(""))
    }

    companion object {
        private const val EXTRA_PAGE = "web_page"

        fun start(context: Context, info: WebInfo) {
            // Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, because starting an
            // activity from such a context requires a new task.
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_PAGE, info.name)
                .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Exposes the companion itself, so webLauncher.open(...) and start(...) end in the same
         * call.
         */
        val webLauncher = this

        fun open(context: Context, info: WebInfo) = start(context, info)
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initWidgets() {
        // A missing extra falls back to VIDEO_BELL. A name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        val info = WebInfo.valueOf(intent.getStringExtra(EXTRA_PAGE) ?: WebInfo.VIDEO_BELL.name)
        findViewById<WallpaperWebView>(R.id.webView).setUrl(info.url)
    }

    override fun onBackPressed() {
        if (!findViewById<WallpaperWebView>(R.id.webView).goBackIfPossible()) super.onBackPressed()
    }
}
