/*
 * Screen that hosts a DeskWebView and wires its JavaScript callbacks. The back callback reports
 * channel info, and the open callback navigates to the detail screen with a new EventHelper. Views
 * are looked up through a per-activity map that findCachedViewById fills lazily and clearViewCache
 * empties.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.AppInfoReporter
import unnamed.DeskJsCallback
import unnamed.DetailNavigator

class DeskAct : BaseActivity() {

    @JvmField
    var viewCache2: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = R.layout.activity_desk

    override fun initWidgets() {
        super.initWidgets()
        // The setup is posted to the web view's message queue, so it runs after initWidgets has
        // returned rather than inside it.
        val act = this
        (findCachedViewById(R.id.mWebView) as DeskWebView).post {
            (act.findCachedViewById(R.id.mWebView) as DeskWebView).setupWebView(object : DeskJsCallback {
                override fun onBack() {
                    AppInfoReporter.reportChannelOnly(act)
                }

                override fun onOpen() {
                    DetailNavigator.openDetail(act, EventHelper())
                }
            })
        }
    }

    override fun clearViewCache() = viewCache2.clear()

    /**
     * On a miss this falls through to findViewById; a null result is never cached, so an id that
     * is absent is looked up again on every call.
     */
    override fun findCachedViewById(id: Int): View? {
        var view = viewCache2[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache2[id] = view
        }
        return view
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }
    }
}
