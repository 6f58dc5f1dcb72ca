/*
 * Column-count setting for icons, defaulting to 4 with bounds 2 and 8; toString joins the fields
 * with StringCodec-decoded labels and closes with ")".
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

import unnamed.StringCodec

@Keep
data class IconColumnNumBean(
    var curNum: Int = 4, // 当前可配置列数
    var min: Int = 2, // 最小列数
    var max: Int = 8, // 最大列数
) {
    override fun toString(): String {
        return StringCodec.decode("") +
                curNum +
                StringCodec.decode("") +
                min +
                StringCodec.decode("") +
                max +
                ")"
    }
}
