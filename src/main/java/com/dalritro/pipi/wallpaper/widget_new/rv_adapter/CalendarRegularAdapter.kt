/*
 * Draws the regular calendar widget into RemoteViews and pushes it to the home screen. The views
 * get the weekday and today's date text, one text colour on four text views, a bitmap background
 * and a click intent. render stores the Context and hands off to refresh, so a later main-thread
 * EventBus DeviceStatusEvent can redraw with that same Context. Colours and the background come
 * from the saved CalendarCustomConfig, with the defaults for the widget code as fallback.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetAdapter
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

class CalendarRegularAdapter(widgetId: Int, config: WidgetConfig) : WidgetAdapter(widgetId, config, false) {
    
    /**
     * Kept from the last render so the event handler can redraw. It is null until render runs, and
     * refresh returns early in that case.
     */
    private var context: Context? = null
    
    override fun render(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {
        this.context = context
        refresh()
    }
    
    private fun refresh() {
        // Reads the adapter's own widgetConfig, because refresh is also called from the event
        // handler, which has no config argument.
        val config = widgetConfig
        val context = this.context ?: return
        val customConfig = config.getConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.forCode(config.code)
        // defaultConfig is kept apart from customConfig so that a disabled colour or the
        // background fallback can still use the default values.
        val defaultConfig = CalendarCustomConfig.forCode(config.code)
        // Only Calendar_Regular_1 gets the red layout; every other code, unknown ones included,
        // gets the clouds layout.
        val remoteViews = createRemoteViews(context, if (config.code == WidgetType.Calendar_Regular_1.code) R.layout.layout_widget_non_mainstream_red_22 else R.layout.layout_widget_cute_clouds_22)

        remoteViews.setTextViewText(R.id.textClock2, WidgetBitmapHelper.getWeekdayName())
        remoteViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getTodayDateString())

        // A disabled custom colour means the default is used. For example, textColor.disable =
        // true picks defaultConfig.textColor.color.
        val textColor = (if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor).color

        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)


        val widgetLayoutParams = WidgetBitmapHelper.createLayoutParams(context, config)
        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = widgetLayoutParams
        }

        BackgroundLoader.loadBackground(context, iv, customConfig.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)       // 设置默认背景
        }
        // RemoteViews cannot carry a live ImageView, so the view is rendered into a bitmap sized
        // by the layout params, with the custom alpha applied.
        val bgBitmap = WidgetBitmapHelper.createBackgroundBitmap(iv, widgetLayoutParams.width, widgetLayoutParams.height, alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.ivBg, bgBitmap)


        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView, createPendingIntent(context, widgetId))
        // Gets the manager via getInstance because refresh has no manager parameter when the event
        // handler calls it.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // Only status events whose text contains the decoded value trigger a redraw; all others
        // are ignored.
        if (msg.statusText().contains(StringDecoder.decode(""))) {
            refresh()
        }
    }
}
