/*
 * Shows a full-window lock overlay through the WindowManager, with a looping video wallpaper
 * behind it and a clock refreshed by a timer. Binding creates a TextLockBinder, which holds all
 * shared state: the locked or unlocked flag, the inflated root layout, the timer and a lazily
 * built player. showLock inflates the layout, starts the timer, adds the view and then loads the
 * video. hideLock pauses playback and removes the view. A successful unlock in the lock view or
 * the secret protection view ends in hideLock, and onDestroy releases the binder.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCodec
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.Player

class TextLockService : Service() {
    /**
     * Stays null until the first bind, so the safe call in onDestroy does nothing for a service
     * that was never bound.
     */
    private var binder: TextLockBinder? = null

    override fun onCreate() {
        super.onCreate()
        //开启前台服务
        MyForegroundService.attach(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind builds a new binder and replaces this reference, so onDestroy releases only
        // the most recent one.
        binder = TextLockBinder()
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class TextLockBinder : Binder() {
        private val STATE_UNLOCKED = 0
        private val STATE_LOCKED = 1

        /**
         * Guards showLock and hideLock, so repeated calls never add or remove the overlay twice.
         */
        private var state = STATE_UNLOCKED

        private var rootLayout: ViewGroup? = null
        private val winManager by lazy { getSystemService(StringCodec.decode("")) as WindowManager }
        private val wmParams: WindowManager.LayoutParams by lazy { WindowManager.LayoutParams() }
        var timer: Timer? = null

        /**
         * Built once, on first access, which happens while getTextLockViewLayout binds the texture
         * view. It loops one item, starts muted and plays when ready. loadWallpaperVideo later
         * supplies the media item and the real volume.
         */
        private val exoPlayer: VideoPlayer by lazy {
            VideoPlayer.Builder(this@TextLockService)
            .build().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setVolume(0f)
                setPlayWhenReady(true)
                prepare()
            }
        }

        fun isUnlocked() = state == STATE_UNLOCKED
        private fun isLocked() = state == STATE_LOCKED

        fun showLock() {
            try {
                if (isLocked()) return
                state = STATE_LOCKED
                rootLayout = getTextLockViewLayout(this@TextLockService)
                startTimer()
                // The overlay is added before the video loads. The player is already bound to this
                // layout's texture view during inflation.
                winManager.addView(rootLayout, wmParams)
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), action = StringCodec.decode(""))
                )
                loadWallpaperVideo(this@TextLockService)
            } catch (e: Exception) {
            }
        }

        private fun startTimer() {
            // Cancels any earlier timer so ticks never stack. The first tick comes 10000 ms after
            // start and then every 10000 ms, so the clock shows the layout's own text until then.
            // Each tick moves to the main thread because it touches views.
            timer?.cancel()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        runOnMain {
                            updateTime()
                        }
                    }
                }, 10000, 10000)
            }
        }

        private fun updateTime() {
            // Does nothing when rootLayout is null. hideLock does not cancel the timer, so ticks
            // keep arriving after an unlock and are ignored here.
            rootLayout?.let { root ->
                val date = Date()
                // New formatters are built on every tick. Both formatters format the same Date, so
                // time and date always match.
                val timeStr = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(date)
                val dateStr = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(date)
                root.findViewById<TextView>(R.id.tvTime).text = timeStr
                root.findViewById<TextView>(R.id.tvDate).text = dateStr
            }
        }

        fun hideLock() {
            if (state == STATE_UNLOCKED) return
            // Pauses but keeps the player, so the next showLock reuses it with a freshly bound
            // texture view.
            exoPlayer.pause()
            rootLayout?.isVisible = false
            rootLayout?.let { winManager.removeView(it) }
            rootLayout = null
            state = STATE_UNLOCKED
        }

        /**
         * 设置文字锁效果
         * @param context Context
         * @return ViewGroup 文字锁效果布局
         */
        fun getTextLockViewLayout(context: Context): ViewGroup {
            // Inflated without a parent because the result goes straight into the WindowManager
            // rather than into a view tree.
            return (LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup).apply {
                findViewById<TextLockerView>(R.id.textLockView).curMode = LockViewMode.UNLOCK
                findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener {
                    if (it == LockViewState.FINISH_UNLOCK) {
                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
                        )
                        // Only this path records the last check. The secret protection success
                        // below hides the lock without recording it.
                        TextLockManager.recordLastCheck()
                        hideLock()
                    } else if (it == LockViewState.ERROR_UNLOCK) {
                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
                        )
                        // A failed attempt leaves the overlay in place and only restyles the hint
                        // text.
                        findViewById<TextView>(R.id.tvHintInfo).run {
                            setTextColor(Color.parseColor(StringCodec.decode("")))
                            text = StringCodec.decode("")
                        }
                    }
                }
                findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                    onForgetPwdClick(it)
                }

                findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object: TextLockSecretProtectionView.SecretProtectionListener {
                    override fun onSuccess() {
                        hideLock()
                    }

                    override fun onClose() {
                        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).isVisible = false
                    }
                })
                // Every showLock inflates a new layout, so the player is re-attached to that
                // layout's texture view each time.
                findViewById<TextureView>(R.id.player).run {
                    exoPlayer.setVideoTextureView(this)
                }
            }
        }

        fun loadWallpaperVideo(context: Context) {
            val wallPaper: WallPaperBean? = TextLockManager.getWallPaper()
            // With no wallpaper, or when the local file is missing, the overlay shows with no
            // media item set.
            if (wallPaper != null) {
                val wallPaperPath = WallPaperModuleHelper.getLocalWallpaperPath(context, wallPaper)
                val mVideoFile = File(wallPaperPath)
                if (mVideoFile.exists()) {
                    val mediaItem = MediaItem.fromUri(Uri.fromFile(mVideoFile))
                    exoPlayer.setMediaItem(mediaItem)
                    // Plays with sound when TextLockManager reports the lock active, and muted
                    // otherwise.
                    exoPlayer.setVolume(if (TextLockManager.isLockActive()) 1f else 0f)
                    exoPlayer.play()
                }
            }
        }

        private fun onForgetPwdClick(view: View) {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
            )
            ToastUtils.showShort(StringCodec.decode(""))
        }

        fun release() {
            // hideLock afterwards does nothing if the state is already unlocked.
            timer?.cancel()
            hideLock()
        }
    }
}
