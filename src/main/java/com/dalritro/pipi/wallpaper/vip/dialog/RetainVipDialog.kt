/*
 * Shows a centered VIP retention popup with a product's current and original price, a close
 * button, an open button and a 30-minute countdown. onCreate fills the views, wires both buttons
 * and starts a Timer whose task posts each tick to the main thread, and onDismiss cancels that
 * Timer. Opening dismisses first and then hands the product to openCallback, while closing calls
 * closeCallback first and then dismisses. A tracking event is sent on show and on each button tap.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 功    能：会员挽留
 */
class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onShow() {
        super.onShow()
        // Exposure event
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                vipType = StringCodec.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops further ticks; if onCreate never ran, reading the lazy property here creates a
        // Timer only to cancel it.
        timer.cancel()
    }

    /**
     * Created on first access, by startTimer or by onDismiss.
     */
    private val timer: Timer by lazy {
        Timer()
    }

    /**
     * Remaining countdown in milliseconds: 1000 * 30 * 60 = 1,800,000, that is 30 minutes, lowered
     * by 1000 on each tick.
     */
    var startTimeLong = 1000 * 30 * 60L

    override fun onCreate() {
        super.onCreate()
        this.run {
            findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
            val content = StringCodec.decode("") + vipProductBean.originAmount
            findViewById<TextView>(R.id.tvOriginPrice).text = content
            findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                onCloseClick(this)
            }
            findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
                onOpenClick(this)
            }
            findViewById<BoomTextView>(R.id.imgOpen).startPulse()
        }
        startTimer()
    }

    private fun onOpenClick(dialog: RetainVipDialog) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                extra = StringCodec.decode(""),
                vipType = StringCodec.decode("")
            )
        )
        // Runs the dismiss hook, which cancels the timer, before the caller receives the product.
        dialog.onDismiss()
        dialog.openCallback.invoke(dialog.vipProductBean)
    }

    private fun onCloseClick(dialog: RetainVipDialog) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                extra = StringCodec.decode(""),
                vipType = StringCodec.decode("")
            )
        )
        // The caller is notified while the timer is still running; it is cancelled on the next
        // line.
        dialog.closeCallback.invoke()
        dialog.onDismiss()
    }

    // Counts down once per second on the main thread, hiding the timer when it runs out
    private fun startTimer() {
        // Delay 0 and period 1000, so the first tick runs at once and later ticks come every
        // second.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnMain {
                    // The first tick shows 1,800,000 and the 1800th shows 1000; after that the
                    // value is 0, so each later tick hides the view.
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(R.id.ttvTimer).setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)

    }

}
