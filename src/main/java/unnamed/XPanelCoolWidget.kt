/*
 * Widget view for a panel style in three preview sizes. It keeps a config holding text colour,
 * background choice and alpha. Each edit callback writes the new value into that config and
 * forwards it to the view logic. On bind, a stored config replaces the defaults taken from the
 * widget code, and the colours are then pushed to the view again.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidget(sg: WidgetConfig) : WidgetBaseView(sg) {

    private val viewLogic = XPanelCoolViewLogic(sg)

    /**
     * Defaults come from the widget code and are replaced in bindContent when the store holds a
     * saved config.
     */
    private var config = XPanelConfig.fromWidgetCode(sg.code)

    override fun getDisplayName(): String {
        // The display name is the JSON form of the current config.
        return GsonUtils.toJson(config)
    }

    override fun resolveResourceId(code: String): Int {
        // Codes other than the 42 and 44 sizes, unknown ones included, fall back to the 22 preview
        // layout.
        return when (code) {
            WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
            WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
            else -> R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    /**
     * After the base class handles it, this value is stored and applied as the background alpha.
     */
    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(alpha)
    }


    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }


    override fun bindContent(context: Context) {
        viewLogic.bind(getView(), store)
        // refreshAll runs before the stored config is read, and the two setters below then push
        // the loaded colours.
        viewLogic.refreshAll()
        //获取保存的配置信息
        val widgetInfoConfig = store.getConfig(XPanelConfig::class.java)
        // A null from the store keeps the defaults from the widget code.
        config = widgetInfoConfig ?: config
        setTextColor3(config.textColor)
        setBackgroundColorChooser(config.backgroundColor)
    }

    override fun isSupported(code: String): Boolean {
        // Every code is accepted.
        return true
    }
}
