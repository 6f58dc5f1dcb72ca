/*
 * Binds each wallpaper detail page: it loads the still image with Glide, sets up the player view
 * to zoom without controls, fills in author, counts, tags and description, and wires the buttons
 * to base-class actions. Every bind records the holder and bean under the holder's layout position
 * in bindingCache's holderMap, and onScrolled looks that entry up to refresh the info views. The
 * floating panel's shown or hidden state lives in itemView.tag as a boolean. Scroll-state
 * callbacks pause Glide requests while the list moves and resume them once it stops.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.DetailVideoPlayer
import com.bumptech.glide.Glide
import unnamed.PlayerScrollListener
import unnamed.StringCodec
import unnamed.WallPaperItem

class Detail4ChargeAdapter(
    activity: AppCompatActivity,
    rb: DetailVideoPlayer
) : BaseDetailAdapter(activity, 0, StringCodec.decode(""),
    R.layout.layout_wallpaper_detail_4_charge
), PlayerScrollListener {

    /**
     * Set when dragging or settling begins and cleared at idle, so Glide is resumed only after a
     * pause. For example, drag, then settle, then idle gives two pauses and one resume.
     */
    private var isPlaying = false
    private var bindingCache: DetailVideoPlayer


    /**
     * Replacing the player here redirects later writes in convert and later lookups in onScrolled
     * to the new player's holderMap.
     */
    var bindingCacheHolder: DetailVideoPlayer
        get() {
            return bindingCache
        }
        set(value) {
            bindingCache = value
        }

    init {
        bindingCache = rb
    }

    override fun convert(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        Tag.tag.logWithTag(
            StringCodec.decode("") + holder.hashCode()
        )

        bindMediaView(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layoutPosition so onScrolled can find the holder and bean from a bare position.
        // A position never bound here has no entry to find.
        bindingCache.holderMap.put(holder.layoutPosition, WallPaperItem(holder, bean))
    }

    private fun bindMediaView(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind resets the panel to shown and the tag to true, whatever state a recycled
        // holder had.
        showFloatPanel(holder, bean)
        bindInfo(holder, bean)
        // Zoom fills the view and crops the video to keep its aspect ratio.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // Forced visible on each bind because RecyclerView reuses holders, and a reused view keeps
        // its earlier visibility.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // toggleFloatPanel reads this tag, so the tag must change together with the clFloat
        // visibility.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        setCollectIconsAndCounts(holder, bean)
    }

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Download, charge-animation, set-wallpaper and share map to setWallpaperWithAd,
     * setChargeWallpaper, setWallpaper and reportAndOpenDetail. A tap on flRoot toggles the panel,
     * and collect and like are debounced.
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            openAuthorPage(bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onShareClick(holder, bean)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener {
            onChargeAnimClick(holder, bean)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper).setOnClickListener {
            onSetWallpaperClick(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            toggleFloatPanel(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            onLikeClick(holder, bean)
        }
    }

    private fun openAuthorPage(bean: WallPaperBean) {
        // A wallpaper without an author opens nothing, which also makes the !! below unable to
        // throw.
        if (null == bean.author) {
            return
        }
        AuthorUserInfoActivity.start(activity, bean.author!!)
    }

    // Shows the VIP badge only for wallpapers with VIP features.
    private fun setCollectIconsAndCounts(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility =
            if (bean.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun bindInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // With no author the safe call passes null as the head URL.
        loadImage(context, holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), bean.collectStatus)
        setCountText(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)
        setLikeIcon(holder.itemView.findViewById<ImageView>(R.id.ivLike), bean.likeStatus)
        setCollectCountText(holder.itemView.findViewById<TextView>(R.id.tv_like_count), bean.likeNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringCodec.decode("") + bean.designer
        showTags(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    private fun toggleFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only a boolean true counts as shown, so a null or false tag counts as hidden and the
        // next tap shows the panel.
        val isVisible = holder.itemView.tag == true
        if (isVisible) {
            hideFloatPanel(holder, bean)
        } else {
            showFloatPanel(holder, bean)
        }
    }

    private fun onCollectClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // A second tap on this view within 1000 ms is dropped. Taps at 0 ms and 600 ms trigger
        // once, and a third tap at 1200 ms triggers again.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
            return
        }
        onCollectClicked(bean)
    }

    private fun onLikeClick(holder: BaseViewHolder, bean: WallPaperBean) {
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivLike), 1000)) {
            return
        }
        onLikeClicked(bean)
    }

    private fun onDownloadClick(holder: BaseViewHolder, bean: WallPaperBean) {
        setWallpaperWithAd(holder, bean)
    }

    private fun onChargeAnimClick(holder: BaseViewHolder, bean: WallPaperBean) {
        setChargeWallpaper(holder, bean)
    }

    private fun onSetWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        setWallpaper(holder, bean)
    }

    private fun onShareClick(holder: BaseViewHolder, bean: WallPaperBean) {
        reportAndOpenDetail(holder, bean)
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        when (newState) {
            // Any exception here, for example Glide rejecting a destroyed activity, is dropped so
            // the scroll callback never throws.
            RecyclerView.SCROLL_STATE_IDLE -> try {
                if (isPlaying) {
                    Glide.with(activity).resumeRequests()
                }
                isPlaying = false
            } catch (e: Exception) {
            }

            // Pausing on both states keeps images from loading during a fling as well as during a
            // drag.
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    isPlaying = true
                    Glide.with(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onScrolled(
        position: Int
    ) {
        try {
            // A missing entry is null, and casting it to WallPaperItem throws. The catch swallows
            // that, so the page is simply not rebound.
            val ub = bindingCache.holderMap[position] as WallPaperItem
            bindInfo(ub.holder, ub.wallPaper)
        } catch (e: Exception) {
        }
    }
}
