package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** A voice of the desktop-audio list with its playing and download state. */
class DesktopAudioModel(@JvmField val bean: DesktopAudioBean) {
    private var playing = false
    private var downloading = false
    @JvmField var downloadProgress = 0

    fun isPlaying() = playing
    fun setPlaying(value: Boolean) { playing = value }
    fun isDownloading() = downloading
    fun setDownloading(value: Boolean) { downloading = value }
}
