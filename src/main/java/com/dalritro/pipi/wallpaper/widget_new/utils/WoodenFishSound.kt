package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Knock sounds of the wooden-fish widget (raw resources). */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("crisp", R.raw.widget_wooden_fish_knock),
    Deep("deep", R.raw.widget_wooden_fish_knock),
}
