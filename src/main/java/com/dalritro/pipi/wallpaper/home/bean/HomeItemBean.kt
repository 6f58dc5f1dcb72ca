/*
 * Pairs a home list type code with one WallPaperBean, which is null by default, and toString
 * prints both before a closing parenthesis.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.StringCodec

@Keep
class HomeItemBean {
    var type: Int = 0
    var data: WallPaperBean? = null

    override fun toString(): String {
        return StringCodec.decode("") + type + StringCodec.decode("") + data + ")"
    }
}
