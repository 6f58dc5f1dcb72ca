/*
 * Backs an editable memorial-day widget with a single MemorialDayConfig, taken from the store or
 * built from defaults for the widget's code. Each style setter changes one field of that shared
 * config and then asks MemorialDayViewLogic to redraw only that aspect. bindContent redraws every
 * aspect at once. getDisplayName returns the config as JSON, and getEditConfigs lists its editable
 * parts. onDataEmpty reports the memorial cycle settings to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class MemorialEditProvider(config: WidgetConfig) : WidgetBaseView(config) {

    /**
     * Built on first access and reused afterwards, so every setter edits the same instance, and
     * later JSON or edit lists show those edits.
     */
    private val configLazy: MemorialDayConfig by lazy {
        store.getConfig(MemorialDayConfig::class.java)
            ?: MemorialDayConfig.forWidgetCode(store.code)
    }

    private fun getConfig(): MemorialDayConfig = configLazy

    private val viewLogic = MemorialDayViewLogic()

    // The 2x2 memorial widgets use the small layout; the 4x2 ones use the wide layout.
    override fun resolveResourceId(key: String): Int {
        // Any key not listed below, including unknown codes, falls back to the small layout.
        return when (key) {
            WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Love_22.code -> R.layout.view_widget_memorial_day_custom_22_1
            WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            else -> R.layout.view_widget_memorial_day_custom_22_1
        }
    }

    override fun getDisplayName(): String = GsonUtils.toJson(getConfig())

    override fun setCornerRadius(alpha: Int) {
        getConfig().alpha = alpha
        viewLogic.updateAlpha(view, view.context, getConfig())
    }

    override fun setBackgroundColorChooser(chooser: BackgroundColorChoose) {
        getConfig().backgroundColor = chooser
        // Besides the edited config, a fresh default config for the same widget code is passed to
        // the view logic.
        viewLogic.updateBackground(view, view.context, getConfig(), MemorialDayConfig.forWidgetCode(store.code))
    }

    override fun setTextColor3(bean: ColorBean) {
        getConfig().textColor = bean
        viewLogic.updateTextColor(view, view.context, getConfig())
    }

    /**
     * This and hideProgress do the same thing: they redraw the texts from the current config.
     */
    override fun showProgress() {
        viewLogic.updateTexts(view, view.context, getConfig())
    }

    override fun hideProgress() {
        viewLogic.updateTexts(view, view.context, getConfig())
    }

    /**
     * Order of redraws: texts, background, text color, then alpha. A new default config is built
     * here for the background step.
     */
    override fun bindContent(context: Context) {
        val rawConfig = MemorialDayConfig.forWidgetCode(store.code)
        viewLogic.updateTexts(view, context, getConfig())
        viewLogic.updateBackground(view, context, getConfig(), rawConfig)
        viewLogic.updateTextColor(view, context, getConfig())
        viewLogic.updateAlpha(view, context, getConfig())
    }

    /**
     * The order of this list is the order the edit entries are returned; text and memorialSetting
     * are passed as they are stored.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        getConfig().text,
        getConfig().memorialSetting,
        EditConfig.BackgroundColor(getConfig().backgroundColor),
        EditConfig.Alpha(getConfig().alpha),
        EditConfig.TextColor(getConfig().textColor)
    )

    // Sends the memorial settings of this widget to event tracking.
    override fun onDataEmpty() {
        val config = getConfig()
        // cycleTime values 1, 2 and 3 each pick their own label; any other value, including 0,
        // takes the fallback.
        val item1 = when (config.memorialSetting.cycleTime) {
            1 -> StringCodec.decode("")
            2 -> StringCodec.decode("")
            3 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        // item2 is only filled when cycleTime is 0. For example, daysLeft 5 picks the first label,
        // while 0 or a negative value picks the second. For any other cycle it stays an empty
        // string.
        val item2 = if (config.memorialSetting.cycleTime == 0) {
            val daysLeft = viewLogic.daysLeft
            if (daysLeft > 0) StringCodec.decode("") else StringCodec.decode("")
        } else {
            ""
        }
        // desc is the current activity's name, or an empty string if activityInfo, its weak
        // reference or the activity is gone.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                category = StringCodec.decode(""),
                action = StringCodec.decode(""),
                label = StringCodec.decode(""),
                item1 = item1,
                item2 = item2,
                desc = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                configJson = store.config
            )
        )
    }
}
