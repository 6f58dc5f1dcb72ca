/*
 * Previews looping, muted videos in a list through one shared ExoPlayer. Each row shows a cover
 * image via Glide, and row 0 starts playing as soon as it is bound. playPosition moves the
 * player's output to another row's texture view and swaps in that row's video. When the video size
 * is known, the row at currentPosition is resized through BitmapLoader. releasePlayer frees the
 * player when the list is done.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import kotlinx.android.synthetic.main.item_assorted_wallpaper_video.view.*
import unnamed.BitmapLoader
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.video.VideoSize

class VideoPreviewAdapter(val activity: Activity) : BaseQuickAdapter<AssortedWallpaperBean,
        BaseViewHolder>(R.layout.item_assorted_wallpaper_video), LoadMoreModule {

    /**
     * Read by the video-size callback to find which row the video belongs to.
     */
    private var currentPosition: Int = 0

    /**
     * Built lazily on first use and then shared by all rows.
     */
    private val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            volume = 0f
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState == Player.STATE_READY) {
                        exoPlayer.play()
                    }
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    // Passes the surface's measured size and the video's pixel size to
                    // BitmapLoader. If that row has no attached view holder, nothing happens.
                    recyclerView?.findViewHolderForLayoutPosition(this@VideoPreviewAdapter.currentPosition)?.let {
                        val desiredHeight =
                            it.itemView.surfaceView.measuredHeight.toFloat()
                        val desiredWidth =
                            it.itemView.surfaceView.measuredWidth.toFloat()
                        BitmapLoader.loadTo(
                            it.itemView.surfaceView,
                            desiredWidth,
                            desiredHeight,
                            videoSize.width,
                            videoSize.height
                        )
                    }
                }
            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        Glide.with(context)
            .load(item.imgUrl)
            .into(holder.itemView.surfaceImageView)

        // The holder is passed in directly because during binding the row may not yet be found by
        // layout position.
        if (holder.layoutPosition == 0) {
            playPosition(0, holder)
        }
    }

    fun releasePlayer() {
        exoPlayer.release()
    }

    fun playPosition(position: Int, viewHolder: BaseViewHolder? = null) {
        // A row with no attached holder makes this a no-op, leaving currentPosition and the media
        // unchanged.
        val holder = viewHolder ?: recyclerView?.findViewHolderForLayoutPosition(position)
        if (holder != null) {
            currentPosition = position
            // position must be a valid index into data, or this throws.
            val media = data[position].videoUrl
            val mediaItem = MediaItem.Builder()
                .setUri(media)
                .setTag(position.toString())
                .build()
            // Moving the single player to this row's view means the row that played before stops
            // showing video.
            exoPlayer.setVideoTextureView(holder.itemView.surfaceView)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }
}
