/*
 * Builds the edit-time preview of the dinosaur XPanel widget in one of three layouts and hands all
 * view work to XPanelDinosaurLogic. config loads on first access, from the store or from code
 * defaults. bindContent fills the view and then re-applies text color, background and alpha, so
 * each setter both updates config and redraws through the logic. getEditConfigs and getDisplayName
 * read the same config object.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * XPanel恐龙系列编辑提供者
 * 支持显示 XPanel_Dinosaur_22、XPanel_Dinosaur_42、XPanel_Dinosaur_44 三种尺寸
 */
class XPanelDinosaurEditProvider(store: WidgetConfig) : WidgetBaseView(store) {

    private val logic = XPanelDinosaurLogic()

    /**
     * Resolved once, on whichever call touches it first; later changes to the store are not
     * re-read.
     */
    private val config: XPanelConfig by lazy {
        store.getConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(store.code)
    }

    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    override fun isSupported(provider: String): Boolean = true

    override fun resolveResourceId(provider: String): Int {
        // Any provider other than the 42 or 44 codes falls back to the 22 layout.
        return when (provider) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.alpha = alpha
        logic.setBackgroundImage(view, alpha)
    }

    override fun bindContent(context: Context) {
        // The color calls that follow pass only the bean and store to the logic, not the view, so
        // the text views are handed over first.
        logic.collectTextViews(view)
        logic.updateWidget(view, store)
        setTextColor3(config.textColor)
        setBackgroundColorChooser(config.backgroundColor)
        // Goes through setCornerRadius, so the parent implementation and setBackgroundImage both
        // run with the stored alpha.
        setCornerRadius(config.alpha)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(view, choose, store)
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, store)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }
}
