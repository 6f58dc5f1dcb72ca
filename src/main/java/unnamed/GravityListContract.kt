/*
 * Default methods pass each show call down to onDataLoaded or onLoadError, so an implementer
 * overrides only those two. showError() with no code passes -1.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A gravity list page as HomePresenter.loadGravityList answers it. */
interface GravityListContract {
    fun onDataLoaded(t: ArrayList<GravityBean>) {}
    fun onLoadError(se: Int) {}
    fun showList(list: ArrayList<GravityBean>) = onDataLoaded(list)
    fun showGravityList(list: ArrayList<GravityBean>) = showList(list)
    fun showError(code: Int) = onLoadError(code)
    fun showError() = showError(-1)
}
