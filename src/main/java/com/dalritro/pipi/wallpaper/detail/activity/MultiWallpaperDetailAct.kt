/*
 * Plays one wallpaper's video full-screen in a silent-controlled, looping player and lets the user
 * add that wallpaper to a list. initView reads the wallpaper from the intent as JSON, along with a
 * post type. initWidgets then binds the lazily built player to the view and starts playback, and
 * onDestroy releases the player. onStart reports a view event carrying the wallpaper id and the
 * source derived from postType. The add button posts the wallpaper on EventBus when
 * MulticlassWallpaperAct.checkCanAddMore(1) allows it, then shows progress for one second, shows a
 * toast and closes.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCodec
import unnamed.UserManager
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.Player
import unnamed.WallpaperListEvent

class MultiWallpaperDetailAct : BaseActivity() {

    var wallpaper: WallPaperBean? = null
    /**
     * Holds the COL code until initView replaces it with the intent's extra; a missing extra
     * yields 1.
     */
    var postType: Int = MulticlassWallpaperListAct.PostType.COL.code

    /**
     * Built on first access, so the view and onDestroy share one player instance.
     */
    val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(this).build().also {
            // 1: repeat the current item
            it.repeatMode = Player.REPEAT_MODE_ONE
            it.volume = 1f
        }
    }

    private fun playVideo(wallPaperList: WallPaperBean) {
        // 准备要播放的视频资源
        val videoUrl = wallPaperList.videoUrl ?: return
        val mediaItem = MediaItem.fromUri(videoUrl)

        // setMediaItem replaces any earlier item; play starts once preparation buffers enough, and
        // REPEAT_MODE_ONE loops it.
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release, the player cannot be reused.
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible again, so this event fires on each
        // return, not once; a null wallpaper reports an empty id.
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                pageName = StringCodec.decode(""),
                module = StringCodec.decode(""),
                elementType = StringCodec.decode(""),
                wallpaperId = wallpaper?.id?.toString() ?: "",
                source = MulticlassWallpaperListAct.postTypeName(postType)
            )
        )
    }

    override fun initView() {
        super.initView()

        try {
            val beanJson = intent.getStringExtra(extraKey)
            // If parsing throws, the next line is skipped, so postType keeps the COL code even
            // when its extra is present.
            wallpaper = GsonUtils.fromJson(beanJson, WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.postTypeExtraKey(), 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        // Without a parsed wallpaper, neither the view nor playback is set up.
        val curInfo = wallpaper ?: return

        findViewById<StyledPlayerView>(R.id.playerView)?.apply {
            useController = false
            // ZOOM fills the view and crops the video to keep its aspect ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player = exoPlayer
        }
        playVideo(curInfo)
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    pageName = StringCodec.decode(""),
                    module = StringCodec.decode(""),
                    elementName = StringCodec.decode(""),
                    elementType = StringCodec.decode("")
                )
            )
            finish()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // This reports before the null check below, so a tap is logged even with no wallpaper.
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    pageName = StringCodec.decode(""),
                    module = StringCodec.decode(""),
                    elementName = StringCodec.decode(""),
                    elementType = StringCodec.decode(""),
                    wallpaperId = wallpaper?.id?.toString() ?: "",
                    source = MulticlassWallpaperListAct.postTypeName(postType)
                )
            )
            // 设置动态壁纸
            val curWall = wallpaper ?: return@setOnClickListener
            // When there is no room for one more wallpaper, the tap does nothing beyond the
            // report.
            if (MulticlassWallpaperAct.checkCanAddMore(1)) {
                // Subscribers on the default bus receive a one-element list holding this
                // wallpaper.
                EventBus.getDefault().post(WallpaperListEvent(arrayListOf<WallPaperBean>().apply {
                    add(curWall)
                }))
                UserManager.showProgressBar(StringCodec.decode(""), activity = this)
                // Posted on the main looper: after 1000 ms it hides the progress bar, shows the
                // toast and closes the screen.
                Handler(Looper.getMainLooper()).postDelayed({
                    UserManager.hideProgressBar(this)
                    ToastUtils.showShort(StringCodec.decode(""))
                    finish()
                }, 1000)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    companion object {
        /**
         * Senders must store the wallpaper JSON under this key for initView to find it.
         */
        var extraKey = unnamed.StringCodec.decode("")
    }
}
