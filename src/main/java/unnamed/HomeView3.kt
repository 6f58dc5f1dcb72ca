package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot-subjects screen: pages of tag groups from HomePresenter. */
interface HomeView3 : BaseView {
    fun onTagGroupsLoaded(datas: ArrayList<TagGroupBean>)

    fun onTagGroupsEmpty(datas: ArrayList<TagGroupBean>) {}

    fun onLoadError(errorCode: Int) {}

    override fun showError(code: Int) {
        onLoadError(code)
    }
}
