package unnamed

/** The wallpaper's sound setting changed. */
class WallpaperEvent
