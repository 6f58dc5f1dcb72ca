/*
 * Builds the starting settings for memorial-day widgets. forWidgetCode compares a widget code
 * against five WidgetType codes and returns a config with that type's background image. The two
 * cute-rabbit types also get a cycleTime of 0x03, anchored at this week's Saturday from
 * getSaturdayMillis. Any unmatched code gets the constructor defaults. backgroundColor, textColor
 * and alpha are var, so callers can edit them after creation, while text and memorialSetting stay
 * fixed.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringCodec

@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 10),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598000L),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringCodec.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var alpha: Int = 100
) {

    companion object {
        /**
         * Codes are compared with ==, so matching is exact and case-sensitive. The Love types
         * change only the background and keep the default text and setting.
         */
        fun forWidgetCode(widgetCode: String): MemorialDayConfig {
            return if (widgetCode == WidgetType.Memorial_Cute_Rabbit_22.code) {
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(
                        cycleTime = 0x03,
                        time = getSaturdayMillis(),
                    ),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_22_1),
                )
            } else if (widgetCode == WidgetType.Memorial_Cute_Rabbit_42.code) {
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(
                        cycleTime = 0x03,
                        time = getSaturdayMillis()
                    ),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_42_1),
                )
            } else if (widgetCode == WidgetType.Memorial_Love_22.code) {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_love_22_1),
                )
            } else if (widgetCode == WidgetType.Memorial_Love_42.code) {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_love_42_1),
                )
            } else if (widgetCode == WidgetType.Memorial_Birthday_42.code) {
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 10),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_birthday_42_1),
                )
            } else {
                MemorialDayConfig()
            }
        }

        // Saturday of the current week; a Sunday steps back to the day before
        private fun getSaturdayMillis(): Long {
            var rightNow = Calendar.getInstance()
            // Value 1 is Calendar.SUNDAY. Calendar is lenient by default, so on the first of a
            // month this steps back to the previous month's last day.
            if (rightNow.get(Calendar.DAY_OF_WEEK) == 1) {
                rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                // Setting DAY_OF_WEEK moves to Monday of the current calendar week, and the get on
                // the next call applies that change before five days are added. For example,
                // Wednesday the 10th goes to Monday the 8th, then to Saturday the 13th. A day past
                // month end rolls into the next month, and the time of day is kept from now.
                rightNow.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                rightNow.set(
                    Calendar.DAY_OF_MONTH,
                    rightNow.get(Calendar.DAY_OF_MONTH) + 5
                )
            }
            return rightNow.timeInMillis
        }
    }
}
