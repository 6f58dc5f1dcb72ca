/*
 * Shows a centered popup, capped at 312 dp wide, that records a tracking event when it is attached
 * to a window and another when either button is tapped. The close image and the tvLook text each
 * log an event, then call the single callback's onAction and dismiss the dialog, so the caller
 * gets the same notification whichever button the user taps.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker
import unnamed.StringCodec

class RetainVipDialog(
    var activity: Activity,
    var callback: RetainVipCallback
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    /**
     * A single-method interface, so callers can pass a lambda. It is invoked once per button tap,
     * just before the dialog closes.
     */
    fun interface RetainVipCallback {
        fun onAction()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionType = StringCodec.decode("")
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick()
        }

        contentView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            openAppSettingsOrLook()
        }
    }


    override fun getMaxWidth(): Int {

        // ConvertUtils converts 312 dp to pixels for the screen density, for example 936 px at
        // density 3.0.
        return ConvertUtils.dp2px(312f)
    }

    private fun openAppSettingsOrLook() {

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        // The callback runs before dismiss is called, so it executes while the dialog is still
        // showing.
        callback.onAction()
        dismiss()
    }

    private fun onCloseClick() {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        callback.onAction()
        dismiss()
    }


}
