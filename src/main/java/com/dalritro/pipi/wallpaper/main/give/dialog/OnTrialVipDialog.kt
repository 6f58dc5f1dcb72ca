/*
 * Shows a centered popup as wide as the screen that offers a VIP trial. On creation it starts a
 * pulse on the main panel and fills the subtitle from PayManager, or uses a decoded fallback
 * string when that value is empty. Tapping close records a tracking event and dismisses the
 * dialog. Tapping the panel records an event and opens the detail page through DetailNavigator.
 * The dialog registers with EventBus when attached and unregisters on dismiss; a sticky
 * EventMessage2 sets closeState to 1 before dismissing, so closeCall receives 1 on that path and 0
 * otherwise.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailNavigator
import unnamed.EventMessage2
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * File: OnTrialVipDialog
 * Description: 试用VIP弹窗
 * @param mContext 上下文
 * @param closeCall 关闭后回调(0-默认关闭 1-收到消息事件后关闭)
 */
class OnTrialVipDialog(var mContext: Context, var closeCall: (Int) -> Unit) : BaseCenterPopupView(mContext) {

    /**
     * Value handed to closeCall on dismiss; it stays 0 unless onMessageEvent ran first.
     */
    var closeState = 0
    override fun getImplLayoutId() = R.layout.dialog_on_trial_vip

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Sticky, so an EventMessage2 posted before this dialog registered is still delivered on
     * registration and closes it at once; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: EventMessage2) {
        // Must be set before onDismiss, which reads it when invoking closeCall.
        closeState = 1
        onDismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription starts with window attachment and is removed in onDismiss, so events
        // only reach a dialog that is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                buttonName = StringCodec.decode("")
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startPulse()
        val buttonSubText = PayManager.getSupportButtonSubTextValue()
        // A null or empty value from PayManager falls back to the decoded constant.
        findViewById<TextView>(R.id.tvOnTrialVip).setText(
            if (TextUtils.isEmpty(buttonSubText)) {
                StringCodec.decode("")
            } else {
                buttonSubText
            }
        )
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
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
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // A panel tap does not dismiss the dialog; it only tracks and navigates, with fromPage
            // set on the EventHelper first.
            DetailNavigator.navigate(
                mContext, EventHelper().apply {
                    fromPage = StringCodec.decode("")
                }
            )
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
        // Called after unregistering, with 1 if the event closed the dialog and 0 for the close
        // button or any other dismissal.
        closeCall.invoke(closeState)
    }
}
