/*
 * Holds the text color, background choice and alpha of a quick-start custom widget, and builds
 * defaults for a widget type code. forWidgetType tests the code against two groups of three types;
 * both groups get white text and any other code gets black text. All three branches set alpha to
 * 100 and build the background from StringCodec.decode through BackgroundColorChoose.fromString.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringCodec

@Keep
data class QuickStartCustomConfig (
    //文本颜色
    var textColor: ColorBean,
    //背景颜色
    var backgroundColor: BackgroundColorChoose,
    //透明度
    var alpha: Int
) {
    companion object {
        // Default custom configuration for the given widget type code
        fun forWidgetType(widgetType: String): QuickStartCustomConfig {
            // Uses a when without a subject because each branch joins several codes with ||; the
            // first branch that matches wins.
            return when {
                widgetType == WidgetType.Quick_Start_Alipay_22.code
                        || widgetType == WidgetType.Quick_Start_Alipay_42.code
                        || widgetType == WidgetType.Quick_Start_Alipay_44.code -> QuickStartCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
                // Gives the same values as the previous branch.
                widgetType == WidgetType.Quick_Start_WeChat_22.code
                        || widgetType == WidgetType.Quick_Start_WeChat_42.code
                        || widgetType == WidgetType.Quick_Start_WeChat_44.code -> QuickStartCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
                else -> QuickStartCustomConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
