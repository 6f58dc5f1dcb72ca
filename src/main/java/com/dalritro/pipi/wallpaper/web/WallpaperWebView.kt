package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCodec

/** Frame layout hosting a WebView with a retry view shown when loading fails. */
class WallpaperWebView : FrameLayout {

    /** Current web URL to load. */
    private var currentUrl: String = StringCodec.decode("")

    /** Whether the last page load failed. */
    private var isLoadFailed = false

    /** Creates the view and inflates its layout. */
    constructor(context: Context) : super(context) {
        initView()
    }


    /** Creates the view and inflates its layout. */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }


    /** Creates the view and inflates its layout. */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }


    /** Creates the view and inflates its layout. */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }


    /** Initializes the view members and UI state. */
    private fun initView() {
        // The inflated layout is attached to this frame before anything else, because initWebView
        // and every later method find seahorseWebview and clNoNetRoot by id inside this view.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null))
        initWebView()
    }

    /** Finishes the hosting activity. */
    private fun finishActivity() {
        (context as Activity).finish()
    }

    /** Initializes and configures WebView. */
    private fun initWebView() {
        // Each setting looks the WebView up again by id. Together they turn on JavaScript,
        // script-opened windows, DOM storage and wide-viewport layout, and allow mixed HTTP
        // content on HTTPS pages.
        findViewById<WebView>(R.id.seahorseWebview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.seahorseWebview).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.seahorseWebview).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        findViewById<WebView>(R.id.seahorseWebview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.seahorseWebview).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.seahorseWebview).settings.blockNetworkImage = false
        findViewById<WebView>(R.id.seahorseWebview).settings.useWideViewPort = true

        // The error callbacks only set isLoadFailed. The retry view is shown later, in
        // onPageFinished, so a failure is shown once per load rather than once per error.
        findViewById<WebView>(R.id.seahorseWebview).webViewClient = object : WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Errors from subresources such as images or frames are ignored, so only a failed
                // main document counts as a failed load.
                if (!request.isForMainFrame) return
                isLoadFailed = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A null request fails the != true test and returns, so it is treated like a
                // subresource.
                if (request?.isForMainFrame != true) return
                isLoadFailed = true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // The platform handler is not called through super. The load stays paused until
                // the dialog cancels it.
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setMessage(StringCodec.decode(""))
                // Both buttons call handler.cancel(), so the page never continues past a
                // certificate error, whichever button is pressed.
                builder.setPositiveButton(StringCodec.decode("")) { _: DialogInterface?, _: Int -> handler.cancel() }
                builder.setNegativeButton(StringCodec.decode("")) { _: DialogInterface?, _: Int -> handler.cancel() }
                // The Back key cancels the handler and closes the dialog only on key release, and
                // returns true to consume the event. All other keys return false and get default
                // handling.
                builder.setOnKeyListener(DialogInterface.OnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialog.dismiss()
                        return@OnKeyListener true
                    }
                    false
                })
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A URL whose scheme matches the decoded string is passed to another app and
                // returns true, so the WebView does not load it. Every other URL gets the default
                // behaviour.
                Tag.CORE.log(StringCodec.decode("") + request?.url)
                return if (request?.url?.scheme == StringCodec.decode("")) {
                    val intent = Intent(StringCodec.decode(""), request!!.url)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work whether or not this Context
                    // is an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    true
                } else super.shouldOverrideUrlLoading(view, request)
            }

            // This is the older error callback, which takes an error code. Unlike the
            // request-based overload, it sets the flag without checking whether the main frame
            // failed.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                isLoadFailed = true
            }

            // For example, a 404 on the main page sets the flag in onReceivedHttpError. When that
            // page finishes, the flag is cleared and the retry view appears. The next load
            // therefore starts with a clean flag.
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                if (isLoadFailed) {
                    isLoadFailed = false
                    findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = VISIBLE
                }
            }
        }

        findViewById<WebView>(R.id.seahorseWebview).webChromeClient = object : WebChromeClient() {
            // This only forwards the title to the base class. The title is not stored or shown.
            override fun onReceivedTitle(view: WebView, receivedTitle: String) {
                super.onReceivedTitle(view, receivedTitle)
            }
        }

        // Downloads are not handled in the WebView. The URL is parsed and sent out as an intent.
        // User agent, content disposition, MIME type and length are ignored.
        findViewById<WebView>(R.id.seahorseWebview).setDownloadListener(DownloadListener { url: String, _, _, _, _ ->
            Tag.CORE.log(StringCodec.decode("") + url)
            val uri: Uri = Uri.parse(url)
            val intent = Intent(StringCodec.decode(""), uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        })

        // Tapping the retry view hides it and reloads currentUrl. If setUrl was never called, this
        // is the field's initial decoded value.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = GONE
            findViewById<WebView>(R.id.seahorseWebview).loadUrl(currentUrl)
        }
    }

    /** Stores the target URL and starts loading it. */
    fun setUrl(url: String) {
        // The URL is kept so that the retry view can reload the same page.
        currentUrl = url
        findViewById<WebView>(R.id.seahorseWebview).loadUrl(currentUrl)
    }

    /** Navigates WebView backward when possible. */
    fun goBackIfPossible(): Boolean {
        return if (findViewById<WebView>(R.id.seahorseWebview).canGoBack()) {
            // The retry view is hidden before going back, so an error screen from the current page
            // does not cover the earlier one.
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = GONE
            findViewById<WebView>(R.id.seahorseWebview).goBack()
            true
        } else {
            // With no history, false tells the caller that Back was not used here and must be
            // handled elsewhere.
            false
        }
    }
}
