package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A landing list page as HomePresenter answers it (showLandingList / showError), under the page's own names. */
interface LandingView {
    fun onListLoaded(list: ArrayList<LandingBean>) {}
    fun onLoadSuccess(list: ArrayList<LandingBean>) = onListLoaded(list)
    fun showLandingList(list: ArrayList<LandingBean>) = onLoadSuccess(list)
    fun onLoadFailed(code: Int) {}
    fun onLoadError(errorCode: Int) = onLoadFailed(errorCode)
    fun showError() = onLoadError(-1)
}
