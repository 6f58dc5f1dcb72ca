package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Downloads a gravity wallpaper's layers into its theme folder, then tells the callback (by the bean's id)
 * as GravityPreviewAdapter.loadPreview reads it: onFailure builds the preview of the fetched layers, onSuccess only
 * tells the user that they could not all be fetched. */
class PreviewDataLoader(private val callback: LoadCallback) {

    fun load(bean: GravityBean) {
        val theme = ThemesListObject(WallPaperModuleHelper.getThemesPath(), GravityJsonBuilder(bean).buildDetailJson())
        theme.folder.deleteRecursively()
        val layers = bean.imageGroup?.take(3).orEmpty()
        if (layers.isEmpty()) {
            callback.onSuccess(bean.id)
            return
        }
        var pending = layers.size
        var failed = false
        layers.forEachIndexed { i, group ->
            PreviewLoader.fetch(group.imgUrl, theme.getLayer(i).absolutePath) { ok ->
                failed = failed || !ok
                if (--pending == 0) {
                    if (failed) callback.onSuccess(bean.id) else callback.onFailure(bean.id)
                }
            }
        }
    }
}
