package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 天气查询结果：当前天气 CurWeather 与每日天气
 */
@Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null,

    val dailyWeather: List<WeatherQueryDailyWeather>? = emptyList()
)
