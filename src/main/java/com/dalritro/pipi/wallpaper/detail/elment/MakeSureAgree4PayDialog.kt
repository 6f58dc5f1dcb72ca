/*
 * Shows a centered payment-agreement popup whose agree button stays disabled during a countdown
 * taken from AdManager's config, which defaults to 3 seconds. onCreate starts the countdown and
 * wires the buttons. The countdown reposts itself on the agree view each second until it reaches
 * zero, and onDetachedFromWindow removes any pending tick. Showing the popup and tapping cancel or
 * agree each report a tracking event. Agree dismisses and passes 1 to the callback, while the two
 * link texts open pages through LaunchHelper built around a platform value.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.StringCodec
import unnamed.UserManager

class MakeSureAgree4PayDialog(context: Context, callback: (Int) -> Unit) :
    BaseCenterPopupView(context) {

    var callback: (Int) -> Unit

    init {
        this.callback = callback
    }

    /**
     * Seconds left; 3 is used when adConfig is null. A value of 0 or less makes the first update
     * enable agree at once.
     */
    private var remainingTime = AdManager.adConfig?.alipayRemainTime ?: 3

    /**
     * Each tick decrements first and then redraws. Starting from 3, the text shows 3, then 2, then
     * 1, and the fourth update enables the button.
     */
    private val countdownRunnable = Runnable {
        remainingTime--
        updateCountdownText()

    };

    private fun updateCountdownText() {
        // Posting only inside the positive branch is what keeps the countdown going; the zero
        // branch posts nothing, so the ticking stops there.
        if (remainingTime > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringCodec.decode("") + remainingTime + StringCodec.decode("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending tick so the runnable does not keep rescheduling itself after the
        // popup leaves the window.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable);
    }

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        setupClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }


    /**
     * The first update runs at once, so the starting number appears without a one-second wait.
     */
    private fun startCountdown() {
        updateCountdownText()
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            onDismiss()
        }


        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // Dismisses first, then passes 1, the only value this popup ever sends to its
            // callback; cancel never calls it.
            onDismiss()
            callback.invoke(1)
        }
        // The VIP and auto texts build their launch strings around different UserManager values,
        // getPlatformTag here and getPlatformCode below. Neither of them dismisses the popup.
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val lable = StringCodec.decode("")
            LaunchHelper.launchFromJson(
                context,
                StringCodec.decode("") + UserManager.getPlatformTag() +
                    StringCodec.decode("") + lable + StringCodec.decode("")
            )
        }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val lable = StringCodec.decode("")
            LaunchHelper.launchFromJson(
                context,
                StringCodec.decode("") + UserManager.getPlatformCode() +
                    StringCodec.decode("") + lable + StringCodec.decode("")
            )

        }
    }
}
