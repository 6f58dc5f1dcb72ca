package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** One finger-effect element of a magic wallpaper: its material (file name) and picture. */
@Keep
class ElementBean(var id: Int = 0, var imgUrl: String? = "") : Serializable {
    var materialNo: String? = null
        get() = field ?: "magic_el_$id"
}
