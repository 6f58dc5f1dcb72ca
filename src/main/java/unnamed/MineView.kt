/*
 * Declares the followed-subjects list view; a generic error toast is reported as load failure code
 * -1.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** View of the followed-subjects list (HomeDataPresenter.loadTagGroups). */
interface MineView : BaseView {
    fun showTagGroups(tagGroupList: ArrayList<TagGroupBean>?)
    fun onLoadFailed(paramInt: Int) {}
    override fun toastError() = onLoadFailed(-1)
}
