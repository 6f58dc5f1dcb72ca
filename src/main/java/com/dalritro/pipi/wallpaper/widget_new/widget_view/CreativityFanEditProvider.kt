/*
 * Builds the editable preview of a fan-style creative widget, choosing a preview layout and three
 * image layers by widget code. It then applies the background colour and transparency held in a
 * lazily loaded CreativityConfig. bindContent replays the stored values through
 * setBackgroundColorChooser and setCornerRaduis, and later edits call the same setters. Every
 * change therefore lands in the one widgetFanConfig object that getDisplayName serializes and
 * getEditConfigs reports. onPostLoad then starts the layout animation of the fan frame, if the
 * layout has one.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * 类    名 : CreativityFanEditProvider
 * 功    能 : 创意风扇小组件编辑
 */
class CreativityFanEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {

    override fun resolveResourceId(widgetCode: String): Int {
        // Only Fan3 gets the second preview layout; Fan1, Fan2 and any unknown code fall through
        // to the first.
        return if (widgetCode == WidgetType.Creativity_Fan3_22.getCode()) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun bindContent(context: Context) {
        //扇轮中间的底座
        val ivFanBase = getView().findViewById<ImageView>(R.id.ivFanBase)
        //扇轮
        val ivFan = getView().findViewById<ImageView>(R.id.ivFan)
        //扇轮的覆盖层
        val ivFanLayer = getView().findViewById<ImageView>(R.id.ivFanLayer)

        val widgetCode = store.code
        // Base, fan and cover images are picked by store.code. Any code other than Fan3 or Fan2
        // gets the Fan1 set, so a new fan type needs its own branch here.
        if (widgetCode == WidgetType.Creativity_Fan3_22.getCode()) {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
        } else if (widgetCode == WidgetType.Creativity_Fan2_22.getCode()) {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
        } else {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
        }
        //背景的颜色
        setBackgroundColorChooser(widgetFanConfig.backgroundColor)
        //设置透明度
        setCornerRaduis(widgetFanConfig.alpha)
    }

    override fun getDefaultTitle(): String {
        return StringCodec.decode("")
    }

    /** 部件配置，解析不到时使用默认配置 */
    private val widgetFanConfig: CreativityConfig by lazy {
        // Evaluated on first access and cached afterwards. A null from store.getConfig falls back
        // to the default for this code, and the setters below change this same instance in place.
        val endConfig = store.getConfig(CreativityConfig::class.java)
        endConfig ?: CreativityConfig.createDefault(store.code)
    }

    /** 按部件类型生成的默认配置 */
    private val initWidgetConfig = CreativityConfig.createDefault(store.code)

    /** 刷新背景颜色 */
    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        // The choice is recorded before loading starts, so the serialized config holds it whatever
        // the loader does.
        widgetFanConfig.backgroundColor = choose

        val ivBg = getView().findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)
        val context = getView().context

        // The lambda sets the default background resource of this widget type; BackgroundLoader
        // decides when it runs.
        BackgroundLoader.loadBackground(context, ivBg, choose) {
            ivBg.setImageResource(initWidgetConfig.backgroundColor.resId)
        }
    }

    //设置透明度
    override fun setCornerRaduis(cornerRadius: Int) {
        // The value is stored as the config's alpha and applied to the background view, so the
        // preview and the saved config agree.
        widgetFanConfig.alpha = cornerRadius
        AlphaApplier.applyAlpha(getView().findViewById(com.strawberry.cmbz.R.id.ivBg),cornerRadius)
    }


    override fun getDisplayName(): String {
        // Returns the JSON of the current config, which includes every edit made through the
        // setters above.
        return GsonUtils.toJson(widgetFanConfig)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Builds one entry per editable setting from the current config values, in this order:
        // background, then alpha.
        return listOf(
            EditConfig.BackgroundColor(widgetFanConfig.backgroundColor),
            EditConfig.Alpha(widgetFanConfig.alpha)
        )
    }

    override fun onPostLoad() {

        //动画执行
        val canvasView = getView().findViewById<FrameLayout?>(R.id.fanFrameLayout)
        // The ?. call skips the animation when the layout has no fanFrameLayout.
        // scheduleLayoutAnimation plays the frame's layout animation on its next layout pass.
        canvasView?.scheduleLayoutAnimation()
    }

}
