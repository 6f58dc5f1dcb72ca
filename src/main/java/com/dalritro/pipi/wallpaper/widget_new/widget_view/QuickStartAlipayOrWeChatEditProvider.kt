/*
 * Edit provider for the Alipay and WeChat quick-start widgets. Each setter writes the edit into
 * the lazily loaded config and then passes the drawing to QuickStartAlipayOrWeChatViewLogic.
 * bindContent binds the views and replays the stored values through those same setters. The layout
 * is chosen from the widget's size code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class QuickStartAlipayOrWeChatEditProvider(sg: WidgetConfig) : WidgetBaseView(sg) {

    /**
     * Loaded on first access from the store; if the store has no config, the default for
     * store.code is used instead.
     */
    private val configLazy: Lazy<QuickStartCustomConfig> = lazy {
        store.getConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.forWidgetType(
            store.code
        )
    }
    /**
     * Built right away from sg.code and never changed here; it supplies the default background
     * colour passed to the view logic.
     */
    private val initialConfig: QuickStartCustomConfig = QuickStartCustomConfig.forWidgetType(sg.code)

    private val config: QuickStartCustomConfig
        get() = configLazy.value

    private val viewLogic: QuickStartAlipayOrWeChatViewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }


    override fun resolveResourceId(size: String): Int {
        // Both widget types share the 42 and 44 layouts; any other code, unknown ones included,
        // gets the 22 layout.
        return when (size) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code,
                -> R.layout.view_widget_quick_start_alipay_or_wechat_42

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code,
                -> R.layout.view_widget_quick_start_alipay_or_wechat_44

            else -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_22
            }
        }
    }

    override fun setCornerRadius(radius: Int) {
        super.setCornerRadius(radius)
        // The radius value is stored as config.alpha and drawn as the background alpha.
        config.alpha = radius
        viewLogic.updateBackgroundAlpha(view, radius)
    }

    override fun bindContent(context: Context) {
        // Views must be bound first so the setters below have views to update; each setter writes
        // back the value it was given from config.
        viewLogic.bindViews(context, view, store)
        setTextColor3(config.textColor)
        setCornerRadius(config.alpha)
        setBackgroundColorChooser(config.backgroundColor)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(view, choose, initialConfig.backgroundColor)
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(view, bean)
    }

    /**
     * Wraps the current background colour, alpha and text colour, in that order.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

}
