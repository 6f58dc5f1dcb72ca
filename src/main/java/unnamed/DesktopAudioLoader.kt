/*
 * Sends one settings request at a time and turns the response into a list of DesktopAudioBean. It
 * fills in local voice and icon paths for files already on disk, then hands the list to the
 * registered VoiceListCallback. The callbacks share the listener and the loading and released
 * flags. registerListener should run before loadDesktopAudios, since results arriving while no
 * listener is set are dropped.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioListDto
import org.json.JSONObject

/**
 * 功能：从后端加载桌面声音配置列表，并预解析本地路径
 * 说明：
 * - 通过 NetRequest 获取 JSON，解析为 DesktopAudioListDto；
 * - 为每条数据尝试解析 localVoicePath 与 localIconPath（若磁盘已存在则填充）；
 * - 回调上层以展示列表；不负责页面跳转与音频播放控制；
 */
class DesktopAudioLoader {
    /**
     * Replaced by each registerListener call and cleared by release; while it is null, both
     * outcomes go unreported.
     */
    private var listener: VoiceListCallback? = null
    /**
     * Set only by release and never reset, so every later callback returns early.
     */
    private var released: Boolean = false
    private var loading: Boolean = false

    /**
     * 方法说明：释放监听器
     */
    fun release() {
        // 标记已释放，后续回调不再处理
        released = true
        // 释放回调引用
        listener = null
    }

    /**
     * 方法说明：加载桌面声音列表
     */
    fun loadDesktopAudios() {
        //请求参数
        val jsonObject = JSONObject()
        // A call made while a request is still outstanding returns without sending another.
        if (loading) return
        val requestSender = JsonRequestSender2()
        requestSender.sendSettingsRequest(jsonObject, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                loading = false
                if (released) return
                // A null response gives a null DTO, which becomes an empty list that is still
                // delivered.
                val temp: DesktopAudioListDto? = if (response == null) null else GsonUtils.fromJson(response.optString(StringCodec.decode("")), DesktopAudioListDto::class.java)
                val temoList: ArrayList<DesktopAudioBean> = ArrayList()
                // 本地缓存路径预解析
                val appCtx: Context = MainApplication.getCurrentApplication().applicationContext
                temoList.addAll(temp?.voiceList ?: ArrayList())
                // 本地缓存路径预解析：根据 voiceId 定位磁盘文件并回填
                for (item in temoList) {
                    val id: String? = item.voiceId
                    // Entries without a voiceId keep their paths unset but stay in the delivered
                    // list.
                    if (id == null) continue
                    val localVoicePath: String = AudioPathResolver.getVoicePath(appCtx, id)
                    val localIconPath: String = AudioPathResolver.getIconPath(appCtx, id)
                    // Each path is assigned only when its file exists; otherwise the bean keeps
                    // its existing value.
                    if (FileUtils.isFileExists(localVoicePath)) {
                        item.localVoicePath = localVoicePath
                    }
                    if (FileUtils.isFileExists(localIconPath)) {
                        item.localIconPath = localIconPath
                    }
                }
                listener?.onVoiceListLoaded(temoList)

            }

            override fun onFailure2(response: JSONObject?) {
                loading = false
                if (released) return
                listener?.onLoadFailed()
            }
        })
        loading = true
    }

    fun registerListener(listener: VoiceListCallback) {
        this.listener = listener
    }

}
