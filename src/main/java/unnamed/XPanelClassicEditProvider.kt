/*
 * Wraps XPanelClassicWhiteLogic as an editable widget. init seeds the logic from the saved
 * XPanelConfig JSON. bindContent binds the inflated layout and the store, then applies the
 * config's background, text colour and alpha and refreshes. The editor's setters forward their
 * values to the same logic. getDisplayName returns the logic's current config serialised with
 * GsonUtils.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/** Classic phone-status panel: battery, storage, memory, Wi-Fi, cellular, Bluetooth, brightness (XPanelClassicWhiteLogic). */
class XPanelClassicEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    private val logic = XPanelClassicWhiteLogic(widgetConfig)

    init {
        // getConfig gives null for an empty or unparsable config string; in that case setConfig is
        // skipped and the logic keeps the config it started with.
        widgetConfig.getConfig(com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig::class.java)?.let { logic.setConfig(it) }
    }

    override fun getDisplayName(): String = GsonUtils.toJson(logic.getConfig())
    override fun resolveResourceId(id: String) = R.layout.widgets_xpanel_classic

    override fun bindContent(view: Context) {
        // Binding comes first, so the styling calls that follow act on this layout; refresh runs
        // last.
        logic.bind(getView(), store)
        logic.updateBackground(logic.getConfig().backgroundColor)
        logic.updateTextColor(logic.getConfig().textColor)
        logic.setBackgroundAlpha(logic.getConfig().alpha)
        logic.refresh()
    }

    override fun setBackgroundColorChooser(backgroundColorChoose: BackgroundColorChoose) = logic.updateBackground(backgroundColorChoose)
    override fun setTextColor3(color3: ColorBean) = logic.updateTextColor(color3)
    override fun setCornerRadius(radius: Int) = logic.setBackgroundAlpha(radius)

    /**
     * Three editors in this order (background colour, alpha, text colour), each seeded with the
     * value currently in the logic's config.
     */
    override fun getEditConfigs() = listOf(
        EditConfig.BackgroundColor(logic.getConfig().backgroundColor),
        EditConfig.Alpha(logic.getConfig().alpha),
        EditConfig.TextColor(logic.getConfig().textColor),
    )
}
