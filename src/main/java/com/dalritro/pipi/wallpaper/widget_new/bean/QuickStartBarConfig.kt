/*
 * Holds the settings of a quick-start bar widget and builds a default set of them for a widget
 * type code. The settings are the app entries the bar shows, its text color, its background choice
 * and an alpha value. forWidgetType matches the code against three bar types, and any other code
 * gets a four-app default, so an unknown code still gets a configuration. Every default sets alpha
 * to 100. Each default takes its colors from StringCodec.decode, sending the text color through
 * Color.parseColor and the background through BackgroundColorChoose.fromString.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.StringCodec

@Keep
data class QuickStartBarConfig (

    //所有的item
    var barItems: List<QuickStartApp4DbBean>,
    //文本颜色
    var textColor: ColorBean,
    //背景颜色
    var backgroundColor: BackgroundColorChoose,
    //透明度
    var alpha: Int
) {
    companion object {
        // Default bar configuration for the given widget type code
        fun forWidgetType(widgetType: String): QuickStartBarConfig {
            // Matches the whole code string with equals, so a code that differs in any character,
            // including case, falls to the else branch.
            return when (widgetType) {
                // The Quick_Start_Bar_12 code gets a bar with a single entry.
                WidgetType.Quick_Start_Bar_12.code -> QuickStartBarConfig(
                    barItems = listOf(QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage,AppEnum.WEI_XIN.appName)),
                    textColor = ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
                // Like the previous branch, this gives one entry, but with a different app; colors
                // and alpha are built the same way.
                WidgetType.Quick_Start_Bar_21.code -> QuickStartBarConfig(
                    barItems = listOf(QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage,AppEnum.KUAI_SHOU.appName)),
                    textColor = ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
                // Gives three entries, the same first three as the fallback and in the same order.
                WidgetType.Quick_Start_Bar_22.code -> QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage,AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage,AppEnum.WEI_BO.appName)
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
                else -> QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage,AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage,AppEnum.WEI_BO.appName),
                        QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage,AppEnum.KUAI_SHOU.appName)
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
