package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Built-in avatars of the smart phone-status widget. */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default("custom_avatar_default", R.mipmap.widget_avatar_1),
    Avatar2("custom_avatar_2", R.mipmap.widget_avatar_2),
}
