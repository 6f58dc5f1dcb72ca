/*
 * Shows a centred dialog after a successful payment, fills in the free-day count when it is
 * positive, and records analytics events when shown and on each button tap. onCreate sets the text
 * and binds the close and confirm buttons. Their companion handlers each track an event and
 * dismiss the dialog. Both buttons lead to the same outcome, because doAfterDismiss calls the
 * callback's close after any dismissal.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.PaySuccessCallback
import unnamed.StringCodec

/**
 * 支付成功提示自动续费
 */
class PaySuccessful4AutoRenewalDialog(
    var payArg: PayArg,
    var callback: PaySuccessCallback
) : BaseCenterPopupView(payArg.getActivity()) {

    companion object {
        /**
         * Tracks the close event with fixed parameters, then dismisses.
         */
        private fun onCloseClick(dialog: PaySuccessful4AutoRenewalDialog, view: View) {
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

        /**
         * Same flow as onCloseClick apart from the event it reports, so the callback cannot tell
         * which button was pressed.
         */
        private fun onSureClick(dialog: PaySuccessful4AutoRenewalDialog, view: View) {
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
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId() = R.layout.dialog_pay_successful_for_auto_renewal

    override fun onShow() {
        super.onShow()
        // productName falls back to an empty string when showGoodsName is null. No orderNumber is
        // included here.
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
        val day = payArg.getGoods().freeDay
        // When freeDay is 0 or negative, tvInfo keeps the text from the layout. For freeDay 7, the
        // text is a decoded prefix, then 7, then a decoded suffix.
        if (day > 0) {
            findViewById<TextView>(R.id.tvInfo).text = StringBuilder()
                .append(StringCodec.decode(""))
                .append(day)
                .append(StringCodec.decode(""))
                .toString()
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSureClick(
                this,
                it
            )
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(
                this,
                it
            )
        }
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Runs however the dialog was dismissed, so close is the only callback this dialog fires.
        callback.close()
    }
}
