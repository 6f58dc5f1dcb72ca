/*
 * Binds each wallpaper item in the list by setting its like-count text, loading its cover image
 * with Glide, and then building a looping ExoPlayer for its video. A listener on that player waits
 * for STATE_READY. At that point it attaches the player to the row's StyledPlayerView, starts
 * playback and hides the cover, so the image stays visible while the video buffers.
 * WallPaperModuleHelper.isNotifyEnabled() decides the volume, and a true result mutes the video.
 * The adapter holds one player reference that every bind replaces, and releasePlayer pauses,
 * releases and clears whichever player it holds at that moment.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCodec
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class PopularRecommendAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {
    /**
     * Holds the player built by the most recent setupVideoPlayer call, because each bind assigns a
     * new one here, and releasePlayer acts on this reference.
     */
    private var player: VideoPlayer? = null
    private val logTag = StringCodec.decode("")
    /**
     * Runs for each bound row, and sets the text and cover image before starting video setup so
     * the image shows until the player reports READY.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr + StringCodec.decode("")
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
        setupVideoPlayer(holder, item)
        Tag.logMessage(StringCodec.decode("") + holder.itemId)
    }

    private fun setupVideoPlayer(holder: BaseViewHolder, item: WallPaperBean) {
        // Initialize ExoPlayer
        player = VideoPlayer.Builder(context).build()

        // REPEAT_MODE_ONE replays the single media item, so the video loops instead of stopping at
        // its end.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logMessage(StringCodec.decode(""))
            }

            /**
             * 播放状态变化：就绪后显示视频并隐藏封面图。
             */
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.logMessage(StringCodec.decode(""))

                    }
                    Player.STATE_BUFFERING -> {
                        Tag.logMessage(StringCodec.decode(""))

                    }
                    // The view is configured here rather than at bind time, so the player view
                    // appears only once there is a frame to show.
                    Player.STATE_READY -> {
                        Tag.logMessage(StringCodec.decode(""))
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setUseController(false)
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setPlayer(player)

                        // prepare() alone does not start playback, so this call is what makes the
                        // video run once it is ready.
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility =
                            View.GONE

                    }
                    Player.STATE_ENDED -> {
                        Tag.logMessage(StringCodec.decode(""))

                    }
                }

            }

            /**
             *播放过程中发生的错误。例如，一个失败的网络连接。
             */
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logMessage(StringCodec.decode("") + error.errorCodeName)

            }

        })

        // videoUrl must be non-null, because the !! throws a NullPointerException here before any
        // media item is set.
        Tag.logMessage(StringCodec.decode("") + item.videoUrl!!)

        // 加载视频
        player?.setMediaItem(MediaItem.fromUri(item.videoUrl!!))
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        val isNotifyEnabled = WallPaperModuleHelper.isNotifyEnabled()
        Log.d(logTag, StringCodec.decode("") + isNotifyEnabled)

        // A true result sets volume 0.0 (silent), and false sets 1.0 (full volume).
        if (isNotifyEnabled) {
            player?.volume = 0.0f // Mute the sound
        } else {
            player?.volume = 1.0f // Unmute the sound
        }

        // prepare() starts loading, and the player then moves through BUFFERING to READY, which
        // fires the listener branch that shows the video.
        player?.prepare()
    }

    /**
     * Pauses before releasing the held player, then sets the field to null, so a second call finds
     * nothing and does nothing.
     */
    fun releasePlayer() {
        player?.let {
            it.pause()
            it.release()
        }
        player = null
    }


}
