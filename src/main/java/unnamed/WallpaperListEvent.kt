package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Wallpapers to add to the multi-wallpaper playlist (MulticlassWallpaperAct receives them). */
class WallpaperListEvent(private val wallPapers: ArrayList<WallPaperBean>) {
    fun getWallPapers(): ArrayList<WallPaperBean> = wallPapers

    override fun toString() = wallPapers.toString()
}
