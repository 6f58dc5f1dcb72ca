package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCodec

/**
 * 实时天气
 */
@Keep
data class WeatherQueryCurWeather(
    //气温 / 体感温度
    val temperature: Int? = 0,
    val apparentTemperature: Int? = 0,

    //天气现象
    val skycon: String? = "", val skyconDes: String? = "",

    //最高/最低温
    val temperatureMax: Int? = 0, val temperatureMin: Int? = 0,

    //舒适度
    val comfortLevel: String? = StringCodec.decode(""), val comfortDes: String? = ""
)
