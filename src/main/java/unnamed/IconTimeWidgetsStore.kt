package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** The latest server-timed content of the icon widget (title and copywriting image). */
object IconTimeWidgetsStore {
    private var info: TimeWidgetsInfo? = null

    fun update(newInfo: TimeWidgetsInfo) {
        info = newInfo
    }

    fun currentInfo() = info
}
