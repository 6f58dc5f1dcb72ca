/*
 * Renders the 2×2 and 4×2 vitality clock widgets into one RemoteViews. It resolves the saved
 * ClockCustomConfig, or a per-code default, and picks the layout by widget code. It then tints the
 * clock text views, swaps in a weekday image, sets the clock format on textClock2, and rasterizes
 * a background into a bitmap. A separately built default config supplies fallbacks when the user's
 * text colour is disabled or the background fails to load. Every change is queued on the same
 * RemoteViews before the single updateAppWidget call at the end.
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

import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.WidgetAdapter
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

/**
 * ✅ 极简快乐电子钟挂件 Adapter
 * <p>
 * 支持 2×2 和 4×2 的电子钟挂件。
 */
class ClockVitalityAdapter(widgetId: Int, widgetConfig: WidgetConfig) :
        WidgetAdapter(widgetId, widgetConfig, false) {

    override fun render(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetRequest: WidgetRequest,
            widgetConfig: WidgetConfig
    ) {
        // When no config is stored, the default for this widget code replaces it, so config is
        // non-null for every later step.
        var config = widgetConfig.getConfig(ClockCustomConfig::class.java)
        if (config == null) {
            config = ClockCustomConfig.forCode(widgetConfig.code)
        }

        // A second default is kept apart from config, because config may come from storage and
        // cannot then serve as the fallback source.
        val defaultCfg = ClockCustomConfig.forCode(widgetConfig.code)

        // Only the 4×2 code selects the 42 layout; any other code falls back to the 2×2 layout.
        val layoutId = if (widgetConfig.code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
        val remoteViews = createRemoteViews(context, layoutId)

        // 颜色
        val finalTextColor = if (config.textColor.disable) defaultCfg.textColor else config.textColor
        // The user's colour is used unless it is marked disabled, in which case the default
        // config's colour applies.
        val textColor = finalTextColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        if (widgetConfig.code == WidgetType.Clock_Vitality_22.code) {
            // 2×2 也应用文字颜色到 textClock3
            remoteViews.setTextColor(R.id.textClock3, textColor)
        }

        // 星期
        val weekString = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the digit appended to
        // the decoded prefix follows the day, e.g. 4 on a Wednesday.
        val resId = context.resources.getIdentifier(
                StringCodec.decode("") + weekString,
                StringCodec.decode(""),
                context.packageName
        )
        // getIdentifier returns 0 when no matching resource exists; the weekday image then keeps
        // whatever the layout defines.
        if (resId != 0) {
            remoteViews.setImageViewResource(R.id.ivWeekDay, resId)
        }

        // 时间格式
        val targetFormat = if (getWidgetConfig().code == WidgetType.Clock_Vitality_22.code) {
            // The format depends on both widget size and the 24-hour flag, so four combinations
            // are possible.
            StringCodec.decode(if (config.is24HourFormat) "" else "")
        } else {
            StringCodec.decode(if (config.is24HourFormat) "" else "")
        }
        // setCharSequence invokes the named setter on textClock2 when the host applies the views;
        // textClock1 and textClock3 keep their layout formats.
        remoteViews.setCharSequence(
                R.id.textClock2,
                StringCodec.decode(""),
                targetFormat
        )

        remoteViews.setCharSequence(
                R.id.textClock2,
                StringCodec.decode(""),
                targetFormat
        )

        // 背景
        val layoutParams = WidgetBitmapHelper.createLayoutParams(context, widgetConfig)
        // RemoteViews cannot host an arbitrary view, so the background is drawn into an off-screen
        // ImageView sized by layoutParams and shipped as a bitmap.
        val backgroundView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            this.layoutParams = layoutParams
        }
        // If the chosen background cannot be loaded, the placeholder draws the default config's
        // background resource instead.
        BackgroundLoader.load(
                context = context,
                view = backgroundView,
                choose = config.backgroundColor,
                placeholder = { backgroundView.setImageResource(defaultCfg.backgroundColor.resId) }
        )
        // The alpha is passed into createBitmap, so the transparency is baked into the pixels
        // rather than set on the remote ImageView.
        remoteViews.setImageViewBitmap(
                com.strawberry.cmbz.R.id.ivBg,
                WidgetBitmapHelper.createBitmap(backgroundView,
                        layoutParams.width,
                        layoutParams.height,
                        alpha = config.alpha)
        )

        // A tap anywhere on rootView fires the pending intent built for this widget id.
        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView,createPendingIntent(context, getWidgetId()))

        // 更新 Widget
        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }
}
