package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Built-in avatars of the shake-avatar picture widget. */
enum class ShakeAvatarEnum(val resName: String, val previewResId: Int) {
    Type1("shake_avatar_1", R.mipmap.widget_avatar_1),
    Type2("shake_avatar_2", R.mipmap.widget_avatar_2),
}
