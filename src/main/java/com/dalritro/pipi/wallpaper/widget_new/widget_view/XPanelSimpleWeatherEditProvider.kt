/*
 * Edit-preview widget view for the simple weather panel. It picks one of two preview layouts by
 * widget type code, and it loads its settings from the store or builds them from the widget code.
 * Each setting is pushed into XPanelSimpleWeatherLogic. bindContent collects the text views, then
 * replays the saved background colour, alpha and text colour through the same overridden setters
 * the editor calls, so each setter both records its value in the shared config and repaints.
 * Weather results go to the logic, and an empty-data callback reports a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * X-Panel 简约天气小组件
 */
class XPanelSimpleWeatherEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {

    private val logic = XPanelSimpleWeatherLogic()
    
    override fun resolveResourceId(widgetType: String): Int {
        // Only the 42 type code gets the larger preview layout; every other type string, including
        // unknown ones, falls back to the 22 layout.
        return if (widgetType == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    /**
     * A stored config wins; when the store has none, defaults are derived from the widget code.
     * The store is read on first access, not at construction.
     */
    private val configLazy = lazy { 
        store.getConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.fromWidgetCode(store.code)
    }
    private val config by configLazy

    /**
     * The display name is the whole config serialized as JSON, reflecting every field as edited at
     * the moment of the call.
     */
    override fun getDisplayName(): String = GsonUtils.toJson(config)

    /**
     * The span count follows the configured number of daily entries in the custom area.
     */
    override fun getSpanCount(): Int = config.customArea.dailyNum

    /**
     * The parameter is stored as the config's alpha and applied to the background by the logic,
     * after the base class handles it.
     */
    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.alpha = alpha
        logic.updateBackgroundAlpha(view, alpha)
    }

    override fun bindContent(context: Context) {
        // updateTextColor below receives no view, so the text views are collected before the
        // setters run.
        logic.collectTextViews(view)
        // Replaying saved values through the setters writes the same values back into config and
        // repaints.
        setBackgroundColorChooser(config.backgroundColor)
        setCornerRadius(config.alpha)
        setTextColor3(config.textColor)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        super.setBackgroundColorChooser(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(view, choose, store)
    }

    override fun setTextColor3(bean: ColorBean) {
        super.setTextColor3(bean)
        config.textColor = bean
        logic.updateTextColor(bean, store)
    }

    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather?) {
        super.onWeatherLoaded(locationWeather)
        logic.updateWeather(view, store, locationWeather)
    }

    override fun onDataEmpty() {
        super.onDataEmpty()
        // The event carries the configured city, the unlock way from the detail activity info
        // (falling back to an empty string when absent), the location source label and the widget
        // code.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                config.customArea.locationBean.city,
                WidgetDetailAct.activityInfo?.unlockWay ?: "",
                unlockWay = WidgetDetailAct.activityInfo?.weakAct?.get()?.getUnlockWay() ?: "",
                content = getLocationSource(),
                sceneValue = store.code
            )
        )
    }

    private fun getLocationSource(): String {
        val source = config.customArea.locationBean.source
        // Source codes 1, 2 and 3 each map to their own label; any other value, including 0 or
        // negative, gets the fallback label.
        return when (source) {
            1 -> StringCodec.decode("")
            2 -> StringCodec.decode("")
            3 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // customArea is passed as its own EditConfig, while the other values are wrapped with
        // their current settings.
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
}
