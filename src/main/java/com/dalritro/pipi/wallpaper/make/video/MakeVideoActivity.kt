/*
 * Plays a chosen video full-screen on a looping player and lets the user save it or set it as a
 * live wallpaper. initData configures and prepares the lazily built player, and a listener
 * attaches it to the view once it is ready. onStart and onStop resume and pause playback, and
 * onDestroy stops the player and releases it. doDownload opens the wallpaper setup with request
 * code 500, which onActivityResult matches before showing the success dialog.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import kotlinx.android.synthetic.main.activity_make_video.*
import unnamed.BitmapLoader
import unnamed.DialogFactory
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCodec
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * {desc 视频下载保存壁纸 全面屏}
 */
open class MakeVideoActivity : MakeBaseActivity() {
    /**
     * 控制控件的隐藏和显示
     */
    private var hideControls = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code that doDownload uses counts here, and the dialog, built
        // non-cancelable, appears only if the video wallpaper is active when the user returns.
        if (requestCode == 500
            && WallPaperModuleHelper.isVideoWallpaperActive(this)
        ) {
            Log.e(StringCodec.decode(""), StringCodec.decode(""))
            DialogFactory.Builder(this).setCancelable(false)
                .setContent(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getSourceName()))
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped before it is released, and it must not be used after release.
        player.stop()
        player.release()
    }

    override fun onStart() {
        super.onStart()
        player.play()
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }


    open fun isHideControls(): Boolean = hideControls

    override fun getFilePrefix(): String = StringCodec.decode("")

    override fun getEventName(): String = StringCodec.decode("")

    override fun getSourceName(): String = StringCodec.decode("")

    /**
     * 文件名
     */
    fun getFileName(): String {
        // The extension comes from the parameters' MIME type, so video/mp4 maps to mp4. It is
        // appended after the id and the three fixed pieces.
        val guessExtension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(getParameters()?.mimeType)

        return StringBuffer(getParameters()?.id)
            .append(StringCodec.decode(""))
            .append(StringCodec.decode(""))
            .append(StringCodec.decode(""))
            .append(guessExtension)
            .toString()
    }


    override fun doDownload() {
        // The setup is opened whether or not the video wallpaper is already active. In the active
        // case the success dialog is shown first.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            DialogFactory.Builder(this).setCancelable(false)
                .setContent(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getSourceName()))
                .show()
        }
        WallPaperModuleHelper.openUserMakeWallpaper(
            this, getFileName(),
            500
        )
    }

    override fun getWallpaperDir(): String  = StringCodec.decode("")


    override fun initData() {
        // REPEAT_MODE_ONE loops the single media item without end.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_READY -> {
                        // hideControls is read only when the player reaches READY, so
                        // setHideControls must be called before then to take effect. When it is
                        // false, this listener leaves the view untouched and does not attach the
                        // player to it.
                        if (isHideControls()) {
                            val playerView = getPlayerView()
                            playerView.setUseController(false)//没控制器
                            playerView.setResizeMode(RESIZE_MODE_ZOOM)//缩放全屏填充
                            playerView.player = player
                        }
                        player.play()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(applicationContext, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            }
        })

        val mediaItem =
            MediaItem.fromUri(getParameters()?.path!!)
        player.setMediaItem(mediaItem)
        // The video is cropped to fill its surface, which pairs with the view's zoom resize mode
        // set on READY.
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)//缩放模式填充
        player.prepare()
    }

    val player: VideoPlayer by lazy {
        // The player is built on first access with this activity as its context.
        VideoPlayer.Builder(this).build()
    }


    override fun onDownloadSuccess() {
        // The target is the app's external files directory, then a separator, then getFileName.
        // super.onDownloadSuccess runs only if the copy succeeds; otherwise onDownloadFailed runs.
        val filePath = StringBuilder().append(
            getExternalFilesDir(StringCodec.decode(""))?.absolutePath
        ).append(File.separator).append(getFileName())
            .toString()
        if (BitmapLoader.copyFile(getParameters()?.path, filePath)) {
            Tag.logAndShowToast(StringCodec.decode("") + filePath)
            super.onDownloadSuccess()
        } else {
            onDownloadFailed()
        }
    }

    /**
     * 是否隐藏控制器
     */
    open fun setHideControls(hideControls: Boolean) {
        this.hideControls = hideControls
    }


    override fun getCategory(): String = StringCodec.decode("")

    /**
     * 50 × 1024 × 1024 = 52,428,800, which is five times the picture maker's limit.
     */
    override fun getMaxSize(): Long = 50 * 1024L * 1024L

    override fun getMode(): Int = 0

    //得到播放器控件
    open fun getPlayerView(): StyledPlayerView {
        // Subclasses can return a different view, and the READY listener configures whichever view
        // this returns.
        return makeVideoPlayer
    }

    override fun getLayoutId(): Int  = R.layout.activity_make_video

}
