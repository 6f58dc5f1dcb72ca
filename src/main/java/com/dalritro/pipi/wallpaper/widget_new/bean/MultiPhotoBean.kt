/*
 * Holds one photo entry for a multi-type list. As a MultiItemEntity, its mutable itemType tells
 * the adapter which view type to use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec

@Keep
data class MultiPhotoBean(val fileUrl: String = "", override var itemType: Int = 0) : ExecItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiPhotoBean) return false
        if (fileUrl != other.fileUrl) return false
        if (itemType != other.itemType) return false
        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries hash alike.
     */
    override fun hashCode(): Int {
        var result = fileUrl.hashCode()
        result = 31 * result + itemType
        return result
    }

    /**
     * Each field's label comes from StringCodec.decode.
     */
    override fun toString(): String {
        return StringCodec.decode("") + fileUrl +
                StringCodec.decode("") + itemType +
                ")"
    }
}
