/*
 * Base frame for widget detail previews. Construction sizes the frame to fill its parent and
 * immediately calls the subclass's initViews, which builds children through addLayout.
 * fetchWeather starts a WeatherFetcher lookup; only a successful result reaches onWeatherLoaded.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SuperWidgetHelper

/**
 * 超级组件 详情预览view 基类
 */
abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

  companion object {
    // 仅在获取成功时回调天气数据
    private fun onWeatherResult(view: SuperWidgetDetailView, result: Result<WeatherFetcher.LocationWeather>) {
      val weather = result.getOrNull() ?: return
      view.onWeatherLoaded(weather)
    }
  }

  val helper = SuperWidgetHelper()

  init {
    this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    // Runs from the base constructor after helper is set, so subclass properties are not yet
    // initialized when initViews executes.
    initialize()
  }

  private fun initialize() {
    initViews()
  }

  abstract fun initViews()
  fun addLayout(layout: Int) {
    // Inflating against this frame without attaching gives the root layout params; addView then
    // places it above earlier children.
    addView(LayoutInflater.from(context).inflate(layout, this, false))
  }

  open fun getUpdateInterval(): Int {
    // Passed to WeatherFetcher as its update interval; subclasses may override.
    return 4
  }

  fun fetchWeather(locationBean: LocationBean) {
    val weatherFetcher = WeatherFetcher(context)
    weatherFetcher.fetchWeather(
      locationBean,
      getUpdateInterval(),
      { result -> onWeatherResult(this@SuperWidgetDetailView, result) }
    )
  }

  open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {

  }
}
