package unnamed

/** Posted by the video wallpaper engine when it moved to another wallpaper of the playlist. */
class WallpaperChangedEvent
