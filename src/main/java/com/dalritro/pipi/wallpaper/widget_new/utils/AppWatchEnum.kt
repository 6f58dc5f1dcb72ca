package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Avatars of the iOS-style watch widget. */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("watch_default", R.mipmap.widget_avatar_1),
    Watch2("watch_2", R.mipmap.widget_avatar_2),
}
