package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessListener : BaseView {
    /**
     * 返回猜你想搜的数据
     */
    fun onGuessResult(searchGuessParentBean: SearchGuessParentBean?)

    /** The result pager moved to another tab. */
    fun onPositionChanged(position: Int) {}
}
