package com.dalritro.pipi.wallpaper.core

/** When the playlist wallpaper changes to the next video: on double tap, or every 1/6/10 hours. */
enum class AutoMode(val hours: Int) {
    DOUBLE_CLICK(0), ONE_HOUR(1), SIX_HOUR(6), TEN_HOUR(10);

    /** label shown in the mode list */
    val des: String get() = if (hours == 0) "2x" else "${hours}h"
}
