/*
 * Draws a widget made to look like a spinning record. It inflates an offscreen layout, sets the
 * cover, background and alpha on it, and renders that view into a bitmap sized for the widget. The
 * bitmap and three record images go into a RemoteViews. That RemoteViews is then placed inside an
 * animation container layout and pushed to the widget. The bitmap is captured only after every
 * change to the inflated view, so later edits to that view would not show.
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
import unnamed.WidgetConfig
import unnamed.WidgetRequest
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * 创意2.2小组件-音乐旋转界面效果
 */
class CreativityRecordAdapter(widgetId: Int, widgetConfig: WidgetConfig) : WidgetAdapter(widgetId, widgetConfig, false) {

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widgetConfig: WidgetConfig,
    ) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because the view is never attached to a window; it exists only
        // to be drawn into a bitmap.
        val view = inflater.inflate(R.layout.view_widget_creativity_record_22_1, null)
        //小组件封面
        val ivFanBase = view.findViewById<ImageView>(R.id.ivFanBase)
        // The safe call skips the cover if the layout has no ivFanBase view.
        ivFanBase?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        //获取自定义数据
        var customConfig = widgetConfig.getConfig(CreativityConfig::class.java)
        if (customConfig == null) {
            customConfig = CreativityConfig.createDefault(widgetConfig.code)
        }
        // A separate default config, apart from customConfig, supplies the background resource
        // that the lambda below sets on ivBg.
        val defaultConfig = CreativityConfig.createDefault(widgetConfig.code)
        //页面元素
        //背景图
        val ivBg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)
        BackgroundLoader.loadBackground(context, ivBg, customConfig.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        AlphaApplier.applyAlpha(ivBg, customConfig.alpha)
        //设置图片
        val widgetSize = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
        // The first two entries from getWidgetSize are passed as the bitmap's dimensions.
        val bitmap = WidgetBitmapHelper.viewToBitmap(view, widgetSize[0], widgetSize[1])

        //加载到 remoteViews
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)
        // The record layers are set straight on the RemoteViews rather than drawn into the bitmap,
        // so they stay separate image views in the widget layout.
        remoteViews.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        remoteViews.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        remoteViews.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)
        remoteViews.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // 设置动画
        val animContainerRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing the container first means each render holds exactly one copy of the content,
        // not one more per call.
        animContainerRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animContainerRemoteViews.addView(R.id.flAnimationContainer, remoteViews)
        appWidgetManager.updateAppWidget(widgetId, animContainerRemoteViews)
    }
}
