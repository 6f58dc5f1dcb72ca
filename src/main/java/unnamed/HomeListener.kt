package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A wallpaper list page fed by HomePresenter (its home listener), under the page's own names. */
interface HomeListener : WallPaperListCallback {
    fun onDataLoaded(it: ArrayList<WallPaperBean>)
    fun onLoadError(position: Int) {}
    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) = onDataLoaded(wallPapers)
    override fun showError(code: Int) = onLoadError(code)
}
