/*
 * Renders the clock widget in one pass each time render is called. It picks the _42 or _22 layout
 * from the widget code and applies one text colour. It then sets the hour-format strings on
 * textClock1, draws the background into a bitmap and sends the views through the supplied
 * AppWidgetManager. It keeps no Context and subscribes to no events, so the widget only changes
 * when render runs again.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import unnamed.BackgroundLoader
import unnamed.StringDecoder
import unnamed.WidgetAdapter
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

class ClockKulomiAdapter(widgetId: Int, config: WidgetConfig) : WidgetAdapter(widgetId, config, false) {
    
    override fun render(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {
        // The saved config falls back to the defaults for this code. defaultConfig is still needed
        // separately for a disabled colour and the background fallback.
        val customConfig = config.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forCode(config.code)
        val defaultConfig = ClockCustomConfig.forCode(config.code)

        // Only Clock_Kulomi_42 gets the larger layout; any other code uses the _22 layout.
        val remoteViews = createRemoteViews(context, if (config.code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1 else R.layout.layout_widget_clock_kulomi_22_1)

        val textColor = (if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor).color

        remoteViews.setTextColor(R.id.textClock1, textColor)

        remoteViews.setTextColor(R.id.text1, textColor)
        remoteViews.setTextColor(R.id.text2, textColor)

        // These three views are coloured only under the _42 code, so the _22 path never touches
        // them.
        if (config.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)
            remoteViews.setTextColor(R.id.text3, textColor)
        }



        // is24HourFormat chooses between two decoded format strings. setCharSequence then calls a
        // view method by its decoded name on textClock1 with that value.
        val formatName = (if (customConfig.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode(""))
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), formatName)
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), formatName)

        val widgetLayoutParams = WidgetBitmapHelper.createLayoutParams(context, config)
        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = widgetLayoutParams
        }

        BackgroundLoader.loadBackground(context, iv, customConfig.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)       // 设置默认背景
        }
        // The background is drawn through the off-screen ImageView into a bitmap at the layout
        // size with the custom alpha, because RemoteViews can only take a bitmap here.
        val bgBitmap = WidgetBitmapHelper.createBackgroundBitmap(iv, widgetLayoutParams.width, widgetLayoutParams.height, alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.ivBg, bgBitmap)


        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView, createPendingIntent(context, widgetId))

        // Uses the manager passed to render, the only entry point of this adapter.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
