package com.dalritro.pipi.wallpaper.magic.core.util

/** Which copy of a live wallpaper's assets is meant: the preview being shown, or the one set as wallpaper. */
enum class ShowType { preview, setUp }
