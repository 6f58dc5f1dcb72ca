/*
 * Runs a live wallpaper that plays local video files through an ExoPlayer, showing either one
 * saved wallpaper or cycling through a saved multi-wallpaper playlist. Each engine creates its own
 * player, and every call that touches the player is posted to the player's application looper,
 * because ExoPlayer must be used from that thread. Surface creation attaches the surface and loads
 * the current wallpaper, and visibility changes pause, resume and set the volume. Commands arrive
 * as intents through onStartCommand and act on the most recently created engine. The companion
 * holds the process-wide mode flag, which decides whether the single or the playlist path is used.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.AlarmManager
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.C
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCodec
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import unnamed.WallpaperChangedEvent

/**
 * 动态壁纸服务
 *
 * 核心功能：
 * - 视频壁纸播放
 * - 单一/多类壁纸模式切换
 * - 自动更换壁纸（定时器）
 * - 双击切换壁纸
 * - 静音/取消静音控制
 */
class VideoWallpaperService : WallpaperService() {

    // ==================== 私有成员变量 ====================

    private var currentBean: WallPaperBean? = null
    /**
     * Set in onCreateEngine, so it always refers to the newest engine; commands and service
     * teardown reach only that one.
     */
    private var engine: VideoEngine? = null

    // ==================== 生命周期方法 ====================

    override fun onDestroy() {
        // 在播放器的 Looper 中调用 super.onDestroy()，没有播放器时直接调用
        engine?.getPlayerLooper()?.let { looper ->
            Handler(looper).post {
                // When a player looper exists, super.onDestroy runs later on that thread, after
                // the line below has already posted the release.
                super.onDestroy()
            }
        } ?: super.onDestroy()
        // No-op if the engine's own onDestroy already ran, because that sets player to null.
        engine?.releasePlayer()
    }

    // ==================== 引擎管理 ====================

    override fun onCreateEngine(): Engine {
        Log.e(LOG_TAG, StringCodec.decode(""))
        // Each new engine replaces the stored reference, so an earlier engine no longer receives
        // commands.
        val videoEngine = VideoEngine()
        engine = videoEngine
        return videoEngine
    }

    // ==================== 命令处理 ====================

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents without a command extra, or arriving before any engine exists, fall straight
        // through to the default handling.
        if (intent != null && engine != null) {
            val cmd = intent.getStringExtra(EXTRA_COMMAND)
            when {
                TextUtils.equals(cmd, CMD_CHANGE) -> {
                    // The command path passes fromPush = true, so the load also posts a
                    // WallpaperChangedEvent once the media is set.
                    engine!!.updateWallpaper(true)
                }
                TextUtils.equals(cmd, CMD_MUTE) -> {
                    engine!!.mute()
                }
                TextUtils.equals(cmd, CMD_UNMUTE) -> {
                    engine!!.unmute()
                }
            }
        }
        // The return value comes from the base implementation, whichever command was handled.
        return super.onStartCommand(intent, flags, startId)
    }

    // ==================== VideoEngine 内部类 ====================

    inner class VideoEngine : Engine() {

        // ==================== 成员变量 ====================

        /** 当前播放索引 */
        var playlistIndex = -1
        /** 多类壁纸列表 */
        var wallpaperList: ArrayList<WallPaperBean>? = null
        /** 视频播放器 */
        private var player: VideoPlayer? = null
        /** 定时器 */
        var timer: Timer? = null
        /** 手势检测器 */
        private var gestureDetector: GestureDetector? = null

        // ==================== 播放器初始化 ====================

        /**
         * 设置播放器的配置和监听器
         */
        private fun setupPlayer(engine: VideoEngine, service: VideoWallpaperService) {
            // 设置视频播放器
            engine.player?.setRepeatMode(Player.REPEAT_MODE_ONE)

            // 添加播放器状态监听器
            engine.player?.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringCodec.decode(""), StringCodec.decode(""))
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // Only READY changes behaviour: it starts playback if the engine is visible,
                    // so a freshly prepared item never plays while hidden.
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            Log.d(StringCodec.decode(""), StringCodec.decode(""))
                        }
                        Player.STATE_READY -> {
                            Log.d(StringCodec.decode(""), StringCodec.decode(""))
                            // isVisible is read when the callback fires, not when the media was
                            // loaded, so a wallpaper hidden in between stays paused.
                            if (engine.isVisible) {
                                engine.player?.play()
                            }
                        }
                        Player.STATE_ENDED -> {
                            Log.d(StringCodec.decode(""), StringCodec.decode(""))
                        }
                        Player.STATE_IDLE -> {
                            Log.d(StringCodec.decode(""), StringCodec.decode(""))
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(StringCodec.decode(""), StringCodec.decode("") + error.errorCodeName)
                    // After stop the player stays idle until loadWallpaper sets a new item and
                    // prepares again; the report uses the bean from the last successful load, if
                    // any.
                    engine.player?.stop()

                    // 使用 service 参数来获取 currentBean
                    service.currentBean?.let { bean ->
                        EventTracker.report(
                            StringCodec.decode(""),
                            EventTracker.buildEvent(
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                pageName = StringCodec.decode(""),
                                category = DetailPresenter.currentCategory()?.name ?: "",
                                resourceId = bean.id.toString(),
                                errorCode = error.errorCodeName
                            )
                        )
                    }
                }
            })

            // 准备播放器
            Tag.logWithTag(StringCodec.decode(""))
            // Runs before any media item is set; the real prepare for a video happens in
            // loadWallpaper.
            engine.player?.prepare()
        }

        // ==================== 播放器创建和释放 ====================

        /**
         * 创建播放器
         */
        private fun createPlayer() {
            // Builds the player on the calling thread's looper, falling back to the main looper,
            // then posts setupPlayer to the player's application looper so repeat mode, the
            // listener and prepare are applied on the thread the player requires.
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }

            // 使用带自定义 Looper 的 Builder
            player = VideoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper()) // 设置 Looper
                .build()

            // 在 onCreate 中初始化播放器和监听器
            player?.let { videoPlayer ->
                // 在播放器的 Looper 中完成配置
                videoPlayer.applicationLooper?.let { looper ->
                    Handler(looper).post {
                        // 设置播放器配置
                        setupPlayer(this, this@VideoWallpaperService)
                    }
                }
            }
        }

        /**
         * 安全释放播放器
         */
        private fun releaseQuietly(videoPlayer: VideoPlayer) {
            // Used by releasePlayer from service teardown, where an exception from release is
            // printed instead of propagated.
            try {
                videoPlayer.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ==================== 静音控制 ====================

        /**
         * 处理播放和静音
         */
        private fun updatePlayback(visible: Boolean, videoPlayer: VideoPlayer) {
            if (visible) {
                // When notify is enabled the video plays silently; otherwise full volume. This
                // resets any earlier mute or unmute command each time the wallpaper becomes
                // visible.
                val isNotifyEnabled: Boolean = WallPaperModuleHelper.isNotifyEnabled()
                Tag.logWithTag(StringCodec.decode("") + isNotifyEnabled)
                if (isNotifyEnabled) {
                    videoPlayer.setVolume(0f)
                } else {
                    videoPlayer.setVolume(1f)
                }
                // The isPlaying check avoids redundant play/pause calls when visibility repeats
                // the same state.
                if (!videoPlayer.isPlaying) {
                    Tag.logWithTag(StringCodec.decode(""))
                    videoPlayer.play()
                }
            } else if (videoPlayer.isPlaying) {
                Tag.logWithTag(StringCodec.decode(""))
                // Paused rather than stopped, so the prepared item resumes from its position when
                // visible again.
                videoPlayer.pause()
            }
        }

        /**
         * 播放时取消静音
         */
        private fun unmutePlayer(videoPlayer: VideoPlayer) {
            // Volume is 0 or 1 here; the player does not remember this choice across loads, since
            // loadWallpaper sets the volume again.
            videoPlayer.setVolume(1f)
        }

        // ==================== 手势处理 ====================

        /**
         * 初始化手势检测器，用于检测双击事件
         */
        private fun initGestureDetector() {
            gestureDetector = GestureDetector(this@VideoWallpaperService.baseContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    // Double-tap changes the wallpaper only when auto-set is on and its mode is
                    // DOUBLE_CLICK; timed modes ignore taps.
                    if (MulticlassWallpaperSetHelper.isAutoSetEnabled() &&
                        MulticlassWallpaperSetHelper.autoMode == AutoMode.DOUBLE_CLICK) {
                        Tag.logWithTag(StringCodec.decode(""))
                        showNextWallpaper(false)
                    }
                    // The base listener's result is returned, so a handled double-tap is not
                    // reported as consumed.
                    return super.onDoubleTap(e)
                }
            })
        }

        // ==================== 播放器释放 ====================

        /**
         * 执行释放播放器的操作
         * 在播放器的 Looper 中调用
         *
         * @param videoPlayer 要释放的播放器实例
         */
        private fun releasePlayerNow(videoPlayer: VideoPlayer) {
            // Unlike releaseQuietly, any exception here propagates on the player's looper.
            videoPlayer.release()
        }

        // ==================== Surface 管理 ====================

        /**
         * 设置 SurfaceHolder
         *
         * @param videoPlayer 视频播放器
         * @param holder Surface持有者
         * @param videoEngine 视频引擎
         */
        private fun setSurfaceHolder(videoPlayer: VideoPlayer, holder: SurfaceHolder?, videoEngine: VideoEngine) {
            // 设置 SurfaceHolder
            videoPlayer.setVideoSurfaceHolder(holder)
            // 刷新当前壁纸
            videoEngine.updateWallpaper(false)
        }

        // ==================== 壁纸加载 ====================

        /**
         * 加载壁纸到播放器
         *
         * @param bean 壁纸数据
         * @param fromPush 为 true 时加载后发送事件
         */
        private fun loadWallpaper(bean: WallPaperBean, fromPush: Boolean = false) {
            // A bean without a local path gives an empty path and the load is skipped entirely.
            val path = bean.localPathBean?.path ?: ""
            Tag.logWithTag(StringCodec.decode("") + path)
            // The check runs on the caller's thread; the actual media work is posted and runs
            // later on the player's looper.
            if (!TextUtils.isEmpty(path) && player != null) {
                player?.let { videoPlayer ->
                    // 在播放器的 Looper 中执行
                    Handler(videoPlayer.applicationLooper).post {
                        // The local path string is passed as-is to MediaItem.fromUri.
                        val uri = path
                        // 创建 MediaItem
                        val mediaItem = MediaItem.fromUri(uri)
                        // 设置并准备播放
                        videoPlayer.setMediaItem(mediaItem)
                        videoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                        // Same rule as updatePlayback: muted when notify is enabled, otherwise
                        // full volume.
                        videoPlayer.setVolume(if (WallPaperModuleHelper.isNotifyEnabled()) 0F else 1F)
                        videoPlayer.prepare()
                        // The play/pause choice is made after prepare; the READY listener may also
                        // call play once buffering finishes.
                        if (this@VideoEngine.isVisible) {
                            videoPlayer.play()
                        } else {
                            videoPlayer.pause()
                        }
                        // currentBean is updated only after the posted work runs, so error reports
                        // before that point still refer to the previous bean.
                        currentBean = bean
                        // Only command-triggered loads announce the change; surface, timer and
                        // double-tap loads pass false.
                        if (fromPush) {
                            EventBus.getDefault().post(WallpaperChangedEvent())
                        }
                    }
                }
            }
        }

        // ==================== 静音控制 ====================

        /**
         * 在播放器的 Looper 中执行静音操作
         */
        private fun mutePlayer(videoPlayer: VideoPlayer) {
            // Posted by mute, so it runs on the player's looper like every other player call.
            videoPlayer.setVolume(0F)
        }

        // ==================== 播放器停止 ====================

        /**
         * 在播放器的 Looper 中执行停止操作
         */
        private fun stopPlayer(videoPlayer: VideoPlayer) {
            // Stops on surface loss; the next onSurfaceCreated reattaches the surface and reloads
            // the wallpaper.
            videoPlayer.stop()
        }

        // ==================== 生命周期回调 ====================

        /**
         * Engine 创建时回调
         *
         * @param surfaceHolder Surface持有者
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logWithTag(StringCodec.decode("") + Thread.currentThread().name)
            // The player is created before the surface exists; the surface and first wallpaper
            // come later from onSurfaceCreated.
            createPlayer()
            initGestureDetector()
        }

        /**
         * Engine 销毁时回调
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.logWithTag(StringCodec.decode("") + Thread.currentThread().name)

            // 在播放器的 Looper 中释放播放器
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    // The posted lambda keeps its own reference, so clearing the field below does
                    // not prevent this release.
                    releasePlayerNow(videoPlayer)
                }
            }
            // Cleared at once so later callbacks and commands, which all use player?.let, do
            // nothing for this engine.
            player = null
        }

        /**
         * 壁纸滚动偏移变化时回调
         */
        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            // Offsets are forwarded unchanged; the video does not scroll with the home screen.
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
        }

        /**
         * Surface 尺寸变化时回调
         */
        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.logWithTag(StringCodec.decode("") + Thread.currentThread().name)
        }

        /**
         * Surface 创建时回调
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.logWithTag(StringCodec.decode("") + Thread.currentThread().name)
            // 设置 Surface，在播放器的 Looper 中执行
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    // Passing this engine makes each surface creation reload the wallpaper, and in
                    // multi mode restart from the stored index.
                    setSurfaceHolder(videoPlayer, holder, this)
                }
            }
        }

        /**
         * Surface 销毁时回调
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.logWithTag(StringCodec.decode("") + Thread.currentThread().name)
            // 在播放器的 Looper 中执行停止操作
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    // Posted like the other player calls, so it runs after any surface attach or
                    // load already queued.
                    stopPlayer(videoPlayer)
                }
            }
        }

        /**
         * 触摸事件回调
         */
        override fun onTouchEvent(event: MotionEvent?) {
            // 只在多类壁纸模式下允许双击切换
            if (currentMode != WallpaperMode.MULTICLASS) {
                // In single mode touches are dropped before reaching the gesture detector.
                return
            }
            gestureDetector?.onTouchEvent(event)
        }

        /**
         * 可见性变化回调
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logWithTag(StringCodec.decode("") + Thread.currentThread().name)
            Tag.logWithTag(StringCodec.decode("") + isVisible)
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    // The visible argument is captured at call time, so queued updates apply
                    // visibility changes in the order they arrived.
                    updatePlayback(visible, videoPlayer)
                }
            }
        }

        // ==================== 公共方法 ====================

        /**
         * 释放播放器
         * 确保在播放器的Looper中执行
         */
        fun releasePlayer() {
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    // Field cleared right after posting; the release runs later with the captured
                    // player.
                    releaseQuietly(videoPlayer)
                }
            }
            player = null
        }

        /**
         * 播放时静音
         * 确保在播放器的Looper中执行
         */
        fun mute() {
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    // The mute lasts only until the next visibility change or load, both of which
                    // set the volume from the notify setting.
                    mutePlayer(videoPlayer)
                }
            }
        }

        /**
         * 播放时取消静音
         * 确保在播放器的Looper中执行
         */
        fun unmute() {
            player?.let { videoPlayer ->
                Handler(videoPlayer.applicationLooper).post {
                    unmutePlayer(videoPlayer)
                }
            }
        }

        /**
         * 加载单一壁纸
         *
         * @param fromPush 为 true 时加载后发送事件
         */
        fun loadCurrentWallpaper(fromPush: Boolean = false) {
            // Cancelling first stops any playlist timer, so switching to single mode ends
            // automatic changes.
            timer?.cancel()
            val bean = WallPaperModuleHelper.getWallpaper()
            // Nothing happens without a saved wallpaper or a player, and in that case the current
            // video keeps playing.
            if (bean == null) return
            if (player == null) return

            // Called without an auto-change reschedule, unlike showNextWallpaper.
            loadWallpaper(bean, fromPush)
        }

        /**
         * 初始化播放索引
         */
        fun initPlaylistIndex() {
            val bean = MulticlassWallpaperSetHelper.loadMultiWallpaperBean()
            // Falls back to 0 when no multi-wallpaper data is stored.
            playlistIndex = bean?.currentIndex ?: 0
        }

        /**
         * 获取播放器的 Looper
         */
        fun getPlayerLooper(): Looper? {
            // Null once the player has been released, which lets the service call super.onDestroy
            // directly.
            return player?.applicationLooper
        }

        /**
         * 初始化壁纸加载
         *
         * @param fromPush 为 true 时加载后发送事件
         */
        fun updateWallpaper(fromPush: Boolean) {
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    // The index is re-read from storage on every call, so this path shows the
                    // stored current entry rather than advancing from the in-memory index.
                    initPlaylistIndex()
                    showNextWallpaper(fromPush)
                }
                else -> {
                    // Any mode other than MULTICLASS uses the single saved wallpaper.
                    loadCurrentWallpaper(fromPush)
                }
            }
        }

        /**
         * 显示下一张多类壁纸
         *
         * @param fromPush 为 true 时加载后发送事件
         */
        fun showNextWallpaper(fromPush: Boolean = false) {
            Tag.logWithTag(StringCodec.decode(""))
            // Returns without change when no multi data is stored, the list is empty, or the
            // player is gone.
            val wallpaperList = MulticlassWallpaperSetHelper.loadMultiWallpaperBean()?.wallpapers ?: return
            if (wallpaperList.size == 0) return
            if (player == null) return

            // The modulo wraps the running counter onto the list; for example with 3 wallpapers
            // and playlistIndex 4 the entry at position 1 loads and the counter becomes 5.
            val index = playlistIndex % wallpaperList.size
            val wallpaperBean = wallpaperList[index]
            loadWallpaper(wallpaperBean, fromPush)
            // Advanced right after posting the load, without waiting for it to finish.
            playlistIndex++
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                // Rescheduling on every change means the next automatic change is a full interval
                // after the latest one, including double-tap and command changes.
                scheduleAutoChange()
            }
        }

        /**
         * 设置定时器，每隔 interval 毫秒自动显示下一张壁纸
         */
        private fun scheduleAutoChange() {
            // Any previous timer is cancelled, so at most one pending auto-change task is
            // scheduled.
            timer?.cancel()
            timer = Timer()
            val autoMode = MulticlassWallpaperSetHelper.autoMode
            // AlarmManager.INTERVAL_HOUR is 3,600,000 ms, so SIX_HOUR gives 21,600,000 ms and
            // TEN_HOUR 36,000,000 ms.
            val interval = when (autoMode) {
                AutoMode.ONE_HOUR -> AlarmManager.INTERVAL_HOUR
                AutoMode.SIX_HOUR -> AlarmManager.INTERVAL_HOUR * 6
                AutoMode.TEN_HOUR -> AlarmManager.INTERVAL_HOUR * 10
                else -> 0L
            }
            // Other modes, such as DOUBLE_CLICK, get no scheduled task; the new Timer is left with
            // nothing queued.
            if (interval == 0L) return
            Tag.logWithTag(StringCodec.decode("") + interval)
            val multiTimeTask: TimerTask = object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's background thread; the player work itself is still
                    // posted to the player's looper inside loadWallpaper.
                    showNextWallpaper()
                }
            }
            // First run after one interval, then repeated; each run replaces this timer through
            // showNextWallpaper.
            timer?.schedule(multiTimeTask, interval, interval)
        }
    }

    // ==================== 伴生对象 ====================

    /**
     * 壁纸控制
     *
     * 提供控制壁纸服务的方法
     */
    companion object CONTROL {
        /** 日志标签 */
        private val LOG_TAG = StringCodec.decode("")

        /** 命令参数 */
        @JvmField
        val EXTRA_COMMAND = StringCodec.decode("")
        /** 更换壁纸命令 */
        @JvmField
        val CMD_CHANGE = StringCodec.decode("")
        /** 静音命令 */
        @JvmField
        val CMD_MUTE = StringCodec.decode("")
        /** 取消静音命令 */
        @JvmField
        val CMD_UNMUTE = StringCodec.decode("")

        /** 当前壁纸模式 */
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        // ==================== 模式控制 ====================

        /**
         * 获取当前壁纸模式
         *
         * @return 当前壁纸模式
         */
        fun getMode(): WallpaperMode {
            // The mode lives in the companion, so it is shared by every engine in the process and
            // starts as SINGLE.
            return currentMode
        }

        /**
         * 设置单一壁纸模式
         */
        fun setSingleMode() {
            // Changing the mode does not reload anything by itself; the new mode takes effect on
            // the next updateWallpaper or touch.
            currentMode = WallpaperMode.SINGLE
        }

        /**
         * 设置多类壁纸模式
         */
        fun setMulticlassMode() {
            // Enables the playlist path and double-tap handling for all engines.
            currentMode = WallpaperMode.MULTICLASS
        }

        // ==================== 服务状态检测 ====================

        /**
         * 检查壁纸是否处于激活状态
         *
         * @param context 上下文
         * @return 是否激活
         */
        private fun isWallpaperActive(context: Context?): Boolean {
            var isActive = false

            val wallpaperManager = WallpaperManager.getInstance(context)
            wallpaperManager?.let {
                val info: WallpaperInfo? = it.wallpaperInfo
                if (info != null && context != null) {
                    // Active only when the system's current live wallpaper is this service class
                    // in this app's package, compared ignoring case.
                    isActive = VideoWallpaperService::class.java.name.equals(info.serviceName, ignoreCase = true) &&
                        context.packageName.equals(info.packageName, ignoreCase = true)
                }
            }

            // False when there is no live wallpaper info or no context.
            return isActive
        }

        // ==================== 服务控制 ====================

        /**
         * 启动服务
         *
         * @param context 上下文
         */
        fun startService(context: Context) {
            val requestIntent = Intent(context, VideoWallpaperService::class.java)
            requestIntent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            // Sends the service a command intent without first checking whether this wallpaper is
            // active.
            context.startService(requestIntent)
        }

        /**
         * 壁纸处于激活状态时向服务发送命令
         *
         * @param context 上下文
         */
        fun stopService(context: Context) {
            // Only requests the service to stop; it does not clear the mode or the stored
            // wallpaper data.
            context.stopService(Intent(context, VideoWallpaperService::class.java))
        }

        fun sendChangeIfActive(context: Context) {
            // Skips sending when another wallpaper, or none, is active, so the service is not
            // started needlessly.
            if (!isWallpaperActive(context)) return
            val i = Intent(context, VideoWallpaperService::class.java)
            i.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startService(i)
        }

        /**
         * 壁纸处于激活状态时向服务发送命令
         *
         * @param context 上下文
         */
        fun sendRefreshIfActive(context: Context) {
            // Same guard as sendChangeIfActive; only the extra's key and value differ.
            if (!isWallpaperActive(context)) return
            val i = Intent(context, VideoWallpaperService::class.java)
            i.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startService(i)
        }
    }
}
