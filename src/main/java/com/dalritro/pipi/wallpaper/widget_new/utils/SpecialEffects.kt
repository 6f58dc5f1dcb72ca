/*
 * Lists the desktop effects. Each has a name, the assets folder it is loaded from and a mipmap
 * icon. In every entry effectName and folderName happen to match, but they are separate fields and
 * may diverge.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Full-screen desktop effects (Lottie folders in assets) of the creative widgets. */
enum class SpecialEffects(val effectName: String, val folderName: String, val resId: Int) {
    Cold("cold", "cold", R.mipmap.ic_special_effect_cold),
    Hot("hot", "hot", R.mipmap.ic_special_effect_hot),
    Knock_Woodenfish("knock_woodenfish", "knock_woodenfish", R.mipmap.ic_special_effect_knock_woodenfish),
    Buddha("buddha", "buddha", R.mipmap.ic_special_effect_buddha),
    Purse("purse", "purse", R.mipmap.ic_special_effect_purse),
}
