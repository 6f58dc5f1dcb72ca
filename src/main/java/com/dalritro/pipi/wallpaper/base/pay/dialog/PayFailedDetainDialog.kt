/*
 * Shows a bottom sheet after a failed payment with the goods' price and free-day info and a
 * once-per-second countdown, and records analytics events when shown and on each button tap.
 * onCreate fills in the texts, starts the Timer and binds the two buttons, whose handlers in the
 * companion object report an event and then dismiss the sheet. The open button also calls the
 * callback's onShow and sets state to 1. doAfterDismiss then cancels the timer and calls the
 * callback's close only while state is still 0, so a dismissal after the open button does not also
 * report close.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.PayFailedDetainCallback
import unnamed.StringCodec

/**
 * 支付失败挽留
 */
class PayFailedDetainDialog(
    var payArg: PayArg,
    var payFailedDetainDialogCallback: PayFailedDetainCallback
) : BaseBottomPopupView(payArg.getActivity()) {
    // Remaining seconds of the countdown
    var count = 180
    // 1 once the user chose to open again, 0 otherwise
    var state = 0
    /**
     * Created with the dialog and started in initView. It is cancelled either when the countdown
     * reaches zero or in doAfterDismiss.
     */
    var timer = Timer()

    companion object {
        // Reports the close event with fixed parameters, then dismisses. state stays 0, so
        // doAfterDismiss will call the callback's close.
        private fun onCloseClick(dialog: PayFailedDetainDialog, view: View) {
            EventTracker.track(
                StringCodec.decode(""), EventTracker.buildParams(
                    accountState = StringCodec.decode(""),
                    couponQuantity = StringCodec.decode(""),
                    orderNumber = StringCodec.decode(""),
                    productType = StringCodec.decode("")
                )
            )
            dialog.onDismiss()
        }

        private fun onOpenClick(dialog: PayFailedDetainDialog, view: View) {
            // The event is tracked before the debounce check, so a rapid second tap is still
            // recorded even though it goes no further.
            val map = EventTracker.buildParams(
                accountState = StringCodec.decode(""),
                couponQuantity = StringCodec.decode(""),
                orderNumber = StringCodec.decode(""),
                productType = StringCodec.decode(""),
                productName = dialog.payArg.getGoods().showGoodsName ?: ""
            )
            EventTracker.track(StringCodec.decode(""), map)
            // isValid returns false when the same view passed a check less than 1000 ms ago, which
            // keeps a double tap from calling onShow twice.
            if (!DebouncingUtils.isValid(dialog.findViewById<LottieAnimationView>(R.id.tvOpen), 1000)) {
                return
            }
            dialog.payFailedDetainDialogCallback.onShow()
            // Must be set before onDismiss so that doAfterDismiss sees 1 and skips close.
            dialog.state = 1
            dialog.onDismiss()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvPrice).text = payArg.getGoods().showAmount
        // The text is the free-day count followed by a decoded suffix.
        findViewById<TextView>(R.id.tvInfo).text = StringBuilder()
            .append(payArg.getGoods().freeDay)
            .append(StringCodec.decode(""))
            .toString()

        // Runs every 1000 ms with no initial delay. The first tick runs at once and drops count
        // from 180 to 179, so the display starts at 179 seconds and the label is hidden on the
        // 180th tick.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Catching here keeps an exception from ending the Timer's thread, which would
                // stop all later ticks.
                try {
                    --count
                    if (count <= 0) {
                        timer.cancel()
                        findViewById<TextView>(R.id.tvCountInfo).visibility = View.GONE
                        return
                    }
                    findViewById<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE
                    val timeInfo = StringBuilder()
                        .append(StringCodec.decode(""))
                        .append(formatTime(count))
                        .toString()
                    // The text update is posted to the main thread because the task runs on the
                    // Timer's own thread.
                    runOnMain {
                        findViewById<TextView>(R.id.tvCountInfo).text = timeInfo
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 0, 1000)
    }

    /**
     * Splits a number of seconds into minutes and seconds joined by a colon, and gives any part
     * below 10 a decoded prefix. For 125, mm is 2 and ss is 5, so both parts take the prefix.
     */
    private fun formatTime(time: Int): String {
        val sb = StringBuilder()
        val mm = time / 60
        sb.append(if (mm < 10) StringCodec.decode("") + mm else mm.toString() + "").append(":")
        val ss = time % 60
        sb.append(if (ss < 10) StringCodec.decode("") + ss else ss.toString() + "")
        return sb.toString()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(
                this,
                it
            )
        }
        findViewById<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            onOpenClick(
                this,
                it
            )
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId() = R.layout.dialog_pay_failed_detain

    override fun onShow() {
        super.beforeShow()
        // productName falls back to an empty string when showGoodsName is null. Unlike the click
        // events, no orderNumber is sent.
        val map = EventTracker.buildParams(
            accountState = StringCodec.decode(""),
            couponQuantity = StringCodec.decode(""),
            productType = StringCodec.decode(""),
            productName = payArg.getGoods().showGoodsName ?: ""
        )
        EventTracker.track(StringCodec.decode(""), map)
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        bindClickListeners()
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Stops the countdown so that no more ticks touch the view after dismissal.
        timer.cancel()
        if (state == 0)
            payFailedDetainDialogCallback.close()
    }
}
