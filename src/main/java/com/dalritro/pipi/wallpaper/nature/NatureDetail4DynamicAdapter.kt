/*
 * Binds each wallpaper page of a detail pager: a still image in ivDetail, the author avatar,
 * collect state and count, a lock view, and a float layer of actions that a tap toggles. Each
 * bound holder is stored by layout position in holderMap of the DetailVideoPlayer passed in (held
 * as cache). onScrolled and setAdapterMode walk that map to refresh or switch pages that are
 * already bound. The float layer's state is mirrored in itemView.tag (true for shown, false for
 * hidden), and the root click reads it to decide which way to toggle. COMMON mode shows the float
 * layer, and other modes hide it and show the lock view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.DetailVideoPlayer
import com.bumptech.glide.Glide
import unnamed.WallPaperItem

class NatureDetail4DynamicAdapter(activity: AppCompatActivity,fromPage: String?,player: DetailVideoPlayer) :
    BaseDetailAdapter(activity,0,fromPage, R.layout.layout_wallpaper_detail_4_dynamic_nature){



    /**
     * Refreshes the parts that can change after binding: the avatar, the collect icon chosen from
     * collectStatus, and the formatted collect count. onScrolled reuses this method to refresh one
     * page by its position.
     */
    private fun bindAuthorAndCollect(holder: BaseViewHolder, bean: WallPaperBean) {

        loadImage(
            context,
            holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor),
            bean.author?.headUrl
        )
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setImageResource(
               if ( bean.collectStatus)
                   R.mipmap.ic_collect_yes_nature
               else R.mipmap.ic_collect_no_nature
            )
        setCountText(
            holder.itemView.findViewById<TextView>(R.id.tvCollect),
            bean.collectNum
        )
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener {
                // A null author makes the avatar tap do nothing.
                bean.author?.let {
                    AuthorUserInfoActivity.start(activity,it)
                }
            }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener {
                setWallpaperWithAd(holder,bean)
            }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                setChargeWallpaper(holder,bean)
            }

        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener {
                setWallpaper(holder,bean)
            }
        // bindItem sets the tag in both of its branches before listeners are attached, so the tag
        // here always matches whether the float layer is showing.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloatLayer(holder)
            } else {
                showFloatLayer(holder, bean)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener {
                // A tap on the collect icon within 1000 ms of the previously accepted one is
                // dropped, so a burst of taps sends a single collect toggle.
                if (!DebouncingUtils.isValid(
                        holder.itemView.findViewById<ImageView>
                            (R.id.ivCollect), 1000L)
                ) return@setOnClickListener
                onCollectClicked(bean)
            }
    }

    /**
     * The tag and the visibility must change together, or the root click toggle falls out of step
     * with what is on screen.
     */
    private fun showFloatLayer(holder: BaseViewHolder,bean: WallPaperBean){
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
            .visibility = View.VISIBLE
    }
    private fun hideFloatLayer(holder: BaseViewHolder){
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
            .visibility = View.GONE
    }
    /**
     * Configures the lock view with the current activity, bean and fromPage, then resets it so a
     * reused view does not keep an earlier page's lock state.
     */
    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .withActivity(activity)
            .withBean(bean)
            .withLockTag(fromPage)
            .resetState()
    }

    private fun bindItem(holder: BaseViewHolder,bean: WallPaperBean) {
        // 根据模式显示/隐藏悬浮层
        if (adapterMode == AdapterMode.COMMON) {
            showFloatLayer(holder,bean)
        } else {
            hideFloatLayer(holder)
            // Outside COMMON the lock view is forced visible here. In COMMON its visibility is
            // left unchanged by this method.
            holder.itemView.findViewById<LockView>(R.id.lockView)
                .visibility = View.VISIBLE

        }

        bindAuthorAndCollect(holder, bean)
        bindLockView(holder, bean)
        // The player view zooms to fill and hides its playback controls. ivDetail is made visible
        // and loaded with wallpaperImg.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setUseController(false)

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))

    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindItem(holder, bean)

        bindClickListeners(holder, bean)
        // The map is keyed by layoutPosition, so a rebind at the same position replaces the older
        // entry. Nothing here removes entries.
        cache.holderMap[holder.layoutPosition] = WallPaperItem(holder, bean)
    }


    /**
     * count is used as a position key into holderMap. A position with no stored holder is skipped.
     */
    override fun onScrolled(count: Int) {
        try {
            cache.holderMap[count]?.let { item->
                bindAuthorAndCollect(item.holder, item.wallPaper)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Only holders already in holderMap are switched here. Pages bound later take their state from
     * bindItem.
     */
    override fun setAdapterMode(mode: AdapterMode) {
        super.setAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                cache.holderMap.values.forEach { item ->
                    showFloatLayer(item.holder,item.wallPaper)
                    item.holder.itemView.findViewById<LockView>(R.id.lockView)
                        .visibility = View.GONE
                }

            }

            // Every stored lock view is also reset, so each one starts fresh when the lock mode is
            // entered.
            AdapterMode.TEXT_LOCK -> {
                cache.holderMap.values.forEach { item ->
                    hideFloatLayer(item.holder)
                    item.holder.itemView.findViewById<LockView>(R.id.lockView)
                        .apply {
                            visibility = View.VISIBLE
                            resetState()
                        }
                }
            }
            else -> {

            }
        }
    }

    /**
     * The DetailVideoPlayer from the constructor. Only its holderMap is used in this class.
     */
    var cache = player

}
