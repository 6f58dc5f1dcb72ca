/*
 * Shows a centered confirmation popup after an avatar download. Each time it appears, it sends a
 * tracking event built from eventHelper's objectId, execId and VIP flag. Both the close icon and
 * the confirm text only dismiss it.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager

class AvatarDownloadSuccessDialog(
    context: Context,
    private val eventHelper: EventHelper
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    override fun onShow() {
        super.onShow()
        // execId becomes an empty string when eventHelper.bean is null; vipState depends on
        // whether execVipFeatures equals 1.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.
            buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode(""),
                objectId = eventHelper.objectId,
                execId = eventHelper.bean?.execId ?: "",
                vipState = if (eventHelper.bean?.execVipFeatures == 1) StringCodec.decode("") else StringCodec.decode("")
            )
        )
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirmClick(it)
        }
        // Uses the same login-based background choice as the download button, with the nature
        // style for logged-in users.
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(
            if (UserManager.isLoggedIn()) {
                R.drawable.bg_common_button_c35_nature
            } else R.drawable.bg_common_button_c35
        )
    }

    /**
     * Confirming closes the popup exactly as the close icon does and reports nothing back.
     */
    private fun onConfirmClick(it: View?) {
        onDismiss()
    }

    private fun onCloseClick(it: View?) {
        onDismiss()
    }
}
