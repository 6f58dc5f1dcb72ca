/*
 * Holds the air conditioner's power flag, mode, wind speed, temperature (16–30, default 26) and
 * wind direction.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class AirConditionerWidgetState(
    val state:Boolean= true,
    val mode:Int = 1, //模式
    val windSpeed:Int = 3,//风速
    @androidx.annotation.IntRange(from =16L, to = 30L) val temperature:Int = 26,//温度
    val windDirection:Int = 1//风向
)
