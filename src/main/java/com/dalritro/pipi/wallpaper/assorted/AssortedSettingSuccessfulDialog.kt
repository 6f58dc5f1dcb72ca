/*
 * A centered popup that is shown once a setting has been applied. When it is created, it fills tv2
 * with three colored text segments and hides tv3. It also wires the confirm and close buttons and
 * records one event tied to object_id. Each button sends its own tracked click event and then
 * calls onDismiss. Views are found through viewCache5, and the base class's clearViewCache hook
 * empties that cache.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker
import unnamed.StringCodec

class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String
) : BaseCenterPopupView(activity) {
    /**
     * Cache of views keyed by id. It holds only ids that were found and is emptied by
     * clearViewCache.
     */
    private val viewCache5 = mutableMapOf<Int, View>()
    override fun onCreate() {
        setupTextViews()
        setupViews()
    }

    private fun setupTextViews() {
        (findCachedView5(R.id.tv2) as TextView).post {
            // The task is posted and runs later from tv2's message queue. Each setForegroundColor
            // colors the segment appended just before it, and create() puts the built text on tv2.
            SpanUtils.with((findCachedView5(R.id.tv2) as TextView)).append(StringCodec.decode(""))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .append(StringCodec.decode(""))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .append(StringCodec.decode(""))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .create()
        }
        (findCachedView5(R.id.tv3) as TextView).setVisibility(View.GONE)
    }

    private fun setupViews() {
        (findCachedView5(R.id.tvSure) as TextView).setOnClickListener {
            // The click is reported before onDismiss, so the event is sent even though the popup
            // then closes.
            reportEvent(StringCodec.decode(""))
            onDismiss()
        }
        (findCachedView5(R.id.imgSettingClose) as ImageView).setOnClickListener {
            reportEvent(StringCodec.decode(""))
            onDismiss()
        }
        // The event is sent once, when the popup is created. Its third argument is null, the slot
        // where reportEvent passes the clicked button's name.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                null,
                StringCodec.decode(""),
                object_id
            )
        )

    }

    /**
     * Builds the same event as the one sent at creation, except that ciName fills the third
     * argument, so each button click can be told apart.
     */
    private fun reportEvent(ciName: String) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                ciName,
                StringCodec.decode(""),
                object_id
            )
        )
    }

    override fun getImplLayoutId(): Int {
        // The base popup inflates this layout, and the ids used above are looked up inside it.
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun clearViewCache() {
        viewCache5.clear()
    }

    fun findCachedView5(id: Int): View? {
        return viewCache5.getOrPut(id) {
            // If findViewById returns null, findCachedView5 returns null and nothing is cached.
            // The casts at the call sites then throw for a missing view.
            findViewById(id) ?: return null
        }
    }
}
