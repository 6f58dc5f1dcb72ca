package com.dalritro.pipi.wallpaper.notification.operate

/** Buttons of the wallpaper notification; the id is sent in the broadcast and doubles as request code. */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4);

    @JvmName("idOf") fun getId() = id
}
