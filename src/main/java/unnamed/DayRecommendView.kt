package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

/** The daily-recommendation timeline, fed a page at a time. */
interface DayRecommendView : BaseView {
    fun onListLoaded(data: DayRecommendListBean)

    fun showEmpty(refreshType: Int) {}

    override fun showError(code: Int) {
        showEmpty(code)
    }
}
