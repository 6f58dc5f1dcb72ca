/*
 * Builds the Simple moon-night 4×6 preview and shows weather on it. The constructor stacks two
 * layouts and binds them; when a fetchWeather call succeeds, the base class calls onWeatherLoaded,
 * which passes the data to a fresh SimpleMoonNightWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightWidgetHelper

/**
 * Simple月夜 详情预览view
 * 4×6 样式模板
 */
class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

  override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
    super.onWeatherLoaded(weather)
    // The views already exist here because initViews ran during construction.
    SimpleMoonNightWidgetHelper().bindWeather(this, weather)
  }

  override fun initViews() {
    addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
    addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
    SimpleMoonNightWidgetHelper().bindViews(this)
  }

}
