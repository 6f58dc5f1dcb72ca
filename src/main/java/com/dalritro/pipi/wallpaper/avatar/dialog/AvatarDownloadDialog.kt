/*
 * Shows a centered popup that previews an avatar and offers a download button, reporting the
 * result through a callback. The companion's show() builds the dialog and opens it through
 * DialogFactory with outside touches ignored. It keeps a weak reference so the next show() or
 * dismiss() can close the last dialog it opened. onCreate wires the close and debounced download
 * buttons, loads the preview and styles the card, icon and button background. onShow and
 * onDownloadClick send tracking events built from eventHelper's objectId, execId and VIP flag.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.UserManager

/**
 * The view is built in code with extra constructor arguments, so the lint check for the standard
 * view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatarBean: AvatarBean,
    private val eventHelper: EventHelper,
    private val type: Int,
    private val callback: Callback2<Boolean>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    /**
     * Runs each time the popup appears; execId falls back to an empty string when eventHelper.bean
     * is null, and vipState depends on whether execVipFeatures equals 1.
     */
    override fun onShow() {
        super.onShow()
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
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(it)
        }
        // Taps within 800 ms of an accepted tap are ignored, so a double tap sends one tracking
        // event and one callback instead of two.
        ClickUtils.applySingleDebouncing(
            findViewById<AddWidgetButton>(R.id.btnDownload),
            800
        ) {
            onDownloadClick(it)
        }

        // A null previewImage is replaced by an empty string, so Glide receives a non-null model.
        Glide.with(context).load(avatarBean.previewImage ?: "").into(findViewById(R.id.ivAvatar))
        // A type of 0 gives the card a 12dp corner radius, and any other value uses the larger
        // pipi_dp_178 dimension.
        findViewById<CardView>(R.id.cdAvatar).radius = if (type == 0) {
            getDimen(
                context,
                R.dimen.pipi_dp_12
            ).toFloat()
        } else {
            getDimen(context, R.dimen.pipi_dp_178).toFloat()
        }
        findViewById<AddWidgetButton>(R.id.btnDownload).setIcon(
            if (avatarBean.execVipFeatures == 1) {
                R.mipmap.ic_avatar_vip_tag
            } else {
                R.mipmap.ic_avatar_ad_tag
            }
        )
        // Logged-in users get the nature button background, and everyone else gets the plain one.
        findViewById<AddWidgetButton>(R.id.btnDownload).setBackgroundResource(
            if (UserManager.isLoggedIn()) {
                R.drawable.bg_common_button_c35_nature
            } else R.drawable.bg_common_button_c35
        )
    }

    private fun onDownloadClick(it: View?) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.
            buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                eventHelper.objectId,
                eventHelper.bean?.execId ?: "",
                vipState = if (eventHelper.bean?.execVipFeatures == 1) StringCodec.decode("") else StringCodec.decode("")
            )
        )
        // Reports true to the caller after tracking, and the dialog stays open here.
        callback.call(true)
    }

    private fun onCloseClick(it: View?) {
        // Closing dismisses the popup without invoking the callback.
        onDismiss()
    }

    companion object {
        /**
         * Held weakly, so the companion does not keep a dismissed dialog or its Context in memory.
         */
        private var dialogRef: WeakReference<AvatarDownloadDialog>? = null

        fun show(
            context: Context,
            bean: AvatarBean,
            eventHelper: EventHelper,
            type: Int,
            callback: Callback2<Boolean>
        ) {
            // Closes the previously shown dialog first, so a repeated show() does not stack two
            // popups.
            if (dialogRef != null) {
                dismiss()
            }
            val dialog = AvatarDownloadDialog(
                context,
                bean,
                eventHelper,
                type,
                callback
            )
            DialogFactory.DialogBuilder(context)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
            // Stored only after show(), so dismiss() targets the dialog that was actually opened.
            dialogRef = WeakReference(dialog)
        }

        fun dismiss() {
            // If the dialog has already been garbage-collected, get() returns null and nothing is
            // dismissed, but the reference is still cleared.
            dialogRef?.get()?.onDismiss()
            dialogRef = null
        }
    }
}
