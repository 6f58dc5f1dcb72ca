/*
 * Builds the editable preview of the Ferris wheel creative widget with one fixed layout. The user
 * can change only the background and transparency. Both values live in the lazily loaded
 * widgetFanConfig: bindContent replays them through setBackgroundColorChooser and setCornerRaduis,
 * the same setters later edits use. As a result, getDisplayName's JSON and getEditConfigs report
 * the latest values.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * 类    名 : CreativityFerrisWheelEditProvider
 * 功    能 : 创意摩天轮小组件编辑
 */
class CreativityFerrisWheelEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {

    override fun resolveResourceId(widgetCode: String): Int {
        // widgetCode is not consulted; every code gets this layout.
        return R.layout.layout_widget_creativity_ferriswheel_22_1
    }

    /** 部件配置，解析不到时使用默认配置 */
    private val widgetFanConfig: CreativityConfig by lazy {
        val endConfig = store.getConfig(CreativityConfig::class.java)
        // A null from store.getConfig yields the default for this code; the instance is then
        // cached and changed in place by the setters.
        endConfig ?: CreativityConfig.createDefault(store.code)
    }

    /** 按部件类型生成的默认配置 */
    private val initWidgetConfig = CreativityConfig.createDefault(store.code)

    override fun getDisplayName(): String {
        return GsonUtils.toJson(widgetFanConfig)
    }

    //设置透明度
    override fun setCornerRaduis(cornerRadius: Int) {
        widgetFanConfig.alpha = cornerRadius
        // Writes alpha into the config first, then applies it to the bg view.
        AlphaApplier.applyAlpha(getView().findViewById(com.strawberry.cmbz.R.id.bg),cornerRadius)
    }

    override fun bindContent(context: Context) {
        //背景的颜色
        setBackgroundColorChooser(widgetFanConfig.backgroundColor)
        //设置透明度
        setCornerRaduis(widgetFanConfig.alpha)
    }

    /** 刷新背景颜色 */
    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        widgetFanConfig.backgroundColor = choose

        val ivBg = getView().findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        val context = getView().context

        BackgroundLoader.loadBackground(context, ivBg, choose) {
            // This lambda sets the default background resource for this widget type.
            ivBg.setImageResource(initWidgetConfig.backgroundColor.resId)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Reports current background and alpha, in that order.
        return listOf(
            EditConfig.BackgroundColor(widgetFanConfig.backgroundColor),
            EditConfig.Alpha(widgetFanConfig.alpha)
        )
    }

}
