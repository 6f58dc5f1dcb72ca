/*
 * Shows a bottom sheet that states the free-trial subscription rule for the goods in PayArg and
 * asks the user to agree or close. onCreate fills in the rule text, wires both buttons and starts
 * a one-second countdown that keeps agree disabled until remainingSeconds reaches zero. onDestroy
 * cancels any pending tick. Each button sends tracking events, passes 1 (agree) or 0 (close) to
 * the callback and dismisses the sheet.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import unnamed.AppConfig
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.JsonEventReporter
import unnamed.PayArg
import unnamed.StringCodec

class SubscriptionRuleDialog(
    private val params: PayArg,
    private val callback: Callback2<Int>
) : BottomPopupView(params.activity) {
    // Seconds left before the agree button is enabled; defaults to 3
    private var remainingSeconds: Int = AdManager.adConfig?.alipayRemainTime ?: 3

    /**
     * One shared Runnable instance, so removeCallbacks in onDestroy cancels the same object that
     * updateAgreeButton posts.
     */
    private val countdownTask = Runnable { this.countdownTick() }
    /**
     * Each tick subtracts one second; updateAgreeButton then either posts the next tick or enables
     * the button.
     */
    private fun countdownTick() {
        remainingSeconds--
        updateAgreeButton()

    }

    private fun initRuleText() {
        val dateFormat = SimpleDateFormat(StringCodec.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()

        val beginDate = TimeUtils.date2String(calendar.time, dateFormat)
        // freeDayType selects the unit of freeDay: 2 = hours, 3 = minutes, otherwise days
        val field: Int = when (params.goods.freeDayType) {
            2 -> Calendar.HOUR_OF_DAY
            3 -> Calendar.MINUTE
            else -> Calendar.DATE
        }
        // For example, freeDayType 2 with freeDay 24 moves the calendar 24 hours ahead, while
        // freeDayType 1 with freeDay 7 moves it seven days.
        calendar.add(field, params.goods.freeDay)
        val endDate = TimeUtils.date2String(calendar.time, dateFormat)


        val ruleTemplate = params.goods.commodityAttention ?: ""
        // A null or empty commodityAttention leaves the rule blank; otherwise the template gets
        // beginDate and endDate as its first two format arguments.
        val ruleText = if (ruleTemplate.isNotEmpty()) {
            String.format(ruleTemplate, beginDate, endDate)
        } else ""
        (findCachedView(R.id.tvRule) as TextView).text = ruleText
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener { view ->
            onCloseClick(view)

        }
        (findCachedView(R.id.tvAgree) as TextView).setOnClickListener { view ->
            onAgreeClick(view)

        }
    }

    
    /**
     * Unlike closing, agreeing also reports through JsonEventReporter before tracking, then passes
     * 1 to the callback and dismisses.
     */
    private fun onAgreeClick(view: View?) {
        JsonEventReporter.reportEvent(
            AppConfig.channel,
            params.goods.showGoodsId ?: "",
            StringCodec.decode(""),
            StringCodec.decode("")
        )
        EventTracker.track(
            eventName = params.eventHelper?.eventName ?: "",
            message = EventTracker.copy(
                activityNum = params.eventHelper?.activityType ?: "",
                status = StringCodec.decode(""),
                serItem = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                title = params.goods.showGoodsName ?: ""
            )
        )
        callback.call(1)
        dismiss()

    }

    
    private fun onCloseClick(v: View?) {
        EventTracker.track(
            eventName = params.eventHelper?.eventName ?: "",
            message = EventTracker.copy(
                activityNum = params.eventHelper?.activityType ?: "",
                status = StringCodec.decode(""),
                serItem = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                title = params.goods.showGoodsName ?: ""
            )
        )
        callback.call(0)
        dismiss()

    }

    
    private fun updateAgreeButton() {
        // With the default of 3, the label shows 3, then 2, then 1, a second apart, and the third
        // tick enables the button; a starting value of zero or less enables it at once.
        if (remainingSeconds > 0) {
            (findCachedView(R.id.tvAgree) as TextView).text =
                StringCodec.decode("") + remainingSeconds + StringCodec.decode("")
            (findCachedView(R.id.tvAgree) as TextView).postDelayed(countdownTask, 1000)
            (findCachedView(R.id.tvAgree) as TextView).isEnabled = false

        } else {
            (findCachedView(R.id.tvAgree) as TextView).text = StringCodec.decode("")
            (findCachedView(R.id.tvAgree) as TextView).isEnabled = true

        }

    }

    /**
     * clearCache empties this map, so later lookups search the view tree again.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    public override fun getImplLayoutId(): Int = R.layout.dialog_subscription_rule
    /**
     * Once the sheet is shown, reports through the same two channels as agreeing does, though this
     * tracked message carries no serItem.
     */
    public override fun doAfterShow() {
        super.doAfterShow()
        JsonEventReporter.reportEvent(
            AppConfig.channel,
            params.goods.showGoodsId ?: "",
            StringCodec.decode(""),
            StringCodec.decode("")
        )
        EventTracker.track(
            eventName = params.eventHelper?.eventName ?: "",
            message = EventTracker.copy(
                activityNum = params.eventHelper?.activityType ?: "",
                status = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                title = params.goods.showGoodsName ?: ""
            )
        )

    }

    public override fun onCreate() {
        super.onCreate()
        initRuleText()
        updateAgreeButton()
    }

    /**
     * Cancels a pending tick so countdownTask cannot run after the dialog is destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        (findCachedView(R.id.tvAgree) as TextView).removeCallbacks(countdownTask)

    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // The return inside getOrPut exits findCachedView with null and stores nothing, so a
        // missing id is searched for again on every call.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }
}
