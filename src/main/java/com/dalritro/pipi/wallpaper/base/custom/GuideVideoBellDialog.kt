/*
 * Shows a full-screen guide popup that offers a close button and a video-bell image, and records
 * tracking events when it is shown, tapped or dismissed. The private flag showAd4GuideDismiss
 * links the image click to onDismiss. The flag starts true, so a dismissal through the close
 * button or any other route records an event and calls the optional CloseCallback. The image click
 * clears the flag before it calls dismiss(), so that route opens HotSubjectWallpaperListAct and
 * skips both the dismiss event and the callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct

import kotlinx.android.synthetic.main.guide_look_video_bell.view.*

import unnamed.EventTracker
import unnamed.StringCodec

class GuideVideoBellDialog(
    var mContext: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(mContext) {

    /**
     * Read only by onDismiss. Only the image click inside this class clears it, and nothing resets
     * it to true.
     */
    private var showAd4GuideDismiss = true
    fun isShowAd4GuideDismiss() = showAd4GuideDismiss

    /**
     * If false is set before a dismissal, onDismiss stays silent. The value stays until it is set
     * again, so it also applies to later shows of the same instance.
     */
    fun setShowAd4GuideDismiss(showAd4GuideDismiss: Boolean) {
        this.showAd4GuideDismiss = showAd4GuideDismiss
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_video_bell
    }

    override fun onCreate() {
        super.onCreate()
        // Goes through a plain dismiss() with the flag left as it is, which normally means the
        // callback fires.
        imgClose.setOnClickListener {
            dismiss()
        }

        // Records the tap, then opens the list screen, then closes the popup.
        imgVideoBell.setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""), EventTracker.buildEvent(
                    StringCodec.decode(""), StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode("")
                )
            )

            mContext.startActivity(
                Intent(
                    mContext,
                    HotSubjectWallpaperListAct::class.java
                )
            )
            // Leaving through the click suppresses the close callback
            showAd4GuideDismiss = false
            // Runs after the flag is cleared, so onDismiss sees false.
            dismiss()
        }
    }

    /**
     * Records a display event on every show, whatever the flag holds.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // True for the close button or an outside dismissal, and false after the image click.
        if (showAd4GuideDismiss) {
            EventTracker.track(
                StringCodec.decode(""), EventTracker.buildEvent(
                    StringCodec.decode(""), StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode("")
                )
            )
            // If no callback was supplied, nothing happens beyond the tracking event.
            callback?.close()
        }
    }

    interface CloseCallback {
        fun close()
    }
}
