/*
 * Holds the editable settings of a wooden fish widget (text colour, tap text, effect, auto-tap
 * mode and sound) and passes the background colour and alpha up to CreativityConfig. Every field
 * is a var, so an editor can change settings after construction. The companion's factory builds
 * the starting config for a given widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringCodec

/**
 * Keep stops code shrinking from renaming or removing this class and its members.
 */
@Keep
class WoodenFishConfig(
    //文字颜色
    var textColor: ColorBean = ColorBean(Color.parseColor(StringCodec.decode(""))),
    //点击字体
    var clickText: EditConfig.CustomText = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 8),
    //特效
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),
    //自动敲击
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    //声音
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringCodec.decode("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        /**
         * Any code other than the two listed falls to the else branch and gets plain constructor
         * defaults, so an unknown code still returns a config rather than failing.
         */
        fun createDefault(widgetCode: String): WoodenFishConfig {
            return when (widgetCode) {
                // Both of these codes share one branch, which overrides only backgroundColor and
                // keeps every other default.
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> WoodenFishConfig(
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode(""))
                )

                else -> WoodenFishConfig()
            }
        }

    }
}
