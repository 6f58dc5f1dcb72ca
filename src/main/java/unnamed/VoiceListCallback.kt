package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** The desktop-audio editor as DesktopAudioLoader reports the hot voice list to it. */
interface VoiceListCallback {
    fun onVoiceListLoaded(list: ArrayList<DesktopAudioBean>)
    fun onLoadFailed()
}
