/*
 * Shows a full-screen wallpaper video preview in its own looping ExoPlayer, and pauses the detail
 * page's shared player (mediaPlayerHelper) while the preview is open. The preview stays paused
 * until the LockView's dismiss callback clears isLock and starts playback. After that, ON_START
 * resumes playback and ON_STOP pauses it. Dismissing resumes the shared player and clears the
 * companion isDialogVisible flag, and onDestroy releases the ExoPlayer. The clSetCp button
 * dismisses the dialog and then passes 1 to the callback given to setDismissCallback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.DetailVideoPlayer
import unnamed.EventTracker
import unnamed.StringCodec
import java.io.File

@Suppress("DEPRECATION")
class PreView4CouplingDialog(
    var mContext: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: DetailVideoPlayer
) : BaseFullScreenPopupView(mContext) {

    // Plays the local file when it has been downloaded, otherwise streams from the network
    private val exoPlayer by lazy {
        // Built lazily on first access, either from the post in onCreate or from a lifecycle
        // event. REPEAT_MODE_ONE loops the single media item.
        ExoPlayer.Builder(context).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            val filePath =
                WallPaperModuleHelper.getLocalWallpaperFilePath(mContext, wallPaperBean)
            // A downloaded local file is used if it exists. Otherwise videoUrl is streamed, or
            // downloadUrl when videoUrl is null or empty, since TextUtils.isEmpty treats null as
            // empty.
            val uri = File(filePath).takeIf { it.exists() }?.let { Uri.fromFile(it) } ?: run {
                if (TextUtils.isEmpty(wallPaperBean.videoUrl)) {
                    Uri.parse(wallPaperBean.downloadUrl)
                } else {
                    Uri.parse(wallPaperBean.videoUrl)
                }
            }
            val mediaItem = MediaItem.fromUri(uri)
            setMediaItem(mediaItem)
            // prepare buffers the media, and pause keeps playWhenReady false, so nothing plays
            // until the lock view's callback calls play.
            prepare()
            pause()
        }
    }

    private var dismissCallback: Callback2<Int>? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setDismissCallback(dismissCallback: Callback2<Int>?): PreView4CouplingDialog {
        this.dismissCallback = dismissCallback
        return this
    }

    /**
     * While this is true, onStartEvent does not start playback, so returning to the foreground
     * before unlocking keeps the preview still.
     */
    var isLock = true

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Keeps the shared detail player paused whenever the host resumes, so it does not play
        // under the preview.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!isLock)
            exoPlayer.play()
    }

    override fun onShow() {
        super.onShow()
        mediaPlayerHelper.pause()
        // Companion flag shared by every instance, set here and cleared in onDismiss.
        isDialogVisible = true
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<StyledPlayerView>(R.id.playerView)?.run {
            // Deferred with post until the view is attached. Clearing the view's player before
            // assigning exoPlayer detaches any earlier player, and ZOOM fills the view by cropping
            // the video.
            post {
                setPlayer(null)
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                player = exoPlayer
            }

        }
        findViewById<LockView>(R.id.lockView).apply {
            setWallPaperBean(this@PreView4CouplingDialog.wallPaperBean)
            setDismissListener(object : Callback2<Int> {
                override fun call(value: Int) {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                        )
                    )
                    // Cleared before play so that later ON_START events resume playback.
                    this@PreView4CouplingDialog.isLock = false
                    exoPlayer.play()
                }
            })
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    action = StringCodec.decode("")
                )
            )
            // Close only dismisses, so the dismiss callback is never invoked from this button.
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // The dialog is dismissed first, and then 1 is reported to the callback if one was
            // set.
            dismiss()
            dismissCallback?.call(1)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Resumes the shared player that onShow and onResumeEvent paused.
        mediaPlayerHelper.play()
        isDialogVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player, then detaches it from the view. The released player must
        // not be used again.
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    override fun getImplLayoutId() = R.layout.dialog_layout_preview_for_cp

    companion object {

        // True while a preview dialog is being shown
        var isDialogVisible = false
    }
}
