/*
 * Drives the edit preview for the Fat Shark XPanel widget. It keeps one XPanelConfig, read lazily
 * from store or built from store.code, and each setter writes its value into that config before
 * XPanelFatSharkLogic updates the view. bindContent collects the text views and refreshes status
 * first, then replays the saved text color, background color and alpha through the editor's own
 * setters, so view and config agree. updateTextColor gets no view, unlike the other logic calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic

import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * XPanel Fat Shark 小部件编辑视图提供者
 * 
 * 该类负责处理XPanel Fat Shark小部件的编辑功能，包括更新文本颜色、透明度和背景色。
 */
class XPanelFatSharkEditProvider(sg : WidgetConfig):WidgetBaseView(sg){
    // 逻辑处理器，负责实际的视图变更操作
    private val logic = XPanelFatSharkLogic()
    
    // 懒加载配置对象，首次访问时从存储中获取，没有则创建默认配置
    private val configLazy = lazy {
        // The stored config wins when present, else defaults come from the widget code; being
        // lazy, store is first read when config is used, not at construction.
        store.getConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(store.code)
    }

    // 获取XPanel配置信息
    private val config by configLazy

    // 以JSON格式返回配置信息
    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Accepts any code, with no check.
     */
    override fun isSupported(code: String): Boolean {
        return true
    }

    override fun resolveResourceId(code: String): Int {
        // The 42 and 44 codes get their own previews; any other code, unknown ones included, gets
        // the 22 preview.
        return when (code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview // 默认预览
        }
    }


    // 保存透明度，并更新视图背景
    override fun setCornerRadius(cr: Int) {
        super.setCornerRadius(cr)
        // Kept in config.alpha, so getDisplayName and getEditConfigs report the latest value.
        config.alpha = cr
        logic.setBackgroundImage(view,cr)
    }

    /**
     * setCornerRadius runs after setBackgroundColorChooser, so logic.setBackgroundImage is the
     * last background call in this pass.
     */
    override fun bindContent(context: Context) {
        // 收集所有文本视图
        logic.collectTextViews(view)
        // 刷新控件状态
        logic.updateAllStatus(view,store)
        // 设置文本颜色
        setTextColor3(config.textColor)
        // 更新背景颜色
        setBackgroundColorChooser(config.backgroundColor)
        // 更新透明度
        setCornerRadius(config.alpha)

    }

    // 设置背景色选择器
    override fun setBackgroundColorChooser(em: BackgroundColorChoose) {
        // Config is updated before the view, so it always holds the value last passed in.
        config.backgroundColor = em
        logic.updateBackgroundColor(view, em,store)
    }

    // 设置文本颜色
    override fun setTextColor3(colorBean: ColorBean) {
        config.textColor = colorBean
        logic.updateTextColor(colorBean,store)
    }

    // 只展示文字颜色、背景颜色和透明度
    override fun getEditConfigs(): List<EditConfig> {
        // Each entry carries the current config value, so the editor opens on the saved state.
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }
}
