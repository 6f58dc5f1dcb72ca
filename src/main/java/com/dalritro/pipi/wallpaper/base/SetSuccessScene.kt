/*
 * Scenes reported after a successful set; codes run 0 to 13 with 8 skipped, and info gives the
 * lowercase name, e.g. text_lock.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 设置成功的场景; code 与 WallpaperEnumType.id 对应(用于按类型计数)
 */
enum class SetSuccessScene(val code: Int) {
    DYNAMIC_WALLPAPER(0), STATIC_WALLPAPER(1), CHARGE_ANIM(2), WALLPAPER_3D(3), DECORATE_WALLPAPER(4),
    COUPING_WALLPAPER(5), TRANSPARENT_WALLPAPER(6), MAGIC_WALLPAPER(7), DESKTOP_THEME(9), GRAVITY_WALLPAPER(10),
    TOUCH_WALLPAPER(11), MULTICLASS_WALLPAPER(12), TEXT_LOCK(13);

    val info: String get() = name.lowercase()
}
