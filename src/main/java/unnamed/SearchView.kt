package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A search result list: the wallpapers found for a word. */
interface SearchView : BaseView {
    fun onSearchResult(results: ArrayList<WallPaperBean>, msg: String)

    fun onLoadFailed(code: Int) {}

    override fun showError(code: Int) {
        onLoadFailed(code)
    }
}
