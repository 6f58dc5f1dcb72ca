/*
 * Shows a full-screen translucent overlay window that plays a looping, muted local video on top of
 * other apps. A client binds to DecorateService and uses the returned DecorateBinder to show or
 * hide the overlay. The binder keeps one lazily built player, one window manager and the current
 * overlay view, and the state flag guards against showing or hiding twice. The video and its
 * opacity come from CalendarWallpaperManager, and onDestroy hides the overlay.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.CalendarWallpaperManager
import unnamed.StringCodec
import com.google.android.exoplayer2.MediaItem as VideoItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.Player

class DecorateService : Service() {
    private var binder: DecorateBinder? = null
    override fun onBind(intent: Intent): IBinder? {
        Tag.logWithTag(StringCodec.decode(""))
        // Each bind builds a new binder and replaces the field, so onDestroy releases only the
        // most recent one.
        binder = DecorateBinder()
        return binder
    }

    inner class DecorateBinder : Binder() {

        // 0 = hidden, 1 = shown
        private var state: Int = 0
        private val isShowing get() = state == 1
        val isHidden get() = state == 0
        fun release() {
            hide()
        }

        private val winManager: WindowManager by lazy {
            getSystemService(StringCodec.decode("")) as WindowManager
        }

        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // API 26 and above require the application-overlay type for windows over other
                // apps, and older releases use the phone type instead.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                // Not focusable and not touchable, so keys and touches reach the apps underneath
                // while the overlay covers the whole screen.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        /**
         * Returns early when already hidden, so repeated calls do nothing. Otherwise it pauses the
         * player, removes the view from the window and resets the state, so a later show() builds
         * a fresh view.
         */
        fun hide() {
            if (isHidden)
                return

            exoPlayer.pause()
            decorateView?.visibility = View.GONE
            decorateView?.let{
                winManager.removeView(it)
            }
            decorateView  = null
            state = 0
        }

        /**
         * Built on first use and kept for the binder's lifetime: it loops one item, is muted and
         * starts as soon as media is set.
         */
        private val exoPlayer: VideoPlayer by lazy {
            VideoPlayer.Builder(this@DecorateService)
                .build()
                .apply {
                    repeatMode = Player.REPEAT_MODE_ONE
                    volume = 0F
                    playWhenReady = true
                    prepare()
                }
        }

        private var decorateView: ViewGroup? = null

        fun createDecorateView(context:Context):ViewGroup{
            // Inflating with a null parent leaves the layout parameters to wmParams when the view
            // is added.
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_decorate_view_window,
                null
            ) as ViewGroup

            view.findViewById<TextureView>(R.id.player).apply {
                alpha = CalendarWallpaperManager.getOpacity()
                // Routes the player's frames to this view; a later call moves output to the newest
                // view.
                exoPlayer.setVideoTextureView(this)
            }

            return view
        }

        fun loadVideo(context:Context) {
            val item = CalendarWallpaperManager.getWallPaperBean()
            // Nothing plays when no bean is stored or its local file is missing, and the overlay
            // then stays empty.
            if (item != null) {
                val path =
                    WallPaperModuleHelper.getLocalWallpaperPath(context, item)
                val file = File(path)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val mediaItem = VideoItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.play()
                }
            }
        }

        var wallPaper:WallPaperBean? = null
        fun show(){
            try {
                if (isShowing){
                    return
                }

                state = 1

                // Uses the service as the context because the overlay has no activity.
                decorateView = createDecorateView(this@DecorateService)
                winManager.addView(decorateView,wmParams)
                loadVideo(this@DecorateService)
            } catch (e: Exception) {
                // failures while adding the overlay window are ignored
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logWithTag(StringCodec.decode(""))
        // Starts the foreground helper when the service is created.
        MyForegroundService.start(this)
    }
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Hides the overlay only if a client has bound, since binder is otherwise null.
        binder?.release()
    }
}
