/*
 * Wraps the photo entries together with maxNum, which defaults to 10. equals compares the lists
 * element by element through MultiPhotoBean.equals, so order matters.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import java.util.ArrayList
import unnamed.StringCodec

@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = ArrayList(),
    val maxNum: Int = 10
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiPhotoListBean) return false
        if (photos != other.photos) return false
        if (maxNum != other.maxNum) return false
        return true
    }

    /**
     * photos is a mutable ArrayList, so adding or removing entries changes this hash.
     */
    override fun hashCode(): Int {
        var result = photos.hashCode()
        result = 31 * result + maxNum
        return result
    }

    override fun toString(): String {
        return StringCodec.decode("") + photos +
                StringCodec.decode("") + maxNum +
                ")"
    }
}
