package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** View of the "has set" gravity wallpaper history (HomeDataPresenter.loadGravityBeans). */
interface MineHas3DView : BaseView {
    fun showGravityBeans(list: ArrayList<GravityBean>) = onGravityBeansLoaded(list)
    fun onGravityBeansLoaded(data: ArrayList<GravityBean>) = onDataLoaded(data)
    fun onDataLoaded(data: ArrayList<GravityBean>) {}
    fun onLoadFailed(code: Int) {}
}
