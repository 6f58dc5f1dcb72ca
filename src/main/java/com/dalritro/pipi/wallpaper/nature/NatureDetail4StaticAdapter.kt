/*
 * Binds one static wallpaper detail page per row: a low-resolution bitmap first, then a larger
 * image, plus author, collect count, tags, a floating action panel and click handlers. convert
 * binds the row and then records the holder in player.holderMap by layout position, which
 * onScrolled reads back to refresh that row's info. itemView.tag holds whether the floating panel
 * is shown, and the root click flips it. The ivDetail tag holds the current Glide target, so each
 * rebind can cancel the previous load.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailVideoPlayer
import com.bumptech.glide.Glide
import unnamed.StringCodec
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperItem

class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    ttsPath: String?,
    player: DetailVideoPlayer
) : BaseDetailAdapter(
    activity, 1, ttsPath, R.layout.layout_wallpaper_detail_4_static_nature
) {

    /**
     * Shared player whose holderMap links positions to bound holders: convert writes entries and
     * onScrolled reads them.
     */
    var player: DetailVideoPlayer

    init {
        this.player = player
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        bindVideo(helper,item)
        bindClicks(helper, item)
        // Registered only after binding, keyed by layoutPosition, so onScrolled can find the
        // holder and bean for that position.
        player.holderMap.put(helper.layoutPosition,WallPaperItem(helper, item))
    }

    override fun onScrolled(position: Int) {
        try {
            // With no entry for this position, the !! throws and the empty catch drops it, so
            // scrolling onto a row not yet bound changes nothing.
            val item = player.holderMap.get(position)!!
            bindInfo(item.holder,item.wallPaper)
        } catch (e: Exception) {
        }
    }



    private fun bindVideo(
        helper: BaseViewHolder,
        item: WallPaperBean
    ) {

        // Every fresh bind starts with the panel shown and the tag true, whatever state the
        // recycled holder had.
        showFloatPanel(helper, item)

        bindInfo(helper, item)

        // Zoom fills the view and crops the video, and the controls stay hidden.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // Clears the target saved by the previous bind, then the view itself, so a late load for
        // the old wallpaper cannot overwrite this one in a recycled holder.
        Glide.with(context).clear(helper.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)
        Glide.with(context).clear(helper.itemView.findViewById<ImageView>(R.id.ivDetail))
        // into returns the target, which is kept in the tag for the clear at the next bind.
        helper.itemView.findViewById<ImageView>(R.id.ivDetail).tag = Glide.with(context).asBitmap().load(item.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            // The small bitmap is shown first, then loadFirstBigImage loads the larger image into
            // the same view.
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                (helper.itemView.findViewById<ImageView>(R.id.ivDetail)
                    .setImageBitmap(resource))

                // 加载高清壁纸
                loadFirstBigImage(helper.itemView.findViewById<ImageView>(R.id.ivDetail), item)
            }

            // Glide calls this when the target is cleared, for example by the next bind, so the
            // view must stop showing the released bitmap.
            override fun onLoadCleared(placeholder: Drawable?) {
                helper.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
            }
        })


    }

    private fun bindInfo(helper: BaseViewHolder, item: WallPaperBean) {
        // The progress overlay is hidden on each bind and on each scroll refresh.
        helper.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        loadImage(context, helper.itemView.findViewById(R.id.imgAuthor), item.author?.headUrl)
        setCollectIcon(helper.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        setCountText(helper.itemView.findViewById(R.id.tvCollect), item.collectNum)
        helper.itemView.findViewById<TextView>(R.id.tv_author).text = StringCodec.decode("") + item.designer
        val rcvDetailTag = helper.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        showTags(rcvDetailTag, item.tags)
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    private fun bindClicks(holder: BaseViewHolder, item: WallPaperBean) {

        // 作者
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            item.author?.let { author ->
                AuthorUserInfoActivity.start(
                    activity, author
                )
            }
        }

        // 设置壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            // isValid is false for a repeat click on this view within 1000 ms, so taps at 0 and
            // 400 ms run setWallpaper once.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            setWallpaper(holder, item)
        }

        // 下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // Same 1000 ms window, checked against the download icon itself.
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000
                )
            ) {
                return@setOnClickListener
            }
            setWallpaperWithAd(holder, item)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {

            // Only showFloatPanel sets the tag to true, so the first tap after a bind hides the
            // panel and the next one shows it again.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }

        }

        // 收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000
                )
            ) {
                return@setOnClickListener
            }
            onCollectClicked(item)
        }

    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.VISIBLE
        // The VIP badge is recomputed each time the panel becomes visible.
        setVipTag(holder, item)
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.GONE
        holder.itemView.tag = false
    }

    private fun setVipTag(holder: BaseViewHolder, item: WallPaperBean) {

        val vipTag = holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
        // Only a value of exactly 1 shows the badge; 0 or any other value hides it.
        if (item.vipFeatures == 1) {
            vipTag.visibility = View.VISIBLE
        } else {
            vipTag.visibility = View.GONE
        }

    }

}
