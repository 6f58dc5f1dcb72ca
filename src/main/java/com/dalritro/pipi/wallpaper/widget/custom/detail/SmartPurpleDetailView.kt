/*
 * Builds the smart-purple 4×6 preview with weather. Construction stacks two layouts and binds them
 * through SmartPurpleWidgetHelper; a successful fetchWeather later reaches onWeatherLoaded, which
 * binds the weather data with a new helper instance.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleWidgetHelper

/**
 * 智械紫 详情预览view
 * 4×6 样式模板
 */
class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

  override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
    super.onWeatherLoaded(weather)
    // Runs after the base hook, on views created during construction.
    SmartPurpleWidgetHelper().bindWeather(this, weather)
  }

  override fun initViews() {
    addLayout(R.layout.view_super_widget_smart_purple_46_1)
    addLayout(R.layout.layout_super_widget_smart_purple_46_1)
    SmartPurpleWidgetHelper().bindViews(this)
  }

}
