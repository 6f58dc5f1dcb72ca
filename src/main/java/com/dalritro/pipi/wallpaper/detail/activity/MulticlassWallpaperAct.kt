/*
 * Builds and edits a set of video wallpapers that the device rotates through, with a muted looping
 * preview of the item in focus and options for notifications and automatic switching. beforeInit
 * registers for EventBus and fills wallPapers from an intent extra. The extra holds either a
 * serialized list or one bean added to the saved set, and a placeholder item (isOccupy true) is
 * always appended last. When a scroll settles, playVideoAt posts a delayed message, and the
 * handler then calls playVideoItem to move the single shared player onto that item's TextureView.
 * Setting runs trySetWallpaper, then checkAdThen, then executeSet. The companion keeps static
 * state shared by every instance.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.Callback2
import unnamed.AdCallback
import unnamed.WallpaperListEvent
import unnamed.AppInfoProvider
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.MultiWallpaperBean
import unnamed.PopupHelper
import unnamed.StringDecoder
import unnamed.UserManager
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.video.VideoSize
import unnamed.WallPaperItem
import unnamed.WallpaperCountEvent
import unnamed.WallpaperSetEvent
import java.io.File
import java.util.ArrayList
import kotlin.math.max

class MulticlassWallpaperAct : BaseActivity() {

    /**
     * Set by every option toggle, close confirmation and appended batch, and cleared only by
     * showSetSuccess; while true, onBackPressed asks for confirmation instead of leaving.
     */
    private var hasChanges: Boolean = false

    /**
     * One player serves every gallery item: it loops the current clip and stays silent. It is
     * first built when bindBackClick attaches its listener.
     */
    private val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(this).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            setVolume(0f)
        }
    }

    /**
     * The item whose TextureView currently receives the player's frames; the player listener uses
     * it to hide the cover and to rescale the view.
     */
    private var playingItem: WallPaperItem? = null
    /**
     * Messages come from playVideoAt with the WallPaperItem in obj and its adapter position in
     * arg1. If the cast fails (for example when obj is null), the exception is swallowed before
     * setLastPosition runs, so lastPosition stays unchanged and nothing plays.
     */
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val item = msg.obj as WallPaperItem
                setLastPosition(msg.arg1)
                playVideoItem(item)
            } catch (e: Exception) {

            }
        }
    }
    /**
     * Filled by the load methods before initData passes it to the adapter; later additions and
     * removals act on the adapter's data.
     */
    private var wallPapers = ArrayList<WallPaperBean>()
    /**
     * Adapter position of the last item handed to playback; executeSet stores it as the set's
     * currentIndex.
     */
    private var lastPosition = 0

    private var multiclassAdapter = MulticlassAdapter()
    private var autoModeAdapter = AutoModeListAdapter()

    @JvmName("exoPlayerInstance") fun getExoPlayer(): VideoPlayer = exoPlayer
    fun getHandler(): Handler = handler
    fun setHandler(argHandler: Handler) {
        handler = argHandler
    }

    fun getWallPapersList(): ArrayList<WallPaperBean> = wallPapers
    fun setWallPapersList(list: ArrayList<WallPaperBean>) {
        wallPapers = list
    }

    fun getLastPosition(): Int = lastPosition
    fun getMulticlassAdapter(): MulticlassAdapter = multiclassAdapter
    fun setMulticlassAdapter(adapter: MulticlassAdapter) {
        multiclassAdapter = adapter
    }

    fun getAutoModeAdapter(): AutoModeListAdapter = autoModeAdapter
    fun setAutoModeAdapter(n: AutoModeListAdapter) {
        autoModeAdapter = n
    }

    override fun getLayoutId() = R.layout.activity_multiclass_wallpaper

    /**
     * The snap helper makes the horizontal gallery settle on one item, which the idle scroll
     * listener then plays. cbVoice is checked when notifications are off, the inverse of the
     * stored flag, and executeSet writes it back inverted in the same way.
     */
    override fun initWidgets() {
        super.initWidgets()
        rcvList.layoutManager = GalleryLayoutManager(this@MulticlassWallpaperAct, LinearLayoutManager.HORIZONTAL, false)
        rcvList.addItemDecoration(HorizontalDecoration())
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = getMulticlassAdapter()
        rcvMultiModeList.layoutManager = LinearLayoutManager(this@MulticlassWallpaperAct, LinearLayoutManager.HORIZONTAL, false)
        rcvMultiModeList.adapter = getAutoModeAdapter()
        getAutoModeAdapter().setList(listOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR))
        cbVoice.setCheck(!WallPaperModuleHelper.isNotifyEnabled())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        setMultiModeListVisible(cbAutoMode.isChecked())
        // This targets the last real wallpaper, just before the placeholder. For example, 3
        // wallpapers plus the placeholder gives size 4, so the gallery scrolls to 2. With only the
        // placeholder, max turns -1 into 0.
        rcvList.smoothScrollToPosition(max(0, getWallPapersList().size - 2))
    }

    private fun setMultiModeListVisible(show: Boolean) {
        rcvMultiModeList.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setLastPosition(position: Int) {
        lastPosition = position
    }

    override fun bindBackClick() {
        super.bindBackClick()

        tvCourse.setOnClickListener { onCourseClick(it) }

        imgCol.setOnClickListener { onColClick(it) }

        imgDown.setOnClickListener { onDownloadClick(it) }

        imgHistory.setOnClickListener { onHistoryClick(it) }

        // Only the trailing placeholder reacts to taps, by opening the recommendation popup; taps
        // on real wallpapers do nothing here.
        multiclassAdapter.setOnItemClickListener { adapter, view, position ->
            onOccupiedItemClick(adapter as MulticlassAdapter, view, position)
        }

        // Removing an item also lowers the static count by one. After 500 ms, whatever item has
        // slid into the same position is played. If the removed item was the last holder,
        // playVideoAt rejects the index and nothing plays.
        multiclassAdapter.setOnCloseClickListener(object : Callback2<Int> {
            override fun call(obj: Int) {
                onClick(obj)
            }

            fun onClick(position: Int) {
                getMulticlassAdapter().removeAt(position)
                setCurrentPosition(getCurrentPosition() - 1)

                getHandler().postDelayed({ playVideoAt(position) }, 500)
            }
        })

        tvSet.setOnClickListener { onSetClick(it) }

        imgBack.setOnClickListener { onBackClick(it) }
        // rcvList is checked for null because the scroll callback can arrive after the synthetic
        // view is gone. If no item is fully visible, findLastCompletelyVisibleItemPosition returns
        // -1, which playVideoAt ignores.
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rcvList == null) {
                        return
                    }
                    val lastPosition = (rcvList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    playVideoAt(lastPosition)
                }
            }
        })

        // Playback errors are only logged. Readiness and size changes update the view held in
        // playingItem at the moment of the callback.
        exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(argMediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(argMediaItem, reason)
                Tag.logWithTag(StringDecoder.decode(""))
            }
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    Tag.logWithTag(StringDecoder.decode(""))
                    // The item's thumbnail stays visible until the player reports READY, so no
                    // blank view is shown while the media loads.
                    playingItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logWithTag(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // The view's measured size and the decoded video size feed the center-crop
                // transform.
                val textureView = playingItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)
                textureView?.let {
                    adjustTextureTransform(it, it.measuredWidth.toFloat(), it.measuredHeight.toFloat(), videoSize.width.toFloat(), videoSize.height.toFloat())
                }
            }
        })

        autoModeAdapter.setOnItemClickListener { _, _, position ->
            onAutoModeClick(position)
        }

        cbVoice.setOnClickListener { onVoiceClick(it) }

        cbAutoMode.setOnClickListener { onAutoModeCheckClick(it) }
    }

    private fun onCourseClick(argView: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        CourseDialogHelper.showAssortedCourse(this@MulticlassWallpaperAct)
    }

    private fun onColClick(argView: View) {
        val event = EventTracker.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            content = StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), event)

        openListAct(postType = MulticlassWallpaperListAct.PostType.COL)
    }

    private fun onDownloadClick(argView: View) {
        val event = EventTracker.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            content = StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), event)

        openListAct(postType = MulticlassWallpaperListAct.PostType.DOWNLOAD)
    }

    private fun onHistoryClick(argView: View) {
        val event = EventTracker.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            content = StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), event)

        openListAct(postType = MulticlassWallpaperListAct.PostType.HISTORY)
    }

    private fun onOccupiedItemClick(adapter: MulticlassAdapter, view: View, position: Int) {
        // The placeholder is recognised by its isOccupy flag, not by its position.
        if (adapter.data[position].isOccupy) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            PopupHelper.DialogBuilder(this@MulticlassWallpaperAct)
                .setDismissOnTouch(true)
                .setPopupView(RecommendWallpaperDialog(this@MulticlassWallpaperAct))
                .show()
        }
    }

    private fun onSetClick(argView: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        trySetWallpaper()
    }

    private fun onBackClick(argView: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        onBackPressed()
    }

    /**
     * The checkbox state is flipped by hand. It is read before the flip, so voice is the new state
     * that gets logged. Nothing is persisted until executeSet.
     */
    private fun onVoiceClick(argView: View) {
        hasChanges = true
        val voice = !cbVoice.isChecked()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(if (voice) "" else "")
            )
        )
        cbVoice.setCheck(voice)
    }

    /**
     * Changing the selection only redraws the list, where convert highlights the chosen row. The
     * mode is saved in executeSet, and only if auto mode is checked.
     */
    private fun onAutoModeClick(position: Int) {
        hasChanges = true
        getAutoModeAdapter().setSelectedIndex(position)
        getAutoModeAdapter().notifyDataSetChanged()
    }

    /**
     * If the selected index is out of range, modeName stays an empty string, so the tracking call
     * still runs.
     */
    private fun onAutoModeCheckClick(_view: View) {
        hasChanges = true
        var modeName = ""
        try {
            modeName = getAutoModeAdapter().data[getAutoModeAdapter().getSelectedIndex()].des
        } catch (e: Exception) {
        }
        val autoMode = !cbAutoMode.isChecked()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(if (autoMode) "" else ""), modeName
            )
        )

        cbAutoMode.setCheck(autoMode)
        setMultiModeListVisible(cbAutoMode.isChecked())
    }

    /**
     * When there are unsaved changes, the dialog is given two actions: leaving through
     * super.onBackPressed, or running trySetWallpaper.
     */
    override fun onBackPressed() {
        if (hasChanges) {
            MakeSure4UseMulticlassWallpaperDialog.show(this, { super.onBackPressed() }, { trySetWallpaper() })
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Removing all handler callbacks stops a queued playVideoItem from touching the released
     * player or dead holders. The static destroyCallback runs once and is then reset to a no-op,
     * so a later instance does not run it again.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        getExoPlayer().release()
        getHandler().removeCallbacksAndMessages(null)
        getDestroyCallback().invoke()
        setDestroyCallback {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperListEvent) {
        // Delivery is already on the main thread, so runOnUiThread runs the block immediately.
        runOnUiThread {
            appendWallPapers(event)
        }
    }

    /**
     * New items go in before the trailing placeholder. The batch is refused when the real count
     * would exceed 10, taking preSize minus the placeholder as the real count. Example: 7 real
     * items plus the placeholder gives preSize 8. Adding 3 gives 3 + 8 - 1 = 10, which is
     * accepted. Adding 4 gives 11, so the method returns without changes, although hasChanges is
     * already true.
     */
    private fun appendWallPapers(event: WallpaperListEvent) {
        try {

            hasChanges = true
            Tag.logWithTag(StringDecoder.decode("") + event)

            val addedList = event.getWallPapers()
            val addedSize = addedList.size
            val newList = getMulticlassAdapter().data
            val preSize = newList.size
            if (addedSize + preSize - 1 > 10) {
                return
            }
            // 插入到末尾占位项之前
            newList.addAll(newList.size - 1, addedList)
            // After insertion, size - 1 equals the number of real items; this count is stored
            // statically and broadcast in the WallpaperCountEvent below.
            setCurrentPosition(newList.size - 1)
            getMulticlassAdapter().notifyDataSetChanged()
            // preSize - 1 is the index where the first added item now sits.
            rcvList.smoothScrollToPosition(preSize - 1)

            EventBus.getDefault().post(WallpaperCountEvent(getCurrentPosition()))
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(appliedWallpapers: WallpaperSetEvent) {
        // A failed set is not handled here; the user stays on the page and hasChanges is kept.
        if (appliedWallpapers.isSuccess()) {
            showSetSuccess()
        }
    }

    /**
     * 显示设置成功页面，并重置changes标志。
     */
    private fun showSetSuccess() {
        hasChanges = false
        WallPaperModuleHelper.onSetSuccess(this, SetSuccessScene.MULTICLASS_WALLPAPER, null, tag = pageTag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the 50005 request returns, success is shown only if
        // WallPaperModuleHelper.isVideoWallpaperActive reports true.
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                showSetSuccess()
            }
        }
    }

    /**
     * Registration happens before any load so that events posted while this page is open reach it.
     * pageTag alone decides which source of wallpapers is used.
     */
    override fun beforeInit() {
        super.beforeInit()

        EventBus.getDefault().register(this)
        if (pageTag == PageTag.VIDEO_COMMUNITY) {
            loadVideoCommunityData()
        } else {
            loadSingleWallPaper()
        }
    }

    /**
     * If parsing the list extra throws, only the placeholder remains. The local wallPapers shadows
     * the field. currentPosition is read right after clear(), so here it is 0.
     */
    private fun loadVideoCommunityData() {
        getWallPapersList().clear()
        val wallPapers = try {
            GsonUtils.fromJson<ArrayList<WallPaperBean>>(intent.getStringExtra(listExtraKey), GsonUtils.getListType(WallPaperBean::class.java))
        } catch (e: Exception) {
            null
        }
        currentPosition = getWallPapersList().size
        if (wallPapers != null) {
            getWallPapersList().addAll(wallPapers)
        }
        // 末尾占位项
        var addBean = WallPaperBean()
        addBean.isOccupy = true
        getWallPapersList().add(addBean)
    }

    /**
     * The saved set comes first, then the incoming bean, then the placeholder. currentPosition is
     * the saved count, which is also the bean's index. Example: 3 saved items give currentPosition
     * 3 and the list [s0, s1, s2, bean, placeholder]. If parsing the bean throws, only the saved
     * items and the placeholder remain.
     */
    private fun loadSingleWallPaper() {
        getWallPapersList().clear()
        MulticlassWallpaperSetHelper.loadMultiWallpaperBean()?.let {
            getWallPapersList().addAll(it.wallpapers ?: arrayListOf())
        }
        val wallPaper = try {
            GsonUtils.fromJson<WallPaperBean>(intent.getStringExtra(beanExtraKey), WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
        currentPosition = getWallPapersList().size
        if (wallPaper != null) {
            getWallPapersList().add(wallPaper)
        }
        // 末尾占位项
        var addBean = WallPaperBean()
        addBean.isOccupy = true
        getWallPapersList().add(addBean)
    }

    override fun initData() {
        super.initData()
        getMulticlassAdapter().setList(getWallPapersList())
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
        )
    }

    /**
     * size - 1 skips the trailing placeholder, so this passes the number of real items, clamped to
     * 0 for an empty list.
     */
    private fun openListAct(postType: MulticlassWallpaperListAct.PostType) {
        var position = getMulticlassAdapter().data.size - 1
        if (position < 0) {
            position = 0
        }
        val actIntent = Intent(this, MulticlassWallpaperListAct::class.java)
        actIntent.putExtra(MulticlassWallpaperListAct.listKey, postType.code)
        actIntent.putExtra(StringDecoder.decode(""), position)
        startActivity(actIntent)
    }

    /**
     * The previous item gets its cover back and loses the output surface before the player moves
     * to the new view. The new item's cover is hidden later by the READY callback, not here.
     */
    private fun playVideoItem(item: WallPaperItem) {
        if (getExoPlayer().isPlaying) {
            getExoPlayer().pause()
        }
        playingItem?.let {
            getExoPlayer().clearVideoTextureView(it.holder.itemView.findViewById(R.id.playerView))// 释放上一个playerview
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        this.playingItem = item

        getExoPlayer().setVideoTextureView(item.holder.itemView.findViewById(R.id.playerView))//设置需要播放视频的view

        getWallpaperUri(item.wallPaper)?.let {
            getExoPlayer().apply {
                setMediaItem(MediaItem.fromUri(it))
                prepare()
                play()
            }
        }
        playingItem = item

    }

    /**
     * Sources are tried in order: the file at getLocalWallpaperFilePath, then the file at
     * getLocalWallpaperPath, then videoUrl, and finally downloadUrl when videoUrl is null or empty
     * (TextUtils.isEmpty covers both).
     */
    private fun getWallpaperUri(wallPaper: WallPaperBean): Uri? {
        val localFilePath = WallPaperModuleHelper.getLocalWallpaperFilePath(this, wallPaper)
        var localUri: Uri? = File(localFilePath).takeIf { it.exists() }?.let { Uri.fromFile(it) }
        if (localUri == null) {
            val path = WallPaperModuleHelper.getLocalWallpaperPath(this, wallPaper)
            val localFile = File(path)
            if (localFile.exists()) {
                localUri = Uri.fromFile(localFile)
            }
        }
        if (localUri == null) {
            val localPath = wallPaper.videoUrl
            localUri = if (!TextUtils.isEmpty(localPath)) Uri.parse(localPath) else {
                Uri.parse(wallPaper.downloadUrl)
            }
        }
        return localUri
    }

    /**
     * Ads are skipped when AdManager reports they can't be shown or when the user has any VIP.
     */
    private fun shouldSkipAd(): Boolean = !AdManager.canShowAd() || UserManager.hasAnyVip()

    /**
     * Bounds are checked against the adapter's holders, not its data. Clearing every pending
     * message and runnable first debounces requests: scrolls that settle within 500 ms of each
     * other only play the last one. handleMessage never checks the message's what value.
     */
    private fun playVideoAt(i: Int) {
        if (i < 0 || i >= getMulticlassAdapter().holders.size) return

        val wallPaperItem: WallPaperItem? = getMulticlassAdapter().holders[i]
        Tag.logWithTag("${StringDecoder.decode("")}$i${StringDecoder.decode("")}${wallPaperItem?.wallPaper?.wallpaperName}")
        getHandler().removeCallbacksAndMessages(null)
        getHandler().sendMessageDelayed(getHandler().obtainMessage(4096, i, 0, wallPaperItem), 500)
    }

    /**
     * Filters out placeholders, leaving the wallpapers that will actually be set; their order
     * matches the gallery.
     */
    private fun getNonOccupiedWallPapers(): ArrayList<WallPaperBean> {
        var list = ArrayList<WallPaperBean>()
        getMulticlassAdapter().data.forEach {
            if (!it.isOccupy) {
                list.add(it)
            }
        }
        return list
    }

    private fun trySetWallpaper() {
        // A set needs at least two real wallpapers; with fewer, a toast is shown and no ad or set
        // follows.
        if (getNonOccupiedWallPapers().size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        checkAdThen { executeSet() }
    }

    /**
     * block runs directly when ads are skipped. Otherwise it runs only through onPlayAd, the only
     * AdCallback method overridden here. Once the ad starts, block runs once: on load failure, on
     * reward, or on a close with no reward.
     */
    private fun checkAdThen(block: () -> Unit) {
        if (shouldSkipAd()) {
            block()
            return
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = playingItem?.wallPaper
            actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
            fromPage = StringDecoder.decode("")
        }, object : AdCallback {
            override fun onPlayAd() {
                UserManager.showProgressBar(StringDecoder.decode(""), 1)
                AdSlot2.Builder(AdTag.AD_44027).setPreload()
                    .setListener(object : AdListener5() {
                        // Set on reward so that the close callback which follows does not run
                        // block a second time.
                        private var rewarded = false

                        override fun onAdFailed(worker: AdSlot2) {
                            UserManager.hideProgressBar()
                            block()
                        }

                        override fun onAdClosed(worker: AdSlot2) {
                            if (!rewarded) block()
                        }

                        override fun onAdLoaded(worker: AdSlot2) {
                            UserManager.hideProgressBar()
                        }

                        override fun onAdRewarded(worker: AdSlot2) {
                            rewarded = true
                            block()
                        }
                    }).build()
                    .loadAd(this@MulticlassWallpaperAct)
            }
        })
    }

    /**
     * The count is checked again because items can be removed while the ad dialog is open. Options
     * are persisted only at this point.
     */
    private fun executeSet() {
        val nonOccupiedWallPapers = getNonOccupiedWallPapers()

        if (nonOccupiedWallPapers.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        WallPaperModuleHelper.saveIsNotifyEnabled(!cbVoice.isChecked())
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked())
        if (cbAutoMode.isChecked()) {
            MulticlassWallpaperSetHelper.setAutoMode(getAutoModeAdapter().getSelectedMode())

        }

        Tag.logWithTag(StringDecoder.decode(""))

        val data = MultiWallpaperBean()
        // Since the placeholder sits last, data positions of real items match indices in
        // nonOccupiedWallPapers. Example: with [a, b, c, placeholder] and b last played at 1,
        // currentIndex 1 selects b.
        data.currentIndex = getLastPosition()
        data.wallpapers = nonOccupiedWallPapers
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, data)

    }

    /**
     * Single-choice list of auto-switch intervals. selectedIndex starts at 0, the first mode set
     * in initWidgets, and is changed only by onAutoModeClick.
     */
    class AutoModeListAdapter : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        private var selectedIndex = 0

        override fun convert(helper: BaseViewHolder, item: AutoMode) {
            val cbDes = helper.itemView.findViewById<TextView>(R.id.tvDes)
            cbDes.text = item.des

            if (helper.layoutPosition == selectedIndex) {//选中
                cbDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                cbDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {//没选中
                cbDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                cbDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

        /**
         * Throws if selectedIndex is outside the current data.
         */
        fun getSelectedMode(): AutoMode {
            return data[selectedIndex]
        }

        fun getSelectedIndex(): Int {
            return selectedIndex
        }

        fun setSelectedIndex(argSelectedIndex: Int) {
            this.selectedIndex = argSelectedIndex
        }

    }

    /**
     * These values are static, so they are shared by every instance and stay set after an activity
     * is destroyed.
     */
    companion object {
        private var destroyCallback: () -> Unit = {}
        /**
         * Count of real wallpapers as set by the load and append paths; the close callback lowers
         * it, and checkCanAddMore measures additions against it.
         */
        private var currentPosition: Int = 0
        private var beanExtraKey = StringDecoder.decode("")

        private var listExtraKey = StringDecoder.decode("")

        /**
         * When the saved set already holds 10 or more wallpapers, a toast is shown and the bean is
         * dropped. The page then opens with only the saved set; for example, 10 saved items means
         * the new bean is not added.
         */
        fun openWithBean(context: Context, bean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            var bean = bean
            val data = MulticlassWallpaperSetHelper.loadMultiWallpaperBean()
            val wallPapers = data?.wallpapers
            if ((wallPapers ?: arrayListOf<WallPaperBean>()).size >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                bean = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            AppInfoProvider.attachPageTag(intent, pageTag)
            if (bean != null) {
                intent.putExtra(beanExtraKey, GsonUtils.toJson(bean))
            }
            context.startActivity(intent)
        }

        /**
         * The default VIDEO_COMMUNITY tag is what makes beforeInit read the list extra; with any
         * other tag the list is ignored and the saved set is loaded instead.
         */
        fun openWithList(context: Context, list: ArrayList<WallPaperBean>, pageTag: PageTag = PageTag.VIDEO_COMMUNITY) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            AppInfoProvider.attachPageTag(intent, pageTag)
            intent.putExtra(listExtraKey, GsonUtils.toJson(list))
            context.startActivity(intent)
        }

        fun setBeanExtraKey(argBeanExtraKey: String) {
            beanExtraKey = argBeanExtraKey
        }

        fun getBeanExtraKey(): String = beanExtraKey

        fun setListExtraKey(argListExtraKey: String) {
            listExtraKey = argListExtraKey
        }

        fun getListExtraKey(): String = listExtraKey


        fun getCurrentPosition(): Int = currentPosition

        fun setCurrentPosition(position: Int) {
            currentPosition = position
        }

        /**
         * The total may not exceed 10. Example: with a count of 8, adding 3 gives 11, so a toast
         * is shown and false is returned; adding 2 gives exactly 10 and is allowed.
         */
        fun checkCanAddMore(addSize: Int): Boolean {
            if (getCurrentPosition().plus(addSize) > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }

        /**
         * Runs once in onDestroy and is then reset; setting it again replaces any callback that
         * has not yet run.
         */
        fun setDestroyCallback(callback: () -> Unit) {
            destroyCallback = callback
        }

        fun getDestroyCallback(): () -> Unit = destroyCallback

    }


    // 按视频尺寸缩放并居中显示
    private fun adjustTextureTransform(view: TextureView, argWidth: Float, argHeight: Float, videoWidth: Float, videoHeight: Float) {
        // TextureView stretches frames to fill the view. The post-scale maps them back to the
        // video's own proportions, and the pre-scale by the larger ratio then fills the view and
        // crops the overflow.
        try {
            val transform = Matrix()
            val scaleX = argWidth / videoWidth
            val scaleY = argHeight / videoHeight
            transform.postScale(videoWidth / argWidth, videoHeight / argHeight)

            // Example: a 1080x1920 view showing 1920x1080 video gives scaleX 0.5625 and scaleY
            // about 1.78. The drawn width becomes 1920 × 1.78 ≈ 3413, and translating by (1080 −
            // 3413) / 2 ≈ −1167 centers it horizontally.
            if (scaleX < scaleY) {
                transform.preScale(scaleY, scaleY)
                transform.postTranslate((argWidth - videoWidth * scaleY) / 2, 0f)
            } else {
                transform.preScale(scaleX, scaleX)
                transform.postTranslate(0f, (argHeight - videoHeight * scaleX) / 2)
            }

            view.setTransform(transform)
            view.postInvalidate()
        } catch (e: Exception) {
        }
    }
}
