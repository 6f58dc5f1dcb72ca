/*
 * Base style record for panel widgets: a mutable text colour, a background choice and an alpha
 * that defaults to 100. The Factory's fromWidgetCode maps a widget code string to a preset by
 * testing it against WidgetType codes in a fixed if/else chain. Any code that no branch matches
 * gets the last preset. Subclasses pass their own colour, background and alpha through this
 * constructor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringCodec

@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(Color.WHITE),
    var alpha: Int = 100
) {
    companion object Factory {
        /**
         * Every branch builds a new instance, so callers can mutate the result without changing
         * later presets. Matching is exact String equality, so a code that differs in case or
         * spacing gets the fallback.
         */
        fun fromWidgetCode(widgetCode: String): XPanelConfig {
            // The three Astronaut sizes share one preset: a parsed text colour and a background
            // built from a string, with alpha left at its default of 100.
            return if (widgetCode == WidgetType.XPanel_Astronaut_44.code || widgetCode == WidgetType.XPanel_Astronaut_42.code
                || widgetCode == WidgetType.XPanel_Astronaut_22.code
            ) XPanelConfig(
                ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                BackgroundColorChoose.fromString(StringCodec.decode(""))
            )
            else if (widgetCode == WidgetType.XPanel_Classic_22.code || widgetCode == WidgetType.XPanel_Classic_42.code
                || widgetCode == WidgetType.XPanel_Classic_44.code
            ) XPanelConfig(
                ColorBean.fromColor(Color.BLACK),
                BackgroundColorChoose.fromString(StringCodec.decode(""))
            )
            else if (widgetCode == WidgetType.XPanel_Dinosaur_22.code)
                // Each Dinosaur size has its own size-specific mipmap background, so its 22, 42
                // and 44 codes are tested in separate branches. Color.parseColor throws
                // IllegalArgumentException if the decoded text is not a colour format it accepts.
                XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                )
            else if (widgetCode == WidgetType.XPanel_Dinosaur_42.code)
                XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                )
            else if (widgetCode == WidgetType.XPanel_Dinosaur_44.code)
                XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                )
            else if (widgetCode == WidgetType.XPanel_Fat_Shark_22.code || widgetCode == WidgetType.XPanel_Fat_Shark_42.code
                || widgetCode == WidgetType.XPanel_Fat_Shark_44.code
            )
                // All three Fat Shark sizes share white text and a string-based background.
                XPanelConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromString(StringCodec.decode(""))
                )
            else if (widgetCode == WidgetType.XPanel_Apple_Color_42.code)
                // XPanel_Apple_Color_42 is the only Apple Color code listed here. It is paired
                // with a mipmap background and white text.
                XPanelConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_color_42_1)
                )
            else {
                // Fallback for any unmatched code: black text and a string-based background. Alpha
                // is passed explicitly as 100, the same as the constructor default.
                XPanelConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(StringCodec.decode("")),
                    100
                )
            }
        }
    }
}
