package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 每日天气
 */
@Keep
data class WeatherQueryDailyWeather(
    //预报日期
    val date: String? = "",

    //天气现象
    val skycon: String? = "", val skyconDes: String? = "",

    //最高/最低温
    val temperatureMax: Int? = 0, val temperatureMin: Int? = 0
)
