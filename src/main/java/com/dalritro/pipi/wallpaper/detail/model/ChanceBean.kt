/*
 * Plain holder for three integers that start at 1, 1 and 0; @Keep stops the shrinker from renaming
 * or removing its members.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
class ChanceBean {

    var residueNum: Int = 1
    var sum: Int = 1
    var vip: Int = 0

    override fun toString(): String {
        return StringCodec.decode("") + residueNum +
                StringCodec.decode("") + sum + StringCodec.decode("") + vip + ")"
    }
}
