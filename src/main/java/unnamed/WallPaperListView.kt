/*
 * View callbacks for a wallpaper list, where showError forwards its error code to onLoadError.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView : BaseView {
    fun onWallPaperListLoaded(data: ArrayList<WallPaperBean>)
    fun onLoadError(offset: Int) {}
    override fun showError(code: Int) = onLoadError(code)
}
