/*
 * Shows a full-screen, two-step guide popup for a wallpaper. The first step offers setting the
 * wallpaper, and a tap on the blank area switches to a skin step; a further blank tap closes the
 * popup. A process-wide flag in the companion stops show from opening the popup again once any
 * instance has reached the skin step. Each step change and button tap sends a tracking event
 * tagged with the wallpaper id, and both buttons dismiss the popup before calling the optional
 * listener with the user's choice.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * A showType of 1 hides the wallpaper step and opens directly on the skin step.
 */
class AttributionNewbieBootstrapDialog(context: Context, val wallpaperId: Int, val listener: Listener?, var showType: Int = 0) : BaseFullScreenPopupView(context) {

    interface Listener {
        fun onWallpaperSelected()
        fun onSkinSelected()
    }

    companion object {

        /**
         * Once set to true, this stays true for the whole process, because this class never sets
         * it back to false; only an outside call to setShown can let show open the popup again.
         */
        private var shown = false

        fun isShown() = shown

        fun setShown(value: Boolean) {
            shown = value
        }

        /**
         * Returns without building a dialog when the flag is already set.
         */
        fun show(activity: Activity, wallpaperId: Int, listener: Listener, showType: Int = 0) {
            if (isShown()) return
            DialogFactory.DialogBuilder(activity)
                .dismissOnTouchOutside(false)
                .attach(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType))
                .show()
        }
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_attribution_newbie_bootstrap

    override fun onCreate() {
        if (0 == showType) {
            EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
        } else {
            EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
        }
        // In skin-first mode the flag is set at once, since the skin step is already showing.
        if (1 == showType) {
            shown = true
            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            // The visibility of setWallpaper records the current step: if it is visible, this tap
            // moves to the skin step and sets the flag; otherwise the tap closes the popup.
            if (findViewById<TextView>(R.id.setWallpaper).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
                EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
                findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                shown = true
            } else {
                EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
                dismiss()
            }
        }
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
            // The popup is dismissed before the callback, so the listener runs while the popup is
            // already closing.
            dismiss()
            listener?.onWallpaperSelected()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker.send(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = wallpaperId.toString()))
            dismiss()
            listener?.onSkinSelected()
        }
    }
}
