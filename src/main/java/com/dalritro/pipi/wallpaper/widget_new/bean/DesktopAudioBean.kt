/*
 * Describes one voice entry; the remote fields are read-only and nullable with empty defaults,
 * while the two local paths can be set later.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean(
    val voiceId: String? = "",
    val voiceName: String? = "",
    val voiceDesc: String? = "",
    val voiceUrl: String? = "",
    val iconUrl: String? = "",
    val timeout: String? = "",
    var localVoicePath: String = "",
    var localIconPath: String = "",
    val localVoice: Boolean = false,
)
