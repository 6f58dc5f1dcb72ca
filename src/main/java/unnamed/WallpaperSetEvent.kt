package unnamed

/** The system took the wallpaper just chosen (live wallpaper chooser answered OK); setType 2 = the coupling set. */
class WallpaperSetEvent(val setType: Int = 0, private val success: Boolean = true, private val setCurrent: Boolean = true) {
    fun isSuccess() = success

    fun shouldSetCurrent() = setCurrent
}
