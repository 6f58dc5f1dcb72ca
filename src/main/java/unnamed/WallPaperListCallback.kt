/*
 * View callback that receives the loaded wallpapers as an ArrayList.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 壁纸列表加载的回调接口
 */
interface WallPaperListCallback : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
