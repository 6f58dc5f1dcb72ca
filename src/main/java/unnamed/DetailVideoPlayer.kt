/*
 * Moves one shared ExoPlayer between the pages of a detail RecyclerView, following whichever item
 * is first completely visible. Callers fill holderMap with position-to-WallPaperItem entries, then
 * call preloadItem or refreshVisibleItems. If the requested position has no entry yet, a Handler
 * re-posts a message until the entry appears. refreshVisibleItems resets the neighbouring pages,
 * picks a local file or a remote URL for the current wallpaper and passes it to
 * attachVideoToHolder, which builds the player on first use and rebinds it to that page's view.
 * When playback is ready, the listener hides the cover and progress views and records the
 * wallpaper as bean with a start time, which reportPlayDuration later turns into an elapsed-time
 * event before clearing it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

/**
 * Needs context set before initPlayer or refreshVisibleItems do anything, and an adapter whose
 * recyclerView uses a LinearLayoutManager, because refreshVisibleItems casts the layout manager
 * outside any try block.
 */
class DetailVideoPlayer {
    var context: Context? = null
    /**
     * Stays null until the first attachVideoToHolder call, and release sets it back to null, so a
     * later refresh builds a fresh instance.
     */
    var player: ExoPlayer? = null
    var adapter: BaseDetailAdapter? = null
    /**
     * Sent as the source field of the duration event, with null replaced by an empty string.
     */
    var source: String? = ""
    /**
     * The wallpaper whose start time is being measured; only the STATE_READY branch sets it, and
     * reportPlayDuration or clearBean clear it.
     */
    private var bean: WallPaperBean? = null

    /**
     * Remembers which page view currently shows the player so the next page switch can detach it,
     * without this class holding a recycled view alive.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null

    /**
     * Runs only when platform code 212 matches. It loads a FLOW ad slot that carries the page's
     * flLoadDetailAd container as extra data. Once the ad loads, it shows the ad inside a 296x286
     * dp card with 16 dp padding on the left, top and right. It is called only while the video is
     * not yet on disk, so the ad fills the wait for the download.
     */
    private fun loadFlowAd(activity: Activity, holder: BaseViewHolder) {
        if (UserManager.matchesPlatformCode(212)) {
            val flLoadDetailAd = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            AdSlot2.Builder(
                StringCodec.decode(""),
                StringCodec.decode(""),
                AdType.FLOW
            ).setExtraData(flLoadDetailAd).setListener(object : AdListener5() {
                override fun onAdLoaded(adSlot: AdSlot2) {
                    // The container is read back from the slot instead of the captured holder, and
                    // nothing is shown if it is not a ViewGroup.
                    val data = adSlot.extraData
                    if (data is ViewGroup) {
                        val flLoadDetailAd = data
                        // Emptying the container first keeps a repeated load from stacking a
                        // second card.
                        flLoadDetailAd.removeAllViews()

                        val flowView = FrameLayout(activity)
                        flowView.setBackground(activity.resources?.getDrawable(com.strawberry.cmbz.R.drawable.bg_white_c16))
                        flowView.setPadding(
                            ConvertUtils.dp2px(16f),
                            ConvertUtils.dp2px(16f),
                            ConvertUtils.dp2px(16f),
                            0
                        )
                        val params = FrameLayout.LayoutParams(
                            ConvertUtils.dp2px(296f),
                            ConvertUtils.dp2px(286f)
                        )
                        flLoadDetailAd.addView(flowView, params)

                        val container2 = AdContainer2()
                        container2.setContainer(flowView)

                        adSlot.showAd(activity, container2)
                    }
                }
            }).build().loadAd(activity)
        }
    }

    /**
     * Returns early without a context or when a player already exists, so every call after the
     * first reuses one instance; repeat-one makes each wallpaper loop.
     */
    private fun initPlayer() {
        if (context == null) return
        if (player != null) return
        val builder = ExoPlayer.Builder(context!!)
        player = builder.build()
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logWithTag(StringCodec.decode(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.logWithTag(StringCodec.decode(""))
                    }

                    Player.STATE_BUFFERING -> {
                        Tag.logWithTag(StringCodec.decode(""))
                    }

                    // Looks up the page that is first completely visible now, not the one the
                    // media was set for. The bare return inside let exits the whole listener
                    // method, so a missing map entry also skips the play call below. An exception
                    // from the cast or lookup is caught and still falls through to play.
                    Player.STATE_READY -> {
                        Tag.logWithTag(StringCodec.decode(""))

                        try {
                            adapter?.let {
                                val layoutManager = it.recyclerView.layoutManager
                                val position =
                                    (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                if (!holderMap.containsKey(position)) return
                                val currentPos = position
                                val currentItem = holderMap[currentPos]
                                val holder = currentItem?.holder
                                val wallPaper = currentItem?.wallPaper
                                val rlProgress =
                                    holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                                rlProgress?.visibility = View.GONE
                                val ivDetail =
                                    holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                                ivDetail?.visibility = View.GONE
                                if (wallPaper != null) {
                                    // The start time is stamped only when the ready wallpaper's id
                                    // differs from bean's, so loop restarts of the same item keep
                                    // the first start time; the tracking event below fires on
                                    // every ready state.
                                    if (null == bean || null == bean || bean!!.id != wallPaper.id) {
                                        val startPlayTime = System.currentTimeMillis()
                                        wallPaper.startPlayTime = startPlayTime
                                        bean = wallPaper
                                        Tag.logWithTag(
                                            StringCodec.decode("") + bean?.id + StringCodec.decode(
                                                ""
                                            ) + startPlayTime,
                                            StringCodec.decode("")
                                        )
                                    }
                                    EventTracker.trackEvent(
                                        StringCodec.decode(""),
                                        EventTracker.buildEvent(
                                            action = StringCodec.decode(""),
                                            page = StringCodec.decode(""),
                                            position = StringCodec.decode(""),
                                            wallpaperId = wallPaper.id.toString()
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {}

                        // Starts playback only when it is not already running, so repeated ready
                        // states do not call play again.
                        if (player?.isPlaying == false) {
                            player?.play()
                        }
                    }

                    Player.STATE_ENDED -> {
                        Tag.logWithTag(StringCodec.decode(""))
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logWithTag(StringCodec.decode("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(info: VideoSize) {
                super.onVideoSizeChanged(info)
                Tag.logWithTag(
                    StringCodec.decode("") + info.width + StringCodec.decode(
                        ""
                    ) + info.height
                )
            }
        })
        player?.prepare()
    }

    /**
     * Detaches the player from the previously bound view before binding the new page's view, then
     * replaces the media item with the given uri. Exceptions are caught and ignored.
     */
    private fun attachVideoToHolder(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)

            // Without this, the old page's view would keep a reference to the same player as the
            // new one.
            playerViewRef?.get()?.player = null

            playerViewRef = WeakReference(surfaceView)

            surfaceView.player = player
            val item = MediaItem.fromUri(uri)
            player?.setMediaItem(item)
        } catch (e: Exception) {}
    }

    /**
     * 暂停
     */
    fun pause() {
        player?.pause()
    }

    /**
     * 播放
     */
    fun play() {
        player?.play()
    }

    /**
     * 上报播放时长并清除当前壁纸
     */
    fun reportPlayDuration() {
        // Example: a startPlayTime of 1,000 and a current time of 4,500 give a duration of 3,500
        // ms. A zero start time, or a clock that has not moved past the start, skips the event,
        // but bean is cleared in every case.
        if (bean == null) return
        val currentTime = System.currentTimeMillis()
        val startTime = bean?.startPlayTime ?: 0L
        if (startTime != 0L && currentTime > startTime) {
            val playDuration = currentTime - startTime
            Tag.logWithTag(StringCodec.decode("") + bean?.id + StringCodec.decode(
                ""
            ) + playDuration, StringCodec.decode("")
            )
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    action = StringCodec.decode(""),
                    page = StringCodec.decode(""),
                    tab = StringCodec.decode(""),
                    position = StringCodec.decode(""),
                    extra = playDuration.toString(),
                    wallpaperId = bean?.id.toString(),
                    count = UserManager.getUserSex(),
                    source = source ?: ""
                )
            )
        }

        // With bean cleared, the next ready state treats its wallpaper as new and stamps a fresh
        // start time.
        bean = null
    }

    /**
     * 静音
     */
    fun mute() {
        player?.volume = 0f
    }

    /**
     * 打开声音
     */
    fun unmute() {
        player?.volume = 1f
    }

    /**
     * 清除当前壁纸
     */
    fun clearBean() {
        bean = null
    }

    fun getCurrentBean(): WallPaperBean? {
        return bean
    }

    /**
     * Does nothing unless the adapter's wallpaperType is 0, or the adapter is null. If the
     * position has no holder entry yet, it posts the first retry message with the position in
     * arg1, 10 ms out; otherwise it refreshes at once. Either way, the refresh itself plays the
     * first completely visible item, not necessarily this position.
     */
    fun preloadItem(position: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!holderMap.containsKey(position)) {
            val msg = handler.obtainMessage(0x00010001, position, 0)
            handler.sendMessageDelayed(msg, 10)
        }else {
            refreshVisibleItems()
        }
    }

    /**
     * Pending retries are removed first so none can reach refreshVisibleItems after the player is
     * freed. Reporting last also clears bean. A later refresh with context still set builds a new
     * player.
     */
    fun release() {
        try {
            Tag.logWithTag(StringCodec.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null

            reportPlayDuration()
        } catch (e: Exception) {}
    }

    /**
     * Filled by the caller and keyed by adapter position. Only the current entry and the entries
     * one position either side are read, and a key's presence alone counts as the holder being
     * ready.
     */
    var holderMap: HashMap<Int, WallPaperItem> = HashMap()

    // 对应位置的 holder 尚未就绪时，每 10ms 重试一次
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0x00010001) {
                val arg1 = msg.arg1
                if (!holderMap.containsKey(arg1)) {
                    val msgDelay = obtainMessage(0x00010001, arg1, 0)
                    sendMessageDelayed(msgDelay, 10)
                } else {
                    refreshVisibleItems()
                }
            }
        }
    }

    /**
     * Pauses first, then resets the pages one position either side of the first completely visible
     * item. For example, with position 5 visible, pages 4 and 6 get their cover image back and
     * their ad container hidden and emptied, and page 5 gets the player. If no item is completely
     * visible, the position is -1 and the method normally returns at the map check.
     */
    fun refreshVisibleItems() {
        if (context == null) return
        player?.pause()
        adapter?.let {
            val layoutManager = it.recyclerView.layoutManager
            val currentPos =
                (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (holderMap.containsKey(currentPos - 1)) {
                val beforeHolder = holderMap[currentPos - 1]?.holder
                val ivDetail =
                    beforeHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                ivDetail?.visibility = View.VISIBLE
                beforeHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                    View.GONE
                beforeHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                    ?.removeAllViews()
            }
            if (holderMap.containsKey(currentPos + 1)) {
                val beforeHolder = holderMap[currentPos + 1]?.holder
                val ivDetail =
                    beforeHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                ivDetail?.visibility = View.VISIBLE
                beforeHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                    View.GONE
                beforeHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                    ?.removeAllViews()
            }
            Tag.logWithTag(StringCodec.decode(""))
            if (!holderMap.containsKey(currentPos)) return
            val currentItem = holderMap[currentPos]
            val holder = currentItem?.holder
            val wallPaper = currentItem?.wallPaper
            if (null == holder || null == wallPaper) return

            // The set-wallpaper button pulses only under platform code 227.
            if (UserManager.matchesPlatformCode(227)) {
                holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
            }
            // The current page's ad container is emptied first, so an ad is shown only when the
            // download branch below loads a new one.
            holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).apply {
                this.visibility = View.GONE
                this.removeAllViews()
            }

            // A downloaded file plays straight from disk. Otherwise the cover and progress views
            // stay visible, an ad loads and a download starts. Meanwhile the video streams from
            // videoUrl, or from downloadUrl when videoUrl is empty.
            val localFilePath =
                WallPaperModuleHelper.getLocalWallpaperFilePath(context!!, wallPaper)
            val file = File(localFilePath)
            val uri: Uri = if (file.exists()) {
                Tag.logWithTag(StringCodec.decode("") + wallPaper.designer)
                Uri.fromFile(file)
            } else {
                Tag.logWithTag(StringCodec.decode("") + wallPaper.designer)
                if (holderMap.containsKey(currentPos)) {
                    holderMap[currentPos]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                        ?.visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
                        View.VISIBLE
                    loadFlowAd(it.activity, holder)
                }
                DownloadHelper.startDownload(wallPaper)
                val videoUrl = wallPaper.videoUrl
                if (!TextUtils.isEmpty(videoUrl)) {
                    Uri.parse(videoUrl)
                } else {
                    Uri.parse(wallPaper.downloadUrl)
                }
            }
            // Both branches end here, so the player is rebound and gets a new media item on every
            // successful refresh.
            attachVideoToHolder(uri, holder)
        }
    }
}
