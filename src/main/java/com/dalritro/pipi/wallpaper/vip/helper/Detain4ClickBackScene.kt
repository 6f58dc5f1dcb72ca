package com.dalritro.pipi.wallpaper.vip.helper

/** How the retain step after Back on a VIP dialog ended. */
enum class Detain4ClickBackScene {
    CLOSE, PAY_SUCCESSFUL, PAY_FAIL
}
