/*
 * Holds an avatar, custom text, text colour, background and alpha as mutable properties. Unlike
 * the other panel configs it does not extend XPanelConfig. It therefore declares its own
 * textColor, backgroundColor and alpha and cannot be used where an XPanelConfig is expected.
 * createDefault just calls the all-default constructor, giving the platform's transparent colour
 * resource as background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCodec

@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringCodec.decode(""),
        CustomAvatarBean(
            "",
            CustomAvatarEnum.Default.resName,
            0,
            1
        )
    ),
    var text: EditConfig.CustomText = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 15),
    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(StringCodec.decode(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    var alpha: Int = 100
) {
    companion object Factory {
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
