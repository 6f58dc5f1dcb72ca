package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** A topic page: the topic and a page of its wallpapers. */
interface TopicDataView : BaseView {
    fun onTopicLoaded(tag: TopicWallPaperBean)

    fun onLoadError(errorMsg: Int) {}

    override fun showError(code: Int) {
        onLoadError(code)
    }
}
