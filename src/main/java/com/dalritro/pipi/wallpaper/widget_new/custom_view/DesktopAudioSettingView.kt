/*
 * Edits one desktop audio widget setting. The user picks a voice from a loaded hot list or a local
 * audio file, previews it, chooses an avatar and edits the component and message texts. Each
 * change is written into the bound EditConfig.DesktopAudioSetting and reported through
 * UpdateListener. Call bindSetting first: setting starts null and every write to it is null-safe,
 * so earlier edits only change the UI. A remote voice is downloaded as its audio, then its icon.
 * Download progress and playback states are posted on EventBus, and the loader and player are
 * released when a hosting FragmentActivity is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import unnamed.AudioPathResolver
import unnamed.AudioPlayer
import unnamed.DefaultFlags
import unnamed.AudioDownloadEvent
import unnamed.AudioPlayStateEvent
import kotlin.math.roundToInt
import unnamed.DesktopOverlayManager
import unnamed.DesktopAudioLoader
import unnamed.DialogFactory
import unnamed.ImageEngineFactory
import com.bumptech.glide.Glide
import unnamed.LoadListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.PickerFactory
import unnamed.StringCodec
import unnamed.VoiceListCallback
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import java.util.UUID

/**
 * Also acts as the loader's VoiceListCallback. The loader reports the hot voice list or a failure
 * through onVoiceListLoaded and onLoadFailed.
 */
class DesktopAudioSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), VoiceListCallback {

    /**
     * onUpdate fires after any change to the setting. onVoiceIdChanged fires only after
     * user-driven edits, never for the initial bind (setVoiceState with isInit) or for an
     * auto-applied default voice.
     */
    interface UpdateListener {
        fun onUpdate()
        fun onVoiceIdChanged(voiceId: String)
    }

    var updateListener: UpdateListener? = null
    /**
     * Null until bindSetting runs.
     */
    private var setting: EditConfig.DesktopAudioSetting? = null

    /**
     * Hot voices from the loader. While it is empty, bindSetting starts a load, and its contents
     * are handed to the dialog each time it opens.
     */
    private val voiceList = ArrayList<DesktopAudioBean>()
    /**
     * The voice shown on the cover and played by the play button.
     */
    private var selectedVoice: DesktopAudioBean? = null
    /**
     * Flipped on every accepted play-button click, so the next click either stops or starts
     * playback.
     */
    private var playing = false

    /**
     * Lazy, so the loader is created and registered only on first use: a bindSetting that needs
     * loading, or the destroy callback.
     */
    private val presenterLazy = lazy { DesktopAudioLoader().apply { registerListener(this@DesktopAudioSettingView) } }
    /**
     * One player shared by the play button and the hot-audio previews, so starting either replaces
     * whatever is playing.
     */
    private val audioPlayer = AudioPlayer()
    /**
     * Id of the hot voice being previewed. A state-4 event is posted for it before another
     * playback starts so its row can stop, and it is cleared when that preview ends.
     */
    private var pendingVoiceId = ""

    /**
     * The dialog is built on first open. Its listener holds this view so dialog actions reach the
     * private download and pick methods.
     */
    private val hotAudioDialogLazy = lazy { DesktopHotAudioDialog(context, HotAudioDialogListener(this, context)) }

    private val avatarAdapter = AvatarAdapter()
    /**
     * Fixed order that the click handler relies on: index 0 is type -1 (disable), 1 is type 0
     * (pick a picture), 2 is type 1 (follows the current voice's cover), then one type-2 item for
     * each DesktopAudioAvatarEnum value except Default.
     */
    private val avatarList by lazy {
        arrayListOf(
            DesktopAudioAvatarBean(itemType = -1),
            DesktopAudioAvatarBean(itemType = 0),
            DesktopAudioAvatarBean(itemType = 1)
        ).apply {
            DesktopAudioAvatarEnum.values()
                .filter { it != DesktopAudioAvatarEnum.Default }
                .forEach { add(DesktopAudioAvatarBean(resName = it.resName, itemType = 2)) }
        }
    }

    init {
        // Inflates into this view, so the findViewById calls below resolve against the layout.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_desktop_audio, this)

        // 热门音频
        findViewById<TextView>(R.id.tvHotAudio).setOnClickListener {
            // Reset on every open, because voiceList may have been filled after the dialog was
            // first created.
            hotAudioDialogLazy.value.setAudioList(voiceList)
            DialogFactory.DialogBuilder(context)
                .cancelable(false)
                .setView(hotAudioDialogLazy.value)
                .show()
        }

        // 本地音频
        findViewById<LinearLayout>(R.id.llLocalAudio).setOnClickListener {
            // Single selection of one audio file with a minimum size of 20 * 1024 = 20480 bytes.
            PickerFactory.create(context)
                .openGallery(DefaultFlags.ofAudio())
                .selectionMode(1)
                .isCamera(false)
                .enableCrop(true)
                .minFileSize(20 * 1024L)
                .maxSelectNum(1)
                .imageEngine(ImageEngineFactory.create())
                .forResult(object : OnResultCallbackListener<LocalMedia> {

                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // A null result is ignored and the current voice stays.
                        result ?: return

                        val localMedia = result[0]
                        // Duration arrives in milliseconds. For example, 125000 ms gives 125 s, so
                        // second = 5 and minutes = 2, and anything above an hour is dropped by the
                        // % 60. Values under 10 get a StringCodec prefix before the two parts are
                        // joined with a colon.
                        val duration = localMedia.duration / 1000
                        val second = duration % 60
                        val minutes = duration / 60 % 60
                        val timeout = "${if (minutes < 10) StringCodec.decode("") + minutes else minutes}:${if (second < 10) StringCodec.decode("") + second else second}"

                        // A fresh UUID keeps this local voice from matching any hot voice id. Its
                        // URL fields are empty, so it is never downloaded.
                        val localVoice = DesktopAudioBean(
                            UUID.randomUUID().toString(),
                            localMedia.fileName,
                            "",
                            "",
                            "",
                            timeout,
                            localMedia.realPath,
                            "",
                            true
                        )

                        setVoiceState(localVoice)
                    }

                    override fun onCancel() {
                    }
                })
        }

        // 播放
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.ivAudioPlay)) {
            // Clicks are ignored until some voice has been selected.
            if (selectedVoice == null) {
                return@applySingleDebouncing
            }

            // Release stops the current audio, and the icon goes back to play.
            if (playing) {
                audioPlayer.release()
                findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
            } else {
                // 播放前先通知之前的语音停止
                postPendingVoiceEvent()
                audioPlayer.play(context, selectedVoice!!.localVoicePath, object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // These are the player's state codes: 3 is ready, which shows the stop
                        // icon; 4 is ended, which restores the play icon.
                        when (playbackState) {
                            // 准备就绪
                            3 -> {
                                findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(R.mipmap.img_widget_desktop_audio_setting_stop)
                            }

                            // 播放结束
                            4 -> {
                                findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
                            }
                        }
                    }
                })
            }
            playing = !playing
        }

        // 退出页面时
        if (context is FragmentActivity) {
            // Cleanup is registered only when the context is a FragmentActivity. With any other
            // context, neither the loader nor the player is released here.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    presenterLazy.value.release()
                    audioPlayer.release()
                }
            })
        }

        // 头像
        findViewById<RecyclerView>(R.id.rvAvatar).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvAvatar).adapter = avatarAdapter
        // Dispatches on position, so it depends on the fixed order of avatarList.
        avatarAdapter.setOnItemClickListener { _, _, position ->
            val avatarBean: DesktopAudioAvatarBean = avatarAdapter.data[position]
            when (position) {
                0 -> {// 禁用
                    // Position 0 disables the avatar on the setting.
                    setting?.avatar?.disable()
                    avatarAdapter.setSelectedPosition(position)
                    notifyUpdate()
                }

                1 -> {// 选择图片
                    // The picture and its selection are committed only when at least one path
                    // comes back. An empty result leaves the previous selection in place.
                    WidgetBitmapHelper.pickImages(
                        context,
                        1,
                        1f, 1f,
                        object : WidgetBitmapHelper.PathsCallback {
                            override fun onPathsSelected(paths: List<String>) {
                                if (paths.isNotEmpty()) {
                                    setting?.avatar?.picture(paths[0])
                                    avatarAdapter.setSelectedPosition(position)
                                    notifyUpdate()
                                }
                            }
                        })
                }

                2 -> {// 默认头像
                    // Position 2 carries the filePath and resName that refreshCover copied from
                    // the current voice.
                    setting?.avatar?.defaultAvatar(avatarBean.filePath, avatarBean.resName)
                    avatarAdapter.setSelectedPosition(position)
                    notifyUpdate()
                }

                else -> {// 其他资源头像
                    // Resource avatars are stored by resName alone.
                    setting?.avatar?.otherResource(avatarBean.resName)
                    avatarAdapter.setSelectedPosition(position)
                    notifyUpdate()
                }
            }
            // Runs after every branch, including the picker branch, where it fires before any
            // image has been chosen.
            notifyVoiceIdChanged(StringCodec.decode(""))
        }

        // 标题
        findViewById<CustomEditText>(R.id.etComponentInput).setOnTextChangeListener(
            object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(text: String) {
                    // This guard keeps an unchanged value from producing another update or
                    // voice-id callback.
                    if (setting?.componentText == text) {
                        return
                    }
                    setting?.componentText = text
                    notifyUpdate()
                    notifyVoiceIdChanged(StringCodec.decode(""))
                }
            })

        // 信息
        findViewById<CustomEditText>(R.id.etMessageInput).setOnTextChangeListener(
            object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(text: String) {
                    if (setting?.messageText == text) {
                        return
                    }
                    setting?.messageText = text
                    notifyUpdate()
                    notifyVoiceIdChanged(StringCodec.decode(""))
                }
            })
        // The list is filled after the listeners are attached. The lazy avatarList is built here.
        avatarAdapter.setList(avatarList)
    }

    /**
     * Stores the setting, shows the spinner and starts a load if no voices are cached, then shows
     * the setting's voice without a voice-id callback. Empty texts leave their fields untouched.
     */
    fun bindSetting(_setting: EditConfig.DesktopAudioSetting) {
        setting = _setting

        if (voiceList.isEmpty()) {
            findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
            presenterLazy.value.loadDesktopAudios()
        }

        // The setting's voice may be null. Then selectedVoice becomes null and refreshCover
        // returns early.
        setVoiceState(_setting.voice, true)

        if (_setting.componentText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etComponentInput).setText(_setting.componentText)
        }

        if (_setting.messageText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etMessageInput).setText(_setting.messageText)
        }
    }

    /**
     * A failed load only hides the spinner. voiceList stays as it was.
     */
    override fun onLoadFailed() {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Replaces the cached list. If the bound setting has an empty voice id and the list is not
     * empty, the first voice is applied as the default, after downloading it when either local
     * path is missing. In every other case, including an unbound setting, only the spinner is
     * hidden.
     */
    override fun onVoiceListLoaded(list: ArrayList<DesktopAudioBean>) {
        voiceList.clear()
        voiceList.addAll(list)
        if (setting?.voice?.voiceId?.isEmpty() == true && list.isNotEmpty()) {
            val first = list.first()
            // 加载默认音频
            if (first.localVoicePath.isEmpty() || first.localIconPath.isEmpty()) {
                // autoHandle routes the icon's success to onVoiceLoaded, which also hides the
                // spinner.
                downloadVoiceFile(first, autoHandle = true, autoUse = false)
            } else {
                onVoiceLoaded(first)
            }
        } else {
            findViewById<View>(R.id.loadingView).visibility = View.GONE
        }
    }

    private fun notifyUpdate() {
        updateListener?.onUpdate()
    }

    private fun notifyVoiceIdChanged(voiceId: String) {
        updateListener?.onVoiceIdChanged(voiceId)
    }

    /**
     * Posted on the default EventBus so other views can follow a voice's download by its id.
     */
    private fun sendDownloadEvent(voiceId: String, progress: Int, cancel: Boolean) {
        EventBus.getDefault().post(AudioDownloadEvent(voiceId, progress, cancel))
    }

    /**
     * Posted with the player's state code for the given voice id.
     */
    private fun sendPlaybackState(voiceId: String, playbackState: Int) {
        EventBus.getDefault().post(AudioPlayStateEvent(voiceId, playbackState))
    }

    /**
     * 通知之前播放的语音停止播放
     */
    private fun postPendingVoiceEvent() {
        // State 4 is the player's ended code, which tells the previous preview's listeners to
        // stop.
        if (pendingVoiceId.isNotEmpty()) {
            sendPlaybackState(pendingVoiceId, 4)
        }
    }

    private fun onHotAudioPicked(voiceBean: DesktopAudioBean) {
        // The dialog's adapter is reset before the picked voice is applied.
        hotAudioDialogLazy.value.resetAdapter()
        setVoiceState(voiceBean)
    }

    /**
     * A null voice clears selectedVoice but leaves setting.voice as it was. isInit suppresses the
     * voice-id callback used for user edits.
     */
    private fun setVoiceState(voiceBean: DesktopAudioBean?, isInit: Boolean = false) {
        selectedVoice = voiceBean
        if (voiceBean != null) setting?.voice = voiceBean
        refreshCover()
        notifyUpdate()
        if (!isInit) {
            notifyVoiceIdChanged(StringCodec.decode(""))
        }
    }

    /**
     * Unlike setVoiceState, this also overwrites both texts with the voice's name and description,
     * and it sends no voice-id callback.
     */
    private fun applyVoice(voiceBean: DesktopAudioBean) {
        selectedVoice = voiceBean
        if (voiceBean != null) setting?.voice = voiceBean
        setting?.componentText = voiceBean.voiceName ?: ""
        setting?.messageText = voiceBean.voiceDesc ?: ""
        refreshCover()
        notifyUpdate()
    }

    /**
     * Used for the auto-applied default voice: hides the spinner, applies the voice, then copies
     * its texts into the inputs.
     */
    private fun onVoiceLoaded(voice: DesktopAudioBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        applyVoice(voice)
        refreshInputs()
    }

    private fun refreshInputs() {
        // Without a selected voice, the inputs are left unchanged.
        selectedVoice ?: return
        findViewById<CustomEditText>(R.id.etComponentInput).setText(selectedVoice?.voiceName ?: "")
        findViewById<CustomEditText>(R.id.etMessageInput).setText(selectedVoice?.voiceDesc ?: "")
    }

    /**
     * Types -1, 0 and 1 each have a single slot, so matching the type is enough. Type 2 also needs
     * equal resName. For example, two type-2 beans with the same resName match, while type 2
     * against type 1 does not.
     */
    private fun isSameAvatar(left: DesktopAudioAvatarBean, right: DesktopAudioAvatarBean): Boolean {
        if (left.itemType == -1) {
            if (right.itemType == -1) {
                return true
            }
        }

        if (left.itemType == 0) {
            if (right.itemType == 0) {
                return true
            }
        }

        if (left.itemType == 1) {
            if (right.itemType == 1) {
                return true
            }
        }

        // 资源头像还需比较资源名
        if (left.itemType == 2) {
            if (right.itemType == 2) {
                return left.resName == right.resName
            }
        }

        return false
    }

    /**
     * 下载音频文件
     */
    private fun downloadVoiceFile(
        voiceBean: DesktopAudioBean,
        autoHandle: Boolean,
        autoUse: Boolean
    ) {
        // The target file is derived from the voice id. A first event at 0 lets listeners show
        // progress before any bytes arrive.
        val voicePath = AudioPathResolver.voicePath(context, voiceBean.voiceId ?: "")
        sendDownloadEvent(voiceBean.voiceId ?: "", 0, false)
        DownloadHelper.download(
            voiceBean.voiceUrl ?: "",
            voicePath,
            object : LoadListener<String> {
                // A cancel event is posted. When the download came from an apply in the dialog,
                // its apply button is unlocked again.
                override fun onCancel() {
                    sendDownloadEvent(voiceBean.voiceId ?: "", 0, true)
                    if (autoUse) {
                        hotAudioDialogLazy.value.unlockApplyClick()
                    }
                }

                override fun onProgress(current: Int, max: Int) {
                    // For example, current 512 of max 1024 gives 50. The value is capped at 99 so
                    // that 100 is sent only after the icon has finished too.
                    val progress: Int = (current * 100.0f / max).roundToInt()
                    sendDownloadEvent(voiceBean.voiceId ?: "", if (progress >= 100) 99 else progress, false)
                }

                // Saves the audio path on the bean, then chains the icon download.
                override fun onSuccess(data: String) {
                    voiceBean.localVoicePath = data
                    downloadVoiceIcon(voiceBean, autoHandle, autoUse)
                }
            })
    }

    /**
     * 下载封面文件
     */
    private fun downloadVoiceIcon(
        voiceBean: DesktopAudioBean,
        autoHandle: Boolean,
        autoUse: Boolean
    ) {
        // The icon is the second step. It reports no progress of its own.
        DownloadHelper.download(voiceBean.iconUrl ?: "", AudioPathResolver.iconPath(context, voiceBean.voiceId ?: ""), object : LoadListener<String> {
            override fun onCancel() {
                sendDownloadEvent(voiceBean.voiceId ?: "", 0, true)
                if (autoUse) {
                    hotAudioDialogLazy.value.unlockApplyClick()
                }
            }

            override fun onProgress(current: Int, max: Int) {

            }

            override fun onSuccess(data: String) {
                voiceBean.localIconPath = data
                sendDownloadEvent(voiceBean.voiceId ?: "", 100, false)

                // autoHandle applies the voice as the default with its texts. autoUse applies it
                // as a dialog pick. With neither, as for onDownload, only the completion event is
                // sent.
                if (autoHandle) {
                    onVoiceLoaded(voiceBean)
                } else if (autoUse) {
                    onHotAudioPicked(voiceBean)
                }
            }

        })
    }

    /**
     * Syncs the cover, title, duration and the type-1 avatar slot with selectedVoice, then
     * re-marks whichever avatar the setting holds.
     */
    private fun refreshCover() {
        selectedVoice ?: return

        if (selectedVoice!!.localVoice) {
            findViewById<CircleImageView>(R.id.ivAudioCover).setImageResource(DesktopAudioAvatarEnum.Default.resId)
        } else if (context is FragmentActivity && !(context as FragmentActivity).isDestroyed) {
            Glide.with(context).load(selectedVoice!!.localIconPath).into(findViewById<CircleImageView>(R.id.ivAudioCover))
        }

        findViewById<TextView>(R.id.tvAudioTitle).text = selectedVoice!!.voiceName ?: ""
        findViewById<TextView>(R.id.tvAudioDuration).text = selectedVoice!!.timeout ?: ""

        // 更新头像和数据源
        avatarList.find { it.itemType == 1 }?.let {
            if (selectedVoice!!.localVoice) {
                it.filePath = ""
                it.resName = DesktopAudioAvatarEnum.Default.resName
            } else {
                if (selectedVoice!!.localIconPath.isNotEmpty()) {
                    it.filePath = selectedVoice!!.localIconPath
                    it.resName = ""
                } else {
                    it.filePath = ""
                    it.resName = ""
                }
            }
            avatarAdapter.notifyDataSetChanged()

            // When the setting uses that slot, its avatar is rewritten so it follows the new
            // voice.
            if (setting?.avatar?.itemType == 1) {
                if (selectedVoice!!.localVoice) {
                    setting?.avatar?.defaultAvatar("", DesktopAudioAvatarEnum.Default.resName)
                } else {
                    setting?.avatar?.defaultAvatar(selectedVoice!!.localIconPath, "")
                }
            }
        }

        setting?.avatar?.let { avatarBean ->
            var avatarIndex = avatarAdapter.data.indexOfFirst { isSameAvatar(it, avatarBean) }
            // When no item matches, the mark falls back to index 2, the voice-cover slot.
            avatarIndex = if (avatarIndex < 0) 2 else avatarIndex
            avatarAdapter.setSelectedPosition(avatarIndex)
        }
    }

    /**
     * Four view types. Types -1 and 0 use static layouts, while types 1 and 2 share one layout
     * with an image and a selection mark.
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<DesktopAudioAvatarBean, BaseViewHolder>() {
        /**
         * -1 means nothing is marked.
         */
        private var selectedPosition = -1

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
            addItemType(2, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Type 1 images load through DesktopOverlayManager. Type 2 images are looked up by
         * resName, and an unknown name leaves the image unset.
         */
        override fun convert(holder: BaseViewHolder, item: DesktopAudioAvatarBean) {
            if (item.itemType == 1) {
                DesktopOverlayManager.loadAvatar(holder.itemView.findViewById<ImageView>(R.id.ivAvatar), item)
            } else if (item.itemType == 2) {
                val avatarEnum = DesktopOverlayManager.findDesktopAudioAvatar(item.resName)
                if (avatarEnum != null) {
                    holder.itemView.findViewById<ImageView>(R.id.ivAvatar).setImageResource(avatarEnum.resId)
                }
            }
            // 选中标记只用于默认头像和资源头像
            if (item.itemType == 1 || item.itemType == 2) {
                if (selectedPosition == holder.layoutPosition) {
                    holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                }
            }
        }

        /**
         * Only the previously marked row and the newly marked row are rebound, never the whole
         * list.
         */
        fun setSelectedPosition(position: Int) {
            val lastPosition = selectedPosition
            selectedPosition = position
            if (lastPosition >= 0) {
                notifyItemChanged(lastPosition)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * 热门音频弹窗回调
     */
    internal class HotAudioDialogListener(
        private val view: DesktopAudioSettingView,
        private val context: Context
    ) : DesktopAudioPlayView.PlayCallback {
        /**
         * When both files are local, the voice is applied at once. Otherwise it is downloaded with
         * autoUse, so it is applied after its icon arrives.
         */
        override fun onPause(voiceBean: DesktopAudioBean) {
            if (voiceBean.localVoicePath.isNotEmpty() && voiceBean.localIconPath.isNotEmpty()) {
                view.onHotAudioPicked(voiceBean)
            } else {
                view.downloadVoiceFile(voiceBean, autoHandle = false, autoUse = true)
            }
        }

        /**
         * Only downloads. On completion, nothing is applied.
         */
        override fun onDownload(voiceBean: DesktopAudioBean) {
            view.downloadVoiceFile(voiceBean, autoHandle = false, autoUse = false)
        }

        /**
         * Playback starts only when the audio file is local. The earlier preview is told to stop,
         * and this voice's id is recorded for the next switch.
         */
        override fun onPlay(voiceBean: DesktopAudioBean) {
            if (voiceBean.localVoicePath.isNotEmpty()) {
                // 播放前先通知之前的语音停止
                view.postPendingVoiceEvent()
                view.pendingVoiceId = voiceBean.voiceId ?: ""
                view.audioPlayer.play(context, voiceBean.localVoicePath, HotAudioPlayerListener(view, voiceBean))
            }
        }
    }

    internal class HotAudioPlayerListener(
        private val view: DesktopAudioSettingView,
        private val voiceBean: DesktopAudioBean
    ) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            // Every state change is forwarded, tagged with this voice's id.
            view.sendPlaybackState(voiceBean.voiceId ?: "", playbackState)

            // Clearing the id stops postPendingVoiceEvent from sending another ended event for a
            // voice that has already finished.
            if (playbackState == Player.STATE_ENDED) {
                // 播放完成，清空
                view.pendingVoiceId = ""
            }
        }
    }

}
