/*
 * Centered popup that shows a day count and a three-part, individually colored info line. The
 * middle part of that line is clickable and opens the QQ customer service link through the held
 * activity. Both buttons dismiss the popup. onDismiss then calls closeCallback. dayNum is read
 * only while the views are set up in onCreate.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import kotlinx.android.synthetic.main.dialog_ky_success.view.*
import unnamed.CustomerServiceLauncher
import unnamed.StringCodec

@SuppressLint("ViewConstructor")
class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_ky_success

    /**
     * Read once in initView during onCreate, so changes made after the popup is created are not
     * shown.
     */
    var dayNum = 7

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    private fun initView() {
        tvNum.text = dayNum.toString()

        // The text and color strings are decoded at runtime; each setForegroundColor and
        // setClickSpan applies to the segment appended just before it.
        SpanUtils.with(tvInfo)
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .setClickSpan(object : ClickableSpan() {
                // Uses the activity field rather than the view context to open the customer
                // service link.
                override fun onClick(widget: View) {
                    CustomerServiceLauncher.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            }).append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .create()
        imgClose.setOnClickListener {
            onCloseClick(it)
        }
        tvSure.setOnClickListener {
            onSureClick(it)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun onSureClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Invoked after base teardown for every dismissal path.
        closeCallback.invoke()
    }
}
