package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Downloads a gravity wallpaper's layers into its theme folder, then tells the callback (by the bean's id):
 * onSuccess when all were fetched (GravityPreviewAdapter.loadPreview builds the preview), onFailure when one failed
 * or there were none. */
class PreviewDataLoader(private val callback: LoadCallback) {

    fun load(bean: GravityBean) {
        val theme = ThemesListObject(WallPaperModuleHelper.getThemesPath(), GravityJsonBuilder(bean).buildDetailJson())
        theme.folder.deleteRecursively()
        val layers = bean.imageGroup?.take(3).orEmpty()
        if (layers.isEmpty()) {
            callback.onFailure(bean.id)
            return
        }
        var pending = layers.size
        var failed = false
        layers.forEachIndexed { i, group ->
            PreviewLoader.fetch(group.imgUrl, theme.getLayer(i).absolutePath) { ok ->
                failed = failed || !ok
                if (--pending == 0) {
                    if (failed) callback.onFailure(bean.id) else callback.onSuccess(bean.id)
                }
            }
        }
    }
}
