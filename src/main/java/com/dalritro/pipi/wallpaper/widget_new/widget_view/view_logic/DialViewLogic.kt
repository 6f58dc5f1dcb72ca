/*
 * A binder with no fields for dial-style clock widgets. Each method takes the inflated view and,
 * mostly, the widget's ClockCustomConfig, and fills whichever matching child views exist; ids the
 * layout lacks are skipped. bindBase writes date and weekday, bindBackground loads the background
 * and then applies alpha, bindInfo recolours all text, bindExtra shows the battery level, and
 * bindWeather shows place and sky condition. bindBackground and bindInfo delegate to the update
 * methods, while updateWeather delegates to bindWeather.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.DateTextHelper
import unnamed.SystemInfoProvider
import unnamed.TextColorUtil
import unnamed.WeatherIconHelper
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

/**
 * 表盘小组件（简约表盘、复古时钟、碎屏时钟）：日期星期、背景、透明度、文字颜色、电量与天气
 */
class DialViewLogic {

    fun bindBase(view: View, context: Context, widgetConfig: WidgetConfig) {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1: on 5 March MONTH is 2, and the text becomes
        // formatNumber(3) + / + formatNumber(5).
        view.findViewById<TextView>(R.id.tvDate)?.text = DateTextHelper.formatNumber(calendar.get(Calendar.MONTH) + 1) +
                "/" + DateTextHelper.formatNumber(calendar.get(Calendar.DAY_OF_MONTH))
        view.findViewById<TextView>(R.id.tvWeek)?.text = WidgetBitmapHelper.getWeekdayName()
    }

    fun bindBackground(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig) {
        // The background is loaded first, then alpha is applied to the same ivBg.
        updateBackground(view, context, widgetConfig, config)
        updateAlpha(view, context, widgetConfig, config)
    }

    fun bindInfo(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig) =
        updateTextColor(view, context, widgetConfig, config)

    fun bindExtra(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig) {
        // Appends a percent sign to the level from SystemInfoProvider, so 87 becomes 87%.
        view.findViewById<TextView>(R.id.tvBattery)?.text = SystemInfoProvider.getBatteryLevel(context).toString() + "%"
    }

    fun bindWeather(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig, weather: WeatherFetcher.LocationWeather?) {
        // With no weather, the place, icon and description keep whatever they showed before.
        weather ?: return
        val location = weather.location
        // Shows the city when city and district are equal, otherwise the district.
        view.findViewById<TextView>(R.id.tvLocation)?.text = if (location.city == location.district) location.city else location.district
        // The place name is already written at this point, so a result without current conditions
        // still updates the location.
        val current = weather.query.curWeather ?: return
        // A null sky code is replaced before both lookups, so the icon and text are still set.
        view.findViewById<ImageView>(R.id.ivTemperature)?.setImageResource(WeatherIconHelper.getIconRes(current.skycon ?: ""))
        view.findViewById<TextView>(R.id.tvTemperature)?.text = WeatherIconHelper.getDescription(current.skycon ?: "", current.skyconDes ?: "")
    }

    fun updateWeather(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig, weather: WeatherFetcher.LocationWeather?) =
        bindWeather(view, context, widgetConfig, config, weather)

    fun updateBackground(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        // The defaults for this widget's code, used only by the fallback lambda to paint the stock
        // background.
        val default = ClockCustomConfig.forCode(widgetConfig.code)
        BackgroundLoader.loadBackground(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(default.backgroundColor.resId)
        }
    }

    fun updateAlpha(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig) {
        view.findViewById<ImageView>(R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, config.alpha) }
    }

    fun updateTextColor(view: View, context: Context, widgetConfig: WidgetConfig, config: ClockCustomConfig) {
        val textViews = ArrayList<TextView>()
        WidgetBitmapHelper.collectTextViews(view, textViews)
        for (textView in textViews) {
            // The fallback sets the same configured colour directly, not a default one.
            TextColorUtil.applyTextColor(textView, config.textColor) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }
}
