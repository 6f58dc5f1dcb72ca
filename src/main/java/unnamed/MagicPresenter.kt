package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * Fetches a magic wallpaper's element materials for the make page. The page hears onError(0) when they are
 * all there (its cue to build the preview) and onLoadError(position) for a material that failed.
 */
class MagicPresenter(private val callback: LoadCallback) {
    fun updateBean(bean: MagicBean) {
        val elements = bean.elementGroup
        if (elements.isEmpty()) {
            callback.onLoadError(-1)
            return
        }
        var pending = elements.size
        var failed = -1
        elements.forEachIndexed { i, element ->
            PreviewLoader.fetch(element.imgUrl, WallPaperModuleHelper.getCacheFolderPath() + element.materialNo) { ok ->
                if (!ok) failed = i
                if (--pending == 0) {
                    if (failed >= 0) callback.onLoadError(failed) else callback.onError(0)
                }
            }
        }
    }
}
