/*
 * Shows a full-screen guide popup built from the guide_set_charge_anim layout and sends an
 * EventTracker event as soon as it is created. A tap anywhere on the content view closes it. A tap
 * on the ivCharge image sets closeState to 1, calls the callback and then closes. When it closes,
 * onDismiss sends a second event only if the button was not used, and then reports closeState
 * through onClosed.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringCodec

class GuideSetChargeAnimDialog(
    var mContext: Context,
    var callback: ChargeAnimCallback? = null
) : BaseFullScreenPopupView(mContext) {

    // 弹窗事件回调
    interface ChargeAnimCallback {
        // 弹窗关闭：type 为 closeState，1：点击了引导按钮，其他：未点击
        fun onClosed(type: Int)
        // 引导用户使用
        fun onChargeClick()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun onCreate() {
        super.onCreate()

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode(""),
            )
        )
    }

    override fun initViews() {
        super.initViews()

        // 点击弹窗关闭
        popupContentView.setOnClickListener { onCloseClicked() }
        // 引导按钮点击
        popupContentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { onChargeClicked() }
    }

    /**
     * Starts at 0, and only onChargeClicked sets it to 1; onDismiss reads it to decide whether to
     * track and what to report.
     */
    var closeState = 0
    override fun onDismiss() {
        super.onDismiss()

        // 1：按钮点击，其他：非按钮点击
        if (closeState != 1) {
            // This runs only for closes that did not come from the button, such as a tap on the
            // content view, which leaves closeState at 0.
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                )
            )
        }
        // The callback receives 1 after a button close and 0 otherwise, and runs after any
        // tracking.
        callback?.onClosed(closeState)
    }

    // 点击弹窗关闭
    private fun onCloseClicked() {
        dismiss()
    }

    // 引导按钮点击
    private fun onChargeClicked() {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
            )
        )

        // This has to come before dismiss() because onDismiss reads closeState; if the order were
        // swapped, a button close would be reported as 0 and tracked as a plain close.
        closeState = 1
        callback?.onChargeClick()
        dismiss()
    }

}
