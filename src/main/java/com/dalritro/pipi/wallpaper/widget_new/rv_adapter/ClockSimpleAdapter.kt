/*
 * Renders the simple clock widget. It picks one of three layouts by widget code and puts one text
 * colour on four clock views. For codes other than _42 it adds a month/day line, then sets
 * hour-format strings on textClock3, a bitmap background and a click intent. render stores the
 * Context and calls refresh. A main-thread EventBus DeviceStatusEvent calls refresh again with
 * that Context, and this also recomputes the date from the current Calendar.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.DateTextHelper
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetAdapter
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

class ClockSimpleAdapter(widgetId: Int, config: WidgetConfig) : WidgetAdapter(widgetId, config, false) {
    
    /**
     * Kept from the last render for event-driven redraws. It is null until render runs, and
     * refresh then returns early.
     */
    private var context: Context? = null
    
    override fun render(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {
        this.context = context
        refresh()
    }
    
    private fun refresh() {
        // Uses the adapter's widgetConfig because the event path has no config argument.
        val config = widgetConfig
        val context = this.context ?: return
        val customConfig = config.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forCode(config.code)
        val defaultConfig = ClockCustomConfig.forCode(config.code)

        // Clock_Simple_42 and Clock_Simple_44 have their own layouts; every other code falls to
        // the _22 layout.
        val remoteViews = createRemoteViews(
            context,
            when (config.code) {
                WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1
                WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1
                else -> R.layout.layout_widget_clock_simple_22_1
            }
        )

        // A disabled custom colour falls back to the default colour for this code.
        val textColor = (if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor).color

        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)


        // Only the _44 and _22 paths colour and fill text2; the _42 path skips the date line
        // entirely.
        if (config.code != WidgetType.Clock_Simple_42.code) {
            remoteViews.setTextColor(R.id.text2, textColor)
            // Calendar.MONTH is zero-based, so January's 0 becomes 1 before formatting.
            // DAY_OF_MONTH is already 1-based.
            val format1 = DateTextHelper.formatNumber(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val format2 = DateTextHelper.formatNumber(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            // The text is month, a decoded separator and the day. It is fixed when refresh runs,
            // so it keeps that date until the next refresh.
            remoteViews.setTextViewText(R.id.text2, format1 + StringDecoder.decode("") + format2 + "")
        }



        // is24HourFormat chooses between two decoded format strings, which setCharSequence applies
        // to textClock3 by decoded method name.
        val formatName = (if (customConfig.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode(""))
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), formatName)
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), formatName)

        val widgetLayoutParams = WidgetBitmapHelper.createLayoutParams(context, config)
        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = widgetLayoutParams
        }

        BackgroundLoader.loadBackground(context, iv, customConfig.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)       // 设置默认背景
        }
        // Renders the off-screen ImageView into a bitmap at the layout size with the custom alpha,
        // since RemoteViews takes a bitmap and not the view.
        val bgBitmap = WidgetBitmapHelper.createBackgroundBitmap(iv, widgetLayoutParams.width, widgetLayoutParams.height, alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.ivBg, bgBitmap)


        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView, createPendingIntent(context, widgetId))
        // Uses getInstance because refresh has no manager parameter on the event path.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // Redraws only for status events whose text contains the decoded value; others are
        // ignored.
        if (msg.statusText().contains(StringDecoder.decode(""))) {
            refresh()
        }
    }
}
