/*
 * Drives a theme detail header made of a horizontally paged carousel of preview images with a dot
 * indicator, plus a wallpaper area that shows either a looping, muted video or a still image.
 * Construction runs execute() from the base class. bindViews attaches the lazily built player and
 * both lists, setupListeners keeps the dots in step with the snapped page and crops video to its
 * view, and bindCarousels feeds both adapters the same list. showWallpaper switches between video
 * and image mode, and releasePlayer frees the player.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.BaseCommand
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.video.VideoSize

class ThemeDetailHeaderView(var activity: AppCompatActivity, var rootView: View, var themeBean: ThemeBean) :
    BaseCommand() {

    /**
     * Built on first access. It loops the single item, starts as soon as it is prepared, and plays
     * with no sound.
     */
    private val player by lazy {
        VideoPlayer.Builder(activity)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                setPlayWhenReady(true)
                setVolume(0f)
            }
    }

    private val adapter by lazy { Adapter() }
    private val indexAdapter by lazy { IndexAdapter() }

    /**
     * execute() runs during construction, so activity, rootView and themeBean must already be
     * usable when this object is created.
     */
    init {
        execute()
    }


    // Scales the video on the TextureView so that it fills the view without distortion
    private fun applyCenterCrop(
        textureView: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            // The TextureView first stretches the frame to the view's size. The postScale undoes
            // that stretch, and the preScale by the larger factor then covers the view. For
            // example, a 1080x1920 view with 1920x1080 video gives sx 0.5625 and sy 1.778. The y
            // factor wins, so the frame becomes 3413x1920, and shifting x by (1080-3413)/2 =
            // -1166.5 crops equally from both sides.
            val stretchFactorX = viewWidth / videoWidth
            val stretchFactorY = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            // Whichever axis needs more scaling decides the factor, and the overflow on the other
            // axis is centred by the translate.
            if (stretchFactorX < stretchFactorY) {
                matrix.preScale(stretchFactorY, stretchFactorY)
                matrix.postTranslate((viewWidth - videoWidth * stretchFactorY) / 2, 0f)
            } else {
                matrix.preScale(stretchFactorX, stretchFactorX)
                matrix.postTranslate(0f, (viewHeight - videoHeight * stretchFactorX) / 2)
            }
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    fun releasePlayer() {
        player.release()
    }

    override fun bindViews() {

        // Playback renders into this view, and the crop transform in the size listener is applied
        // to it.
        player.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        // The snap helper makes each fling settle on exactly one page. That is why the first
        // completely visible item is taken as the current page.
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // Lets the load-more module fire when the list is within three items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter

    }

    override fun setupListeners() {

        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reading only on idle waits until the snap has finished, so intermediate
                    // positions never move the dot.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This can be -1 when no item is fully visible, and then no dot matches.
                        val findFirstCompletelyVisibleItemPosition =
                            (rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList)
                                .layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        indexAdapter.selectedPosition = findFirstCompletelyVisibleItemPosition
                        // Every dot is rebound, because the previously selected position is not
                        // tracked.
                        indexAdapter.notifyDataSetChanged()
                    }
                }
            })

        // PlayerListener
        player.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Runs whenever the decoded video size changes, so each new item is re-cropped to
                // the view's current measured size.
                rootView.findViewById<TextureView>(R.id.playerView)?.let { textureView ->
                    val textureViewHeight = textureView.measuredHeight
                    val textureViewWidth = textureView.measuredWidth
                    applyCenterCrop(
                        textureView,
                        textureViewWidth.toFloat(),
                        textureViewHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })

    }

    override fun bindCarousels() {
        // A null carousel list leaves both adapters untouched. Sharing one list keeps dot i paired
        // with page i.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    fun showWallpaper(wallpaperBean: ThemeWallpaperBean) {
        // A wpType of 0 means video, and every other value takes the image branch.
        if (wallpaperBean.wpType == 0) {
            // 视频
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            wallpaperBean.wpUrl.let {
                // setMediaItem replaces whatever was queued, and prepare is needed before play can
                // produce frames.
                player.setMediaItem(MediaItem.fromUri(it))
                player.prepare()
                player.play()
            }
        } else {
            // 图片
            player.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            wallpaperBean.wpUrl.let {
                // Custom wallpapers are loaded through a parsed Uri, while all others are passed
                // to Glide as a plain string.
                if (wallpaperBean.isCustom) {
                    Glide.with(activity)
                        .load(Uri.parse(it))
                        .into(rootView.findViewById<ImageView>(R.id.imgStatic))
                } else {
                    Glide.with(activity)
                        .load(it)
                        .into(rootView.findViewById<ImageView>(R.id.imgStatic))
                }
            }

        }
    }


    /**
     * Implementing the load-more interface under this alias is what makes loadMoreModule available
     * in bindViews.
     */
    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        AnimationProvider {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            Glide.with(context)
                .load(item.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {

        /**
         * Starts at 0, so the first dot is highlighted before any scroll.
         */
        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            val layoutPosition = holder.layoutPosition
            // Only the dot whose layout position equals selectedPosition gets the selected
            // drawable, and all the others get the alternate one.
            if (selectedPosition == layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }

    fun onDetach() {

    }
}
