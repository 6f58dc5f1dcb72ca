package com.dalritro.pipi.wallpaper.main.give.dialog

/** Where the new-user gift dialog was opened from; sourceName is sent with its events. */
enum class TriggerSource(val sourceName: String) {
    FloatView("FloatView"), NewUserHome("NewUserHome"), FirstSetUpWallpaper("FirstSetUpWallpaper")
}
