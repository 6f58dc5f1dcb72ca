package unnamed

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The saved playlist of the multi-wallpaper: its videos and the one playing now. */
@Keep
class MultiWallpaperBean {
    var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    var currentIndex: Int = 0
}
