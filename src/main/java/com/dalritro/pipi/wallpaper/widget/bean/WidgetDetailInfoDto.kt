/*
 * Wraps the list of widgets returned for a detail request. The list defaults to empty but may
 * still be null.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = emptyList(),
) {
    override fun toString(): String {
        return StringCodec.decode("") + widgetInfoList + ")"
    }
}
