/*
 * A view error reaches onPopularFailed with its code, and onPopularFailed does nothing unless an
 * implementer overrides it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/** The popular-recommendation page. */
interface PopularListener : BaseView {
    fun onPopularLoaded(bean: PopularRecommendBean)

    fun onPopularFailed(errorCode: Int) {}

    override fun showError(code: Int) {
        onPopularFailed(code)
    }
}
