/*
 * Holds a desktop island's position (x, y), size (width, height) and scale as mutable values, and
 * builds its text form by joining them between decoded labels.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.StringCodec

/**
 * 功能描述：桌面灵动岛数据实体类
 */
@Keep
data class DesktopIsLandBean(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale: Float
) {
    override fun toString(): String {
        return StringCodec.decode("") + x + StringCodec.decode("") + y + StringCodec.decode("") +
            width + StringCodec.decode("") + height + StringCodec.decode("") + scale + ")"
    }
}
