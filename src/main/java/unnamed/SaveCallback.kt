package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** How MediaSaver reports a save to the gallery: saved, or why not. */
interface SaveCallback {
    fun onSuccess()

    fun onError(e: MediaSaveError)
}
