/*
 * Maps a numeric id to a WallpaperEnumType by comparing it against each type's id in a fixed
 * order. The first type whose id matches is returned, so if two types shared an id, the earlier
 * one in the chain would win. Any id that matches no checked type falls back to AllWallpaper.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/**
 * Checks run from VideoWallpaper through ThemeWallpaper; for example, an id equal to
 * ChargeWallpaper.id returns after three comparisons.
 */
fun fromId(id: Int): WallpaperEnumType {
    val video = WallpaperEnumType.VideoWallpaper
    return if (id == video.id) {
        video
    } else {
        // The same variable is reassigned at each level, so every branch compares against the type
        // it has just been given.
        var type = WallpaperEnumType.ImageWallpaper
        if (id == type.id) {
            type
        } else {
            type = WallpaperEnumType.ChargeWallpaper
            if (id == type.id) {
                type
            } else {
                type = WallpaperEnumType.DimensionalWallpaper
                if (id == type.id) {
                    type
                } else {
                    type = WallpaperEnumType.DecorateWallpaper
                    if (id == type.id) {
                        type
                    } else {
                        type = WallpaperEnumType.CouplingWallpaper
                        if (id == type.id) {
                            type
                        } else {
                            type = WallpaperEnumType.CameraWallpaper
                            if (id == type.id) {
                                type
                            } else {
                                type = WallpaperEnumType.MagicWallpaper
                                if (id == type.id) {
                                    type
                                } else {
                                    type = WallpaperEnumType.LandingWallpaper
                                    if (id == type.id) {
                                        type
                                    } else {
                                        if (id == type.id) type else {
                                            val theme = WallpaperEnumType.ThemeWallpaper
                                            // AllWallpaper's own id is never compared; it is
                                            // returned for ThemeWallpaper misses and so for every
                                            // unmatched id, including negative or zero ids.
                                            if (id == theme.id) theme else WallpaperEnumType.AllWallpaper
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
