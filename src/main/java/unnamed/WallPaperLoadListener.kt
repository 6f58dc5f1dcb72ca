/*
 * Receives loaded wallpapers, and routes BaseView.showError codes to onError, which does nothing
 * unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperLoadListener : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
    fun onError(errorCode: Int) {}
    override fun showError(code: Int) = onError(code)
}
