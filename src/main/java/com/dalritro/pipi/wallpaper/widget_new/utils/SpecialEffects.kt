package com.dalritro.pipi.wallpaper.widget_new.utils

/** Full-screen desktop effects (Lottie folders in assets) of the creative widgets. */
enum class SpecialEffects(val effectName: String, val folderName: String) {
    Cold("cold", "cold"),
    Hot("hot", "hot"),
    Knock_Woodenfish("knock_woodenfish", "knock_woodenfish"),
    Buddha("buddha", "buddha"),
    Purse("purse", "purse"),
}
