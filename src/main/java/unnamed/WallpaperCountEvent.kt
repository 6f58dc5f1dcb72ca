package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The playlist's current position changed (the detail page preloads that item). */
class WallpaperCountEvent(val position: Int, val wallPaper: WallPaperBean? = null)
