/*
 * Builds the default settings for a quick-start grid widget from its widget code. The single
 * factory checks the code against three grid sizes in turn and returns on the first match. Every
 * branch sets the same white text, background, alpha of 100 and icon corner, and differs only in
 * the IconColumnNumBean arguments. Each call also loads a fresh app list from
 * QuickStartWidgetHelper, so two calls never share one list object.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringCodec

@Keep
data class QuickStartGridConfig (
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
    var iconColumnNum: IconColumnNumBean,
    var iconCorner: EditConfig.IconCorner,
    var appList: List<QuickStartApp4DbBean>
) {

    companion object {
        /**
         * The three size checks are independent ifs, each ending in a return, so at most one
         * branch runs.
         */
        fun fromWidgetCode(code: String): QuickStartGridConfig {
            // For example, the 22 code gets IconColumnNumBean(2, 2, 4).
            if (code == WidgetType.Quick_Start_Grid_22.code) {
                return QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(2, 2, 4),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
            if (code == WidgetType.Quick_Start_Grid_42.code) {
                return QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 4, 6),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
            if (code == WidgetType.Quick_Start_Grid_44.code) {
                return QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 5, 5),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
            // Any other code, including an unknown or empty one, reaches this fallback. Its column
            // setting comes from IconColumnNumBean's own no-argument defaults.
            return QuickStartGridConfig(
                textColor = ColorBean.fromColor(Color.WHITE),
                backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode("")),
                alpha = 100,
                iconColumnNum = IconColumnNumBean(),
                iconCorner = EditConfig.IconCorner(),
                appList = QuickStartWidgetHelper.getAllAppDbBeans()
            )

        }
    }
}
