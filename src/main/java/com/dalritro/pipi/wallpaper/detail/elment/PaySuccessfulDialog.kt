/*
 * Shows a centred popup after a successful payment, with a tvFinish text button and a close icon,
 * and sends analytics events when it appears and when either control is tapped. As with the
 * failure popup, init sets eventName and activityType from eventHelper when it has non-empty
 * values. The show event also adds a payStatus taken from eventHelper.payScene. Both controls pass
 * 0 to callBack and then call onDismiss, so the caller cannot tell which one was tapped.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * DES:支付成功弹框
 */
@SuppressLint("ViewConstructor")
class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback2<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    /**
     * Default event name, which init replaces only when eventHelper supplies a non-empty one.
     */
    var eventName: String = StringCodec.decode("")

    var activityType: String = StringCodec.decode("")

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    init {
        // A null eventHelper or a null name becomes an empty string here, so the default is kept.
        if (!TextUtils.isEmpty(this.eventHelper?.eventName ?: "")) {
            eventName = this.eventHelper?.eventName ?: ""
        }
        if (!TextUtils.isEmpty(this.eventHelper?.activityType ?: "")) {
            activityType = this.eventHelper?.activityType ?: ""
        }
    }


    /**
     * Popup width is the screen width minus 64dp; for example, a 720px screen at density 2 gives
     * 720 - 128 = 592px.
     */
    override fun getMaxWidth(): Int {
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))
    }

    override fun onShow() {
        super.onShow()
        // Missing values fall back to empty strings, and payMethod falls back to 1.
        EventTracker.track(eventName,
            EventTracker.buildParams(
                activityType = activityType,
                pageTitle = StringCodec.decode(""),
                actionType = StringCodec.decode(""),
                goodsName = vipProductBean?.showGoodsName ?: "",
                orderNumber = this.eventHelper?.bean?.execId ?: "",
                payStatus = this.eventHelper?.payScene?.info ?: "",
                entrancePage = this.eventHelper?.fromPage ?: "",
                payMethod = this.eventHelper?.payMode?.code ?: 1
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            // This event includes payMethod but leaves out the goods name and order number.
            EventTracker.track(
                eventName,
                EventTracker.buildParams(
                    activityType = activityType,
                    entrancePage = this.eventHelper?.fromPage ?: "",
                    payMethod = this.eventHelper?.payMode?.code ?: 1,
                    pageTitle = StringCodec.decode(""),
                    buttonName = StringCodec.decode(""),
                    actionType = StringCodec.decode("")
                )
            )
            callBack.call(0)
            onDismiss()
        }
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close event leaves out payMethod, goods name and order number, unlike the
            // tvFinish event.
            EventTracker.track(
                eventName,
                EventTracker.buildParams(
                    activityType = activityType,
                    pageTitle = StringCodec.decode(""),
                    buttonName = StringCodec.decode(""),
                    actionType = StringCodec.decode(""),
                    entrancePage = this.eventHelper?.fromPage ?: "")
            )
            callBack.call(0)
            onDismiss()
        }
    }
}
