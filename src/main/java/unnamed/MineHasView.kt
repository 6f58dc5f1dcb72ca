package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** View of the "has set" wallpaper history (HomeDataPresenter.loadWallPapers); implementers name the result either way. */
interface MineHasView : BaseView {
    fun showWallPapers(list: ArrayList<WallPaperBean>) = onWallPapersLoaded(list)
    fun onWallPapersLoaded(array: ArrayList<WallPaperBean>) = onDataLoaded(array)
    fun onDataLoaded(data: ArrayList<WallPaperBean>) {}
    fun onLoadError(errorCode: Int) = onLoadFailed(errorCode)
    fun onLoadFailed(errorMsg: Int) {}
}
