package unnamed

/** One wallpaper or widget picture of a theme shown in the download page. */
class PreviewImageItem(val url: String?)
