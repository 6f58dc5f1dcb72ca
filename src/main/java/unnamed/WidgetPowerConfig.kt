/*
 * Battery widget view whose layout is chosen from the widget type code. bindContent hands the
 * inflated view to a BatteryViewLogic, refreshes the battery level, then restores any saved
 * BatteryCustomConfig. Each style setter writes into the held config and forwards the same value
 * to the view logic, so config and view stay in step. getDisplayName serializes that config to
 * JSON.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class WidgetPowerConfig(store: WidgetConfig) : WidgetBaseView(store) {
    /**
     * Starts as defaults for this widget's code and is replaced by the saved config in
     * bindContent; the setters then mutate whichever instance is current.
     */
    private var config: BatteryCustomConfig = BatteryCustomConfig.createDefault(this.store.code)
    private val viewLogic = BatteryViewLogic(store)

    /**
     * Unknown type codes fall back to the pill layout, the same layout XPanel_Pill gets.
     */
    override fun resolveResourceId(type: String): Int {
        return when {
            type == WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1

            type == WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1

            type == WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22

            type == WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            type == WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview

            type == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22

            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun bindContent(context: Context) {
        // The view is given to the logic before the level update, so that update and the later
        // color calls apply to this view.
        viewLogic.widgetView = getView()
        viewLogic.updateBatteryLevel()
        // 加载保存的配置
        store.getConfig(BatteryCustomConfig::class.java)?.let { savedConfig ->
            config = savedConfig
            // config is reassigned first, so these setters write the restored values back into
            // savedConfig while also applying them to the view.
            setTextColor3(savedConfig.textColor)
            setBackgroundColorChooser(config.backgroundColor)
        }
    }

    /**
     * Returns the current config as a JSON string rather than a readable name.
     */
    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    /**
     * The value passed here is treated as an alpha: it is stored in config.alpha and applied as
     * background alpha after the base class handles it.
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

    /**
     * Only the pill code returns true, even though resolveResourceId also has layouts for the
     * other codes.
     */
    override fun isSupported(type: String): Boolean {
        return type == WidgetType.XPanel_Pill.code
    }

    /**
     * Lists the editable options for this widget's code; for example Expression_12 offers
     * background color and alpha but no text color, and an unlisted code gives an empty list.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val type = store.code
        return when {
            type == WidgetType.XPanel_Strange_Face.code || type == WidgetType.XPanel_Panda.code -> {
                CollectionUtils.singletonList(
                    EditConfig.TextColor(config.textColor)
                )
            }

            type == WidgetType.XPanel_Pill.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor)
                )
            }

            type == WidgetType.XPanel_Expression_12.code || type == WidgetType.XPanel_Expression_21.code -> {
                listOf(
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            type == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            else -> emptyList()
        }
    }
}
