package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** View of a wallpaper list by category (HomeDataPresenter.loadWallPapersByCategory). */
interface WallPaperListView2 : BaseView {
    fun showCategoryWallPapers(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun onDataLoaded(datas: ArrayList<WallPaperBean>) {}
    fun onLoadFailed(code: Int) {}
}
