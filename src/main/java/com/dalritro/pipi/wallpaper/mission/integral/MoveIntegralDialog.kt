/*
 * A full-screen popup that sends an exposure tracking event when created and then wires two image
 * buttons. The exchange button sends its own tracking event, reports through IntegralHelper with
 * the application context and closes the popup. The close button sends a different tracking event
 * and closes. Buttons are bound only after super.onCreate() has run, and they are looked up in the
 * layout that getImplLayoutId names.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.IntegralHelper
import unnamed.StringCodec

class MoveIntegralDialog(var mContext: Activity) :
    BaseFullScreenPopupView(mContext) {

    /**
     * Sends one tracking event whose parameters differ between callers only by actionType, so each
     * button's tap can be told apart.
     */
    private fun trackEvent(actionType: String) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionType,
                StringCodec.decode("")
            )
        )
    }

    private fun trackExposure() {
        // The third parameter keeps its default value
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                eventType = StringCodec.decode("")
            )
        )
    }

    private fun bindClickListeners() {
        // Each tap runs its steps in this order: track, report through IntegralHelper, then
        // dismiss.
        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            IntegralHelper.reportEvent(mContext.applicationContext)
            dismiss()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        trackExposure()
        bindClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }
}
