/*
 * Full-screen guide popup that leads the user to the pet screen, sending a tracking event when
 * shown and on each button tap. The close button only dismisses it. Tapping the pet image starts
 * PetAct, clears showAd4GuideDismiss and then dismisses. onDismiss calls the optional
 * CloseCallback only while that flag is still true, so the caller hears about every close except
 * the one that goes to the pet screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import kotlinx.android.synthetic.main.guide_look_pet.view.*
import unnamed.EventTracker
import unnamed.StringCodec

class GuidePetDialog(
    context: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(context) {
    var mContext: Context = context
    /**
     * Starts true, and only the pet image click sets it to false. onDismiss reads it to decide
     * whether to notify callback.
     */
    var showAd4GuideDismiss: Boolean = true

    init {
        this.mContext = context
    }

    /**
     * Called from onDismiss when the popup closes any way other than through the pet image.
     */
    interface CloseCallback {
        fun close()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.createEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    override fun setupViews() {
        super.setupViews()
        closeButton.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.createEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            dismiss()
        }
        imgHomePet.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.createEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // This must happen before dismiss(), because onDismiss reads the flag and would
            // otherwise call the callback.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }
}
