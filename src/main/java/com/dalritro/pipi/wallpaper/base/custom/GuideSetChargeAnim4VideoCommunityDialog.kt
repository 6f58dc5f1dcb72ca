/*
 * Full-screen guide popup with an animated finger hint. setupViews shows and animates the finger,
 * makes closeButton dismiss, and makes the ivCharge image inside it call onChargeClick before
 * dismissing. It also schedules an automatic dismiss after three seconds.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.guide_set_charge_anim_for_video_community.view.*

class GuideSetChargeAnim4VideoCommunityDialog(
    context: Context,
    var callback: Callback2? = null
) :
    BaseFullScreenPopupView(context) {
    var mContext: Context = context

    /** 3 秒后自动关闭 */
    var isAutoDismissEnabled = true

    override fun setupViews() {
        super.setupViews()
        imgChargeGuideFinger?.visibility = View.VISIBLE
        val animation =
            AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        imgChargeGuideFinger.startAnimation(animation)

        closeButton.setOnClickListener {
            dismiss()
        }
        // ivCharge is looked up inside closeButton, so its click listener is separate from
        // closeButton's own.
        closeButton.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onChargeClick()
            dismiss()
        }
        // The flag is checked only when the delayed task runs, so setting it to false at any point
        // before then keeps the popup open.
        imgChargeGuideFinger
            ?.postDelayed({ if (isAutoDismissEnabled) dismiss() }, 3000)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    interface Callback2 {
        fun onChargeClick()
        fun onAction(action: Int)
    }

}
