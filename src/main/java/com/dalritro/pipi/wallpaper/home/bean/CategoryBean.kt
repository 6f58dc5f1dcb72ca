/*
 * Wallpaper category record with name, code, id and parentId, a wallpaper type and a default-show
 * flag, Serializable.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringCodec

@Keep
class CategoryBean : Serializable {
    var name: String? = ""
    var code: String? = ""
    var id: Int = 0
    var parentId: Int = 0
    var wallpaperType: Int = 0
    var defaultShow: Boolean = false

    /**
     * Interleaves StringCodec.decode pieces with every field except code, in declaration order,
     * and ends with a closing parenthesis.
     */
    override fun toString(): String {
        return StringCodec.decode("") + name + StringCodec.decode("") + id +
            StringCodec.decode("") + parentId + StringCodec.decode("") +
            wallpaperType + StringCodec.decode("") + defaultShow + ")"
    }
}
