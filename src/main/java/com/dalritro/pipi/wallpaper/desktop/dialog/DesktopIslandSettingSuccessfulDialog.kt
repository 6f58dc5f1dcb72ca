/*
 * A centred popup that reports a show event when it is created, wires its close and confirm
 * buttons, and loads an ad into the flAd container. Both buttons report a click and then go
 * through onDismiss, which runs the caller's closListeners callback after the base dismissal.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import kotlinx.android.synthetic.main.layout_dialog_island_setting_success.view.*
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.StringCodec

class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {

    /**
     * Each event is built with the constructor's objectState, activityEnter and orderId, so all
     * events from one popup share those fields.
     */
    private fun reportEvent(openType: String, activityLabel: String = StringCodec.decode("")) {
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                eventCode = StringCodec.decode(""),
                pageName = StringCodec.decode(""),
                openType = openType,
                activityLabel = activityLabel,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }

    private fun bindClickListeners() = with(this) {
        imgSettingClose.setOnClickListener {
            reportEvent(StringCodec.decode(""))
            // Calling onDismiss directly, rather than a base dismiss, makes sure closListeners
            // runs for this button.
            onDismiss()
        }

        tvSetCallSure.setOnClickListener {
            reportEvent(StringCodec.decode(""))
            onDismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The callback runs after super.onDismiss, so the base dismissal has already finished when
        // the caller is notified.
        closListeners.invoke()
    }

    override fun onCreate() {
        reportEvent("", StringCodec.decode(""))
        bindClickListeners()
        // The ad load starts after the listeners are bound, so the buttons work while the ad is
        // still loading.
        loadAd()
    }

    //loadAd
    private fun loadAd() {
        // The slot is built for AD_33033 with setAlwaysShow, puts its result into flAd, and loads
        // against the activity passed to the constructor.
        AdSlot2
            .Builder(AdTag.AD_33033)
            .setAlwaysShow()
            .setContainer(AdContainer2().apply {
                setContainer(flAd)
            })
            .build()
            .loadAd(activity)

    }

    override fun getImplLayoutId() = R.layout.layout_dialog_island_setting_success
}
