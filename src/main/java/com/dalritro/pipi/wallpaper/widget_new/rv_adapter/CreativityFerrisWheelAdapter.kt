/*
 * Renders the creativity Ferris wheel widget by inflating a shared 2×2 template and loading the
 * configured background into its bg view with the config's alpha. That view is rasterized at a
 * size derived from the widget config, and the bitmap is placed into the Ferris wheel RemoteViews
 * layout. The stored CreativityConfig is used when present, otherwise a per-code default. A second
 * default supplies the placeholder background, and one updateAppWidget call publishes the result.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.WidgetAdapter
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

/**
 * ✅ 创意摩天轮挂件
 */
class CreativityFerrisWheelAdapter(widgetId: Int, widgetConfig: WidgetConfig) :
        WidgetAdapter(widgetId, widgetConfig, false) {


    override fun render(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetRequest: WidgetRequest,
            widgetConfig: WidgetConfig
    ) {
        // 加载自定义类型视图
        val customView =
                LayoutInflater.from(context)
                        .inflate(R.layout.layout_widget_custom_remote_temple_22, null)

        // 获取额外配置
        var extraObject = widgetConfig.getConfig(CreativityConfig::class.java)
        // A null stored config falls back to this code's default, so extraObject is non-null from
        // here on.
        if (extraObject == null) {
            extraObject = CreativityConfig.createDefault(widgetConfig.code)
        }

        // 获取默认配置用于回退
        val defaultCfg = CreativityConfig.createDefault(widgetConfig.code)

        // 加载背景
        val iv_bg = customView.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // On a failed load, the placeholder shows this code's default background resource.
        BackgroundLoader.load(
                context = context,
                view = iv_bg,
                choose = extraObject.backgroundColor,
                placeholder = { iv_bg.setImageResource(defaultCfg.backgroundColor.resId) })
        AlphaApplier.applyAlpha(iv_bg,extraObject.alpha)


        val remoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_ferriswheel_22_1)


        // The bitmap is taken after the background and alpha are set, so both appear in its
        // pixels; createBitmapFromConfig reads the size from widgetConfig.
        val bitmap = WidgetBitmapHelper.createBitmapFromConfig(view = customView, widgetConfig)

        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView,createPendingIntent(context, getWidgetId()))

        // 更新 Widget
        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }
}
