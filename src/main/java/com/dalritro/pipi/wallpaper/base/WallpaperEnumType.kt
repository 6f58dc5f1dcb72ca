/*
 * Wallpaper kinds with numeric ids 0 to 9, plus AllWallpaper at -1; typeName is the constant name.
 */
package com.dalritro.pipi.wallpaper.base

enum class WallpaperEnumType(val id: Int) {
    AllWallpaper(-1), VideoWallpaper(0), ImageWallpaper(1), ChargeWallpaper(2), DimensionalWallpaper(3),
    DecorateWallpaper(4), CouplingWallpaper(5), CameraWallpaper(6), MagicWallpaper(7), LandingWallpaper(8),
    ThemeWallpaper(9);

    val typeName: String get() = name
}
