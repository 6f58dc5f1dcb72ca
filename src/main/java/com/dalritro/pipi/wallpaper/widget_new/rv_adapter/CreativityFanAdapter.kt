/*
 * Renders the three 2×2 creativity fan widgets in two layers. A locally inflated view holds the
 * fan base and a configurable background, and it is rasterized to a bitmap. A RemoteViews layout
 * places that bitmap under separate fan and fan-layer images. The widget code picks the image set
 * at every step, and Fan1 serves as the fallback for any code that is neither Fan2 nor Fan3. The
 * finished views are nested inside an animation container, and that container is what gets sent to
 * AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.WidgetAdapter
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

/**
 * ✅ 创意小风扇挂件
 * <p>
 * 支持 2×2 大小：Fan1_22, Fan2_22, Fan3_22
 */
class CreativityFanAdapter(widgetId: Int, widgetConfig: WidgetConfig) :
        WidgetAdapter(widgetId, widgetConfig, false) {

    override fun render(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetRequest: WidgetRequest,
            widgetConfig: WidgetConfig
    ) {
        // 加载自定义类型视图
        val customView =
                LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)

        // 设置风扇底座（根据挂件类型区分）
        val iv_fan_base = customView.findViewById<ImageView>(R.id.ivFanBase)
        // The null-safe call means a layout without ivFanBase skips the base image instead of
        // failing.
        iv_fan_base?.let {
            // Fan3 and Fan2 are matched explicitly; every other code gets the Fan1 base.
            val resId = when {
                widgetConfig.code == WidgetType.Creativity_Fan3_22.code ->
                    R.mipmap.img_widget_creativity_fan3_22_4
                widgetConfig.code == WidgetType.Creativity_Fan2_22.code ->
                    R.mipmap.img_widget_creativity_fan2_22_4
                else -> R.mipmap.img_widget_creativity_fan1_22_4
            }
            it.setImageResource(resId)
        }

        // 获取额外配置
        var extraObject = widgetConfig.getConfig(CreativityConfig::class.java)
        // A missing stored config is replaced by this code's default, so extraObject is non-null
        // below.
        if (extraObject == null) {
            extraObject = CreativityConfig.createDefault(widgetConfig.code)
        }

        // This separate default supplies the placeholder background when loading the chosen one
        // fails.
        val defaultCfg = CreativityConfig.createDefault(widgetConfig.code)

        val iv_bg = customView.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)
        BackgroundLoader.load(
                context = context,
                view = iv_bg,
                choose = extraObject.backgroundColor,
                placeholder = { iv_bg.setImageResource(defaultCfg.backgroundColor.resId) })

        // 应用透明度
        AlphaApplier.applyAlpha(iv_bg, extraObject.alpha)

        // 将视图转换为Bitmap
        val widgetSizes = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
        // The capture happens after the background and alpha are applied, so both end up in the
        // bitmap; widgetSizes holds the width at index 0 and the height at index 1.
        val bitmap = WidgetBitmapHelper.createBitmap(customView, widgetSizes[0], widgetSizes[1])

        // 创建 RemoteViews
        val remoteViews = createRemoteViews(
                context,
                if (widgetConfig.code == WidgetType.Creativity_Fan3_22.code)
                    R.layout.layout_widget_creativity_fan_22_2
                else R.layout.layout_widget_creativity_fan_22_1
        )

        // Only the background layer is a bitmap; the fan images set below stay separate
        // resource-backed views on top of it.
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)

        // 设置风扇资源（根据挂件类型区分）
        if (widgetConfig.code == WidgetType.Creativity_Fan3_22.code) {
            // Each branch sets a matching pair, the _3 image on ivFan and the _2 image on
            // ivFanLayer, from the same set as the _4 base chosen earlier.
            remoteViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
            remoteViews.setImageViewResource(
                    R.id.ivFanLayer,
                    R.mipmap.img_widget_creativity_fan3_22_2
            )
        } else if (widgetConfig.code == WidgetType.Creativity_Fan2_22.code) {
            remoteViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
            remoteViews.setImageViewResource(
                    R.id.ivFanLayer,
                    R.mipmap.img_widget_creativity_fan2_22_2
            )
        } else {
            remoteViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
            remoteViews.setImageViewResource(
                    R.id.ivFanLayer,
                    R.mipmap.img_widget_creativity_fan1_22_2
            )
        }
        // 构造容器布局来添加动画布局
        val containerViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing the container first keeps repeated renders from stacking copies of the fan
        // layout inside flAnimationContainer.
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(R.id.flAnimationContainer, remoteViews)

        // The click intent for this widget id targets rootView inside the fan layout.
        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView,createPendingIntent(context, getWidgetId()))

        // 更新 Widget
        appWidgetManager.updateAppWidget(getWidgetId(), containerViews)
    }
}
