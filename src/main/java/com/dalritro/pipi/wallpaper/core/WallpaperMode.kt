package com.dalritro.pipi.wallpaper.core

/** What the video wallpaper engine plays: one saved video, or the multi-wallpaper playlist. */
enum class WallpaperMode {
    SINGLE, MULTICLASS
}
