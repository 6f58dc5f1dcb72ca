/*
 * Wraps a single WallPaperBean as a kept data holder whose equality, hashing and string form all
 * depend on that one bean alone.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.StringCodec

@Keep
data class DownloadBean(
    var wallPaperBean: WallPaperBean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is DownloadBean)
            return false

        if (wallPaperBean != other.wallPaperBean)
            return false

        return true
    }

    /**
     * Matches equals, so holders of equal beans count as duplicates in sets and maps; because the
     * field is a var, reassigning it changes this hash.
     */
    override fun hashCode(): Int {
        return wallPaperBean.hashCode()
    }

    override fun toString(): String {
        return StringCodec.decode("") + wallPaperBean + ")"
    }

}
