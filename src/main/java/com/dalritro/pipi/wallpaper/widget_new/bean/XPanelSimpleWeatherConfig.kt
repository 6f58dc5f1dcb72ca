/*
 * Extends XPanelConfig with a weather area setting seeded from LocationBean.createDefault(),
 * defaulting to white text and alpha 100. fromWidgetCode builds a new instance on each call. It
 * treats XPanel_Simple_Weather_42 specially by passing 4 as CustomAreaWeather's second argument.
 * Every other code, including unknown ones, gets the all-default constructor, and its text colour,
 * background and alpha are forwarded to the parent.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCodec

@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(
        LocationBean.createDefault()
    ),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringCodec.decode("")),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {
    companion object Factory {
        fun fromWidgetCode(widgetCode: String): XPanelSimpleWeatherConfig {
            return if (widgetCode == WidgetType.XPanel_Simple_Weather_42.code)
                XPanelSimpleWeatherConfig(EditConfig.CustomAreaWeather(LocationBean.createDefault(), 4))
            else XPanelSimpleWeatherConfig()
        }
    }
}
