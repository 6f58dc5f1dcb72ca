/*
 * Describes one widget category: its code, name and check status. Every field is nullable with a
 * default, and toString prints the three fields in order.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = "",
    val categoryName: String? = "",
    val checkStatus: Int? = 0,
) {

    override fun toString(): String {
        return StringCodec.decode("") + categoryCode +
                StringCodec.decode("") + categoryName +
                StringCodec.decode("") + checkStatus + ")"
    }
}
