package unnamed

import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

/** Fetches a touch wallpaper's cover and background pictures; answers with the bean when both are there. */
class BeanFetcher(private val bean: TouchWallpaperBean, private val callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>) {
    fun load() {
        val cover = bean.getCoverUrl().ifEmpty { bean.previewImage }
        val background = bean.getBgUrl().ifEmpty { bean.previewImage }
        PreviewLoader.fetch(cover, SetFlowHelper.coverPath(bean)) { coverOk ->
            PreviewLoader.fetch(background, SetFlowHelper.backgroundPath(bean)) { bgOk ->
                if (coverOk && bgOk) callback.onSuccess(bean) else callback.onFailure(bean)
            }
        }
    }
}
