/*
 * Shows a bottom sheet whose web view loads an agreement page and reports the user's choice
 * through the callback. onCreate wires the views once, and onShow sends one event to
 * JsonEventReporter and one to EventTracker. Tapping close passes 0 and tapping agree passes 1.
 * Each tap first records its own tracking event, then calls back, then dismisses the sheet.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AppConfig
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.JsonEventReporter
import unnamed.PayArg
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 底部自动续费弹窗,webview控件展示协议内容
 *
 * @property payArg 支付参数
 */
class AutoRenewalProxyDialog(private val payArg: PayArg, private val callback: Callback2<Int>) :
    BottomPopupView(payArg.activity) {

    /**
     * The layout must contain the webView, ivClose and btnAgree ids, or the lookups in initViews
     * fail.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    /**
     * Runs each time the popup is displayed, so both reports go out once per showing, not once per
     * instance.
     */
    override fun onShow() {
        super.onShow()
        // A null showGoodsId becomes an empty string, so the report is still sent.
        JsonEventReporter.reportEvent(
            AppConfig.currentUserId(), payArg.showGoods.showGoodsId ?: "",
            StringCodec.decode(""), StringCodec.decode("")
        )
        EventTracker.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker.createEvent(
                payArg.eventHelper?.activityType ?: "",
                cIe = StringCodec.decode(""),
                cId = StringCodec.decode(""),
                showGoodsId = payArg.showGoods.showGoodsName ?: ""
            )
        )
    }

    private fun initViews() {
        // The page address comes from UserManager.getPlatformCode() and is loaded once, when the
        // popup is created.
        findViewById<SmartWebView>(R.id.webView).loadUrl(UserManager.getPlatformCode())
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(
                payArg.eventHelper?.eventName ?: "",
                EventTracker.createEvent(
                    payArg.eventHelper?.activityType ?: "",
                    cIe = StringCodec.decode(""),
                    cIb = StringCodec.decode(""),
                    cId = StringCodec.decode(""),
                    showGoodsId = payArg.showGoods.showGoodsName ?: ""
                )
            )
            // The callback fires before dismiss, so the receiver gets the result while the sheet
            // is still attached; 0 means closed without agreeing.
            this.callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            EventTracker.track(
                payArg.eventHelper?.eventName ?: "",
                EventTracker.createEvent(
                    payArg.eventHelper?.activityType ?: "",
                    cIe = StringCodec.decode(""),
                    cIb = StringCodec.decode(""),
                    cId = StringCodec.decode(""),
                    showGoodsId = payArg.showGoods.showGoodsName ?: ""
                )
            )
            // 1 marks agreement. Like close, this handler has no debounce check.
            this.callback.call(1)
            dismiss()
        }
    }

}
