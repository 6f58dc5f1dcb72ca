package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Avatars shown over the desktop while a desktop-audio widget speaks. */
enum class DesktopAudioAvatarEnum(val resName: String, val resId: Int) {
    Default("audio_avatar_default", R.mipmap.widget_avatar_1),
    Avatar2("audio_avatar_2", R.mipmap.widget_avatar_2),
}
