/*
 * A bottom popup lets the user choose voice on or off and single or multi mode, then hands both
 * choices back through callBack. onCreate paints the starting selection from the stored notify
 * flag and mode 1, then wires the click listeners. Each option click goes through applyVoice or
 * applyMode, which store the choice and swap highlight styling between the paired options. The set
 * button saves the voice choice, dismisses the popup and reports voice and mode to the caller.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.dialog_set_multi_wallaper.view.*

import unnamed.EventTracker
import unnamed.StringCodec

/**
 * callBack receives the final voice flag first and the mode number second, only when tvSet is
 * clicked; closing with imgClose never invokes it.
 */
class SetMultiWallpaperDialog(
    mContext: Context,
    var callBack: (Boolean, Int) -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * voice is the inverse of the saved notify flag, so a stored true starts the popup with the
     * no-voice option highlighted.
     */
    var voice = !WallPaperModuleHelper.isNotifyEnabled()
    /**
     * Only the value 1 is treated as single by applyMode; any other value highlights the multi
     * option.
     */
    var mode = 1 // 1 = single, 2 = multi

    override fun onCreate() {
        super.onCreate()
        // Painting from the field values makes the highlighted options match voice and mode before
        // the user touches anything.
        applyVoice(voice)
        applyMode(mode)
        setListeners()
    }

    /**
     * Sends a tracking event each time the popup is shown, not only on first creation.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
            StringCodec.decode( ""),
            StringCodec.decode( ""),
            action = StringCodec.decode(""))
        )
    }

    private fun setListeners() {
        imgClose.setOnClickListener {
            dismiss()
        }
        clVoiceYes.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode(""))
            )
            // Each option click records a tracking event before updating the field and styling.
            applyVoice(true)
        }
        clVoiceNo.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode(""))
            )
            applyVoice(false)
        }
        clSingle.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode(""))
            )
            applyMode(1)
        }
        clMulti.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode(""))
            )
            applyMode(2)
        }
        tvSet.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""),
                StringCodec.decode( ""))
            )
            dismiss()
            // The saved value is inverted again, mirroring the field's initializer, so choosing
            // voice true stores false and the next popup starts with voice true.
            WallPaperModuleHelper.saveIsNotifyEnabled(!voice)
            // voice and mode are still readable after dismiss, so the callback gets the last
            // choices made.
            callBack.invoke(voice, mode)
        }
    }

    /**
     * Writes the field first, then gives the chosen option the common background and button text
     * colour and resets the other to the plain background and black text.
     */
    private fun applyVoice(isVoice: Boolean) {
        voice = isVoice
        if (voice) {
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.black))
        } else {
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.black))
            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * An out-of-range value such as 3 highlights multi, yet mode keeps 3 and that value reaches
     * callBack.
     */
    private fun applyMode(lMode: Int) {
        mode = lMode
        if (mode == 1) {
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvSingle.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvMulti.setTextColor(context.resources.getColor(R.color.black))
        } else {
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvMulti.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvSingle.setTextColor(context.resources.getColor(R.color.black))
        }
    }


    /**
     * Supplies the layout whose views the synthetic references in this class are bound to.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_set_multi_wallaper

}
