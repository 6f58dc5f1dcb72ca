package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A list screen fed with pages of wallpapers by HomePresenter. */
interface WallPaperListener : BaseView {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadError(errorCode: Int) {}

    override fun showError(code: Int) {
        onLoadError(code)
    }
}
