/*
 * Shows a centered popup that asks the user to enable a float permission and reports confirmation
 * through RequestFloatPermissionCallback. Tracking events on show, open and close are sent only
 * when sceneType is 0, so the default of -1 turns them off. Confirming dismisses the popup, shows
 * the FLOAT voice hint, and then calls onConfirm. Closing only dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringCodec

class RequestFloatPermissionDialog(
    context: Context,
    var callback: RequestFloatPermissionCallback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(context) {
    var mContext: Context = context
    override fun onShow() {
        super.onShow()
        // Only scene 0 is tracked. Any other value, including the default -1, skips the event.
        if (sceneType == 0) {
            EventTracker.submit(
                StringCodec.decode(""),
                EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), action = StringCodec.decode(""))
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        popupImplView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            onOpenClick(it)
        }
    }

    private fun onOpenClick(view: View) {
        if (sceneType == 0) {
            EventTracker.submit(
                StringCodec.decode(""),
                EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
            )
        }
        // The order is dismiss, then the voice hint, then the callback. If callback is null, the
        // hint still shows but the confirmation goes unreported.
        dismiss()
        VoiceHintHelper.showHint(context, VoiceHintHelper.SceneType.FLOAT)
        callback?.onConfirm()
    }

    private fun onCloseClick(view: View) {
        if (sceneType == 0) {
            EventTracker.submit(
                StringCodec.decode(""),
                EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
            )
        }
        // Closing never touches the callback, so the caller gets no signal that the user declined.
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }

    interface RequestFloatPermissionCallback {
        fun onConfirm()
    }
}
