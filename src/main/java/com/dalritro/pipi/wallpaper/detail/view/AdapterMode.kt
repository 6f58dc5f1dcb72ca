package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pager's Set button does: set a wallpaper, a text-lock background or a decorate image. */
enum class AdapterMode {
    COMMON, TEXT_LOCK, DECORATE
}
