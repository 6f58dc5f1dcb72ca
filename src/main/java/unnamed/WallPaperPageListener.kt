package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A paged list screen (4K list) fed by HomePresenter.loadWallPaperPage. */
interface WallPaperPageListener : BaseView {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadFailed(errorCode: Int) {}

    override fun showError(code: Int) {
        onLoadFailed(code)
    }
}
