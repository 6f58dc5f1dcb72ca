/*
 * Wraps a list of voices; the list defaults to empty but may still be null.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = emptyList()
)
