/*
 * Binds each video community post in a scrolling play list to its row: a cover image over a player
 * view, plus one of three tag layouts chosen by how many source configs the post carries. Tapping
 * the cover pauses or resumes playback, and tapping a tag opens that config's detail screen. Both
 * actions send a tracking event first. The play-list base class drives the callbacks that show
 * neighbour covers, hide the current cover once playback starts and build the per-row player
 * state. Every lookup of "the current item" goes through firstCompletelyVisiblePosition, so it
 * only resolves while a row is fully on screen.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.VideoCardData

/**
 * 视频社区列表界面
 */
class VideoCommunityDetailListAdapter(mContext: Context) :
    BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {
    /**
     * The constructor context, used for Glide in bindCoverAndPlayer and for resolving the local
     * video path in createItemState; bindStyles and openSourceConfig use the inherited context
     * instead.
     */
    var adapterContext: Context = mContext
    /**
     * 点击标签进入素材集合
     */
    private fun openSourceConfig(bean: VideoCommunityBean, index: Int) {
        // The takeIf guard makes a null config list, or an index past its end, a silent no-op; for
        // example, tapping slot 1 with a one-element list tracks nothing and navigates nowhere.
        bean.sourceVideoConfigList?.takeIf { index < it.size }?.let {
            val config = it[index]
            // The event carries the post's videoId (empty when null), the tag text for this
            // config's sourceType and the config's own id, and it is sent before navigation
            // starts.
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    bean.videoId ?: "",
                    sourceTypeTag(config.sourceType),
                    itemId = config.id,
                )
            )
            // Navigation runs only inside the let block, so it happens only when the bounds check
            // passed.
            VideoCommunityPresenter.jumpDetail(context, config)
        }
    }

    /**
     * Maps a config's sourceType to its tag background drawable by comparing against decoded keys
     * in order, where the first match wins; returns -1 when nothing matches, and every caller
     * checks for -1 before calling setBackgroundResource.
     */
    fun tagIconRes(sourceType: String): Int {
        return when (sourceType) {
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_static
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringCodec.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }

    /**
     * Maps a sourceType to the text tag used in tracking parameters, using the same ordered
     * first-match comparison as tagIconRes, and falls back to an empty string when no branch
     * matches.
     */
    fun sourceTypeTag(sourceType: String): String {
        return when (sourceType) {
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            else -> ""
        }
    }

    /**
     * 当前完全可见的Bean
     */
    fun visibleBean(): VideoCommunityBean? {
        // The index can be -1 when no row is fully visible, for example mid-fling, because
        // LinearLayoutManager then reports NO_POSITION; the range check turns that, and any stale
        // index beyond the data, into null.
        val index = firstCompletelyVisiblePosition()
        if (index in 0 until data.size) {
            return data[index]
        }
        return null
    }

    /**
     * Builds a separator-joined list of tracking tags, one per config, with the separator placed
     * between entries and not after the last; three configs give tag0 + sep + tag1 + sep + tag2,
     * and a null or empty list gives an empty string.
     */
    fun joinedSourceTypes(bean: VideoCommunityBean): String {
        var value = ""
        // This local shadows the adapter's own data list for the rest of the method.
        val data = bean.sourceVideoConfigList ?: return value
        for (index in 0 until data.size) {
            value = if (index == data.size - 1) {
                value + sourceTypeTag(data[index].sourceType) // 直接使用sourceType成员
            } else {
                value + sourceTypeTag(data[index].sourceType) + StringCodec.decode("") // 直接使用sourceType成员
            }
        }
        return value
    }

    /**
     * Same joining rule as joinedSourceTypes, applied to configId; the two strings therefore line
     * up entry by entry, which the tracking calls rely on when they send both together.
     */
    fun joinedConfigIds(bean: VideoCommunityBean): String {
        var value = ""
        val data = bean.sourceVideoConfigList ?: return value
        for (index in 0 until data.size) {
            value = if (index == data.size - 1) {
                value + data[index].configId
            } else {
                value + data[index].configId + StringCodec.decode("")
            }
        }
        return value
    }

    /**
     * Set by hideCurrentCover when a row's cover is hidden for playback and read back through
     * getCurrentBean; nothing in this adapter clears it.
     */
    private var currentBean: VideoCommunityBean? = null
    fun setCurrentCover(bean: VideoCommunityBean?) {
        this.currentBean = bean
    }

    fun getCurrentBean(): VideoCommunityBean? {
        return currentBean
    }

    /**
     * The base binding runs first so the row is registered with the play list before covers,
     * styles and listeners are applied on top.
     */
    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, bean: VideoCommunityBean) {
        //基类逻辑
        super.convert(holder, bean)
        bindExtra(holder, bean)
        //更新封面
        bindCoverAndPlayer(holder, bean)
        //点击事件
        bindClickListeners(holder, bean)
    }

    @SuppressLint("CheckResult")
    fun bindExtra(holder: BaseViewHolder, bean: VideoCommunityBean) {
    }

    fun bindCoverAndPlayer(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // The grey placeholder is set before the Glide load so a recycled row does not keep
        // showing the previous post's cover while the new thumbnail loads.
        holder.itemView.findViewById<ImageView>(R.id.imgCover)
            .setImageResource(R.color.color_888888)
        Glide.with(adapterContext)
            .load( bean.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

        // Zoom mode fills the view and crops the video instead of letterboxing it, and the
        // controller is turned off because play and pause come from taps on vCover.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        //更新样式
        bindStyles(holder, bean)
    }

    /**
     * 更新封面样式
     * 1个封面样式1、2个封面公用一个样式、3个及以上封面公用一个样式
     */
    private fun bindStyles(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // All three layouts are hidden first because holders are reused; without this, a row that
        // previously showed three tags could keep that layout visible next to the new one.
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE
        bean.sourceVideoConfigList?.let {
            // Case examples: a null or empty list leaves all three layouts hidden; one config uses
            // style 1 with title; two use style 2 with both titles; three or more use style 3 with
            // counts only, so a list of five shows only entries 0 to 2.
            when (it.size) {
                0 -> {
                }
                1 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                    Glide.with(context)
                        .load( it[0].thumbUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                    holder.itemView.findViewById<TextView>(R.id.tvTitle).text = it[0].title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = it[0].setNumStr ?: ""
                    val iconRes = tagIconRes(it[0].sourceType)
                    // On -1 the tag view keeps whatever background it already had.
                    if (iconRes != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv11)
                            .setBackgroundResource(iconRes)
                    }
                }
                2 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                    Glide.with(context)
                        .load(it[0].thumbUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text =
                        it[0].title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text =
                        it[0].setNumStr ?: ""
                    val iconRes21 = tagIconRes(it[0].sourceType)
                    if (iconRes21 != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv21)
                            .setBackgroundResource(iconRes21)
                    }
                    Glide.with(context)
                        .load( it[1].thumbUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text =
                        it[1].title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text =
                        it[1].setNumStr ?: ""
                    val iconRes22 = tagIconRes(it[1].sourceType)
                    if (iconRes22 != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv22)
                            .setBackgroundResource(iconRes22)
                    }
                }
                else -> {
                    // Style 3 shows no titles, only the set counts and tag icons of the first
                    // three configs.
                    holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                    Glide.with(context)
                        .load(it[0].thumbUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text =
                        it[0].setNumStr ?: ""
                    val iconRes31 = tagIconRes(it[0].sourceType)
                    if (iconRes31 != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv31)
                            .setBackgroundResource(iconRes31)
                    }
                    Glide.with(context)
                        .load( it[1].thumbUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text =
                        it[1].setNumStr ?: ""
                    val iconRes32 = tagIconRes(it[1].sourceType)
                    if (iconRes32 != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv32)
                            .setBackgroundResource(iconRes32)
                    }
                    Glide.with(context)
                        .load( it[2].thumbUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text =
                        it[2].setNumStr ?: ""
                    val iconRes33 = tagIconRes(it[2].sourceType)
                    if (iconRes33 != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv33)
                            .setBackgroundResource(iconRes33)
                    }
                }
            }
        }
    }

    /**
     * 处理点击事件。
     * 设置视图的点击监听器，以处理用户交互。
     *
     * @param holder 当前项的ViewHolder
     * @param bean 当前项的数据
     */
    @SuppressLint("CheckResult")
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // Tracking reads the bean that is fully visible at tap time, not the bean bound to this
        // holder; when none is fully visible the event is skipped, but playback is still toggled.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            val currentVisibleBean = visibleBean()
            if (currentVisibleBean != null) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        currentVisibleBean.videoId ?: "",
                        sourceTypes = joinedSourceTypes(currentVisibleBean),
                        configIds = joinedConfigIds(currentVisibleBean),
                    )
                )
            }
            // exoPlayer, pause2 and resume are inherited, so this toggles the shared play-list
            // player, whichever row it is currently attached to.
            if (exoPlayer.isPlaying) {
                pause2()
            } else {
                resume()
            }
        }
        // Listeners are attached to all layouts regardless of which one bindStyles showed; GONE
        // views get no taps, and each slot index matches the config index that bindStyles drew
        // there.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            openSourceConfig(bean, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2).let { style2 ->
            style2.findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
                openSourceConfig(bean, 0)
            }

            style2.findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
                openSourceConfig(bean, 1)
            }
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).let { style3 ->
            style3.findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
                openSourceConfig(bean, 0)
            }

            style3.findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
                openSourceConfig(bean, 1)
            }

            style3.findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
                openSourceConfig(bean, 2)
            }
        }
    }

    /**
     * 显示前后相邻item的封面，并上报当前item
     */
    override fun showAdjacentCovers() {
        // Makes the covers of the rows just above and below visible again, so a neighbour shows
        // its thumbnail until its own video starts; the holder map is keyed by adapter position,
        // so at position 0 the lookup for -1 finds nothing and is skipped.
        val index: Int = firstCompletelyVisiblePosition()
        if (getHolderMap().containsKey(index - 1)) {
            getHolderMap()[index - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                ?.visibility = View.VISIBLE
        }
        if (getHolderMap().containsKey(index + 1)) {
            getHolderMap()[index + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                ?.visibility = View.VISIBLE
        }
        // The exposure event reuses the joined tags and config ids of the fully visible post and
        // is skipped when no row is fully visible.
        visibleBean()?.let { bean ->
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    action = StringCodec.decode(""),
                    contentId = bean.videoId ?: "",
                    sourceTypes = joinedSourceTypes(bean),
                    configIds = joinedConfigIds(bean),
                )
            )
        }
    }

    /**
     * 隐藏当前item的封面，并记录开始时间
     */
    @SuppressLint("CheckResult")
    override fun hideCurrentCover() {
        // Both the holder lookup and visibleBean use the same fully visible position, so the cover
        // hidden and the bean stamped belong to the same row; when the position is -1 or not in
        // the map, nothing changes.
        val index: Int = firstCompletelyVisiblePosition()
        if (getHolderMap().containsKey(index)) {
            val state = getHolderMap()[index]
            if (state != null) {
                val cover: ImageView? =
                    state.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                cover?.visibility = View.GONE
                val bean: VideoCommunityBean? = visibleBean()
                bean?.let {
                    // The same timestamp is stored on the bean as its start time and written to
                    // the log, so both record the same instant.
                    val currentTimeMillis = System.currentTimeMillis()
                    bean.startTime = currentTimeMillis
                    setCurrentCover(bean)
                    Tag.log(
                        StringCodec.decode("") + bean.videoId + StringCodec.decode("") +
                            TimeUtils.millis2String(currentTimeMillis)
                    )
                }
            }
        }
    }

    /**
     * Builds the base class's per-row player state from the holder, the remote video URL (empty
     * when null) and the local file path that WallPaperModuleHelper derives for this post.
     */
    override fun createItemState(
        holder: BaseViewHolder,
        bean: VideoCommunityBean
    ): VideoCardData {
        return VideoCardData(
            holder,
            bean.videoUrl ?: "",
            WallPaperModuleHelper.getVideoCommunityFilePath(adapterContext, bean)
        )
    }



    /**
     * Returns 0 when the layout manager is not a LinearLayoutManager; otherwise it returns that
     * manager's first fully visible position, which can be -1.
     */
    override fun firstCompletelyVisiblePosition(): Int {
        var index = 0
        if (recyclerView.layoutManager is LinearLayoutManager) {
            index = (recyclerView.layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
        }
        return index
    }
}
