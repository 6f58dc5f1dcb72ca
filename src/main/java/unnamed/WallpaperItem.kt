package unnamed

/** A wallpaper the server-timed widgets show: its image address. */
interface WallpaperItem {
    var imgUrl: String
}
