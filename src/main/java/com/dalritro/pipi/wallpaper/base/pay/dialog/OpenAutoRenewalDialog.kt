/*
 * Presents a centered auto-renewal offer as wide as the screen, filling in free-day counts from
 * the pay arguments and reporting views and taps to EventTracker. onCreate fills in the text
 * before it attaches the listeners. Closing only tracks the tap and dismisses. Opening tracks the
 * tap and then, if the tap passes a one-second debounce, calls onOpen and dismisses.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.OpenCallback
import unnamed.PayArg
import unnamed.StringCodec

/**
 * 自动续费弹窗
 */
class OpenAutoRenewalDialog(
    var payArg: PayArg,
    var callback: OpenCallback
) :
    BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_auto_renwal
    }

    /**
     * Returns the full screen width as the popup's maximum, so the layout can span edge to edge.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.createEvent(
                StringCodec.decode(""),
                cIe = StringCodec.decode(""),
                cId = StringCodec.decode(""),
                showGoodsId = payArg.showGoods.showGoodsName ?: ""
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        bindVipInfo()
        bindListeners()
    }

    private fun bindVipInfo() {
        val vipProduct = payArg.goods
        // tvVipInfo is overwritten only when goods exists and offers more than zero free days.
        // With null goods, or a freeDay of 0 or less, the layout's own text stays.
        if (vipProduct != null && vipProduct.freeDay > 0){
            val freeDay = vipProduct.freeDay
            val content = "$freeDay"+ StringCodec.decode("")
            findViewById<TextView>(R.id.tvVipInfo).text = content
        }
        // showGoods.freeDay is used without a check, so a value of 0 is still rendered, e.g. "+0"
        // in tvFreeNum.
        val showGoodsFreeDay = payArg.showGoods.freeDay
        // Builds two appended segments, each with its own parsed color. Each setForegroundColor
        // applies to the segment appended just before it.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append("$showGoodsFreeDay"+ StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .create()
        // For a freeDay of 7 this shows "+7".
        findViewById<TextView>(R.id.tvFreeNum).text="+$showGoodsFreeDay"+""
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.createEvent(
                    StringCodec.decode(""),
                    cIe = StringCodec.decode(""),
                    cIb = StringCodec.decode(""),
                    cId = StringCodec.decode("")
                )
            )
            // No callback is invoked here, so the caller is not told about a close.
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            // Tracking runs before the debounce check, so every tap is reported even when onOpen
            // is skipped.
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.createEvent(
                    StringCodec.decode(""),
                    cIe = StringCodec.decode(""),
                    cIb = StringCodec.decode(""),
                    cId = StringCodec.decode(""),
                    showGoodsId = payArg.showGoods.showGoodsName ?: ""
                )
            )
            // isValid rejects a repeat tap on tvOpen within 1000 ms of the last accepted one. Taps
            // at 0 ms and 400 ms give a single onOpen.
            if(!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen),1000)){
                return@setOnClickListener
            }
            // onOpen runs before dismiss, while the dialog is still showing.
            callback.onOpen()
            dismiss()
        }
    }
}
