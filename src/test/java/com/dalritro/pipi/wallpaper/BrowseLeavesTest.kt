/*
 * Robolectric tests of WallpaperWebView served by ApiServer, run with a plain Application. Each
 * test builds a bare Activity, creates the view and finds its WebView. It then drives the shadow's
 * WebViewClient by hand (load errors, SSL errors, page finished), because the shadow WebView
 * records the last URL instead of loading it. Assertions read the retry view clNoNetRoot and the
 * shadow's lastLoadedUrl.
 */
package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import com.dalritro.pipi.wallpaper.web.WallpaperWebView
import stubserver.ApiServer

/** Browse jobs (as far as their classes are in the build), on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrowseLeavesTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        // A new server for each test; its baseUrl builds the page address the tests load.
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        // Also clears the base-URL system property, so nothing from this server carries into the
        // next test.
        System.clearProperty(ApiServer.BASE_URL_PROPERTY)
    }

    // web page: the page loads its URL; a failed load shows the retry view, and retry loads it again
    @Test
    fun webPageLoadsItsUrlAndRetriesAfterAFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = WallpaperWebView(activity)
        val url = server.baseUrl() + "img/3366ff.png"
        page.setUrl(url)
        val web = page.findViewById<WebView>(R.id.seahorseWebview)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page URL itself. onPageFinished
        // comes after it, the same order a real failed load takes.
        client.onReceivedError(web, -2, "offline", url)
        client.onPageFinished(web, url)
        val retry = page.findViewById<View>(R.id.clNoNetRoot)!!
        assertEquals(View.VISIBLE, retry.visibility)
        // Moves lastLoadedUrl away from url, so the check after the click shows the retry loaded
        // the page again rather than repeating the first setUrl.
        web.loadUrl("about:blank")
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    // web page: a page whose certificate is invalid asks the user; either answer leaves the load cancelled
    @Test
    fun webPageWithAnInvalidCertificateIsNotLoaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = WallpaperWebView(activity)
        val web = page.findViewById<WebView>(R.id.seahorseWebview)!!
        val answers = mutableListOf<String>()
        // Records each answer given to the handler, so the check can tell cancel from proceed.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        val url = server.baseUrl() + "img/3366ff.png"
        // An expired-certificate error with no certificate attached.
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, SslError(SslError.SSL_EXPIRED, null as SslCertificate?, url))
        // Presses the dialog's positive button; the expected result is still exactly one cancel
        // and no proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted to the main looper before answers is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel"), answers)
    }

    // web page: a picture missing from a page that loads (an HTTP error on a part, not on the page) leaves it shown
    @Test
    fun webPageWithAMissingPictureStaysShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = WallpaperWebView(activity)
        val url = server.baseUrl() + "img/3366ff.png"
        page.setUrl(url)
        val web = page.findViewById<WebView>(R.id.seahorseWebview)!!
        // isForMainFrame false marks this as a sub-resource request rather than the page.
        val picture = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(server.baseUrl() + "img/missing.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val client = shadowOf(web).webViewClient
        // A 404 on the picture, then the page finishing; the retry view must stay GONE.
        client.onReceivedHttpError(web, picture, WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", null, null))
        client.onPageFinished(web, url)
        assertEquals(View.GONE, page.findViewById<View>(R.id.clNoNetRoot)!!.visibility)
    }
}
