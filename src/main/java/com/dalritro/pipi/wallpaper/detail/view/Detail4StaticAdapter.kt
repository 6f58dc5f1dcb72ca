/*
 * Binds one static wallpaper detail page per list item: a full-screen image, a float panel with
 * author, collect, tag and description info, and buttons for setting, downloading, sharing and
 * collecting. convert fills each holder and records it in detailData.holderMap under its layout
 * position, and onScrolled later reads that map to refresh the text and icons of the page at a
 * given position. The float panel's shown state lives in the item view's tag as a Boolean, while
 * the image view's tag holds the running Glide target so a rebind can cancel it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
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
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailVideoPlayer
import com.bumptech.glide.Glide
import unnamed.IntegralHelper
import com.bumptech.glide.request.transition.Transition
import unnamed.UserManager
import unnamed.WallPaperItem
import unnamed.StringCodec

/**  @Description: 详情-静态*/

class Detail4StaticAdapter(
    act: AppCompatActivity,
    from: String?,
    var detailData: DetailVideoPlayer
) : BaseDetailAdapter(act, 1, from, R.layout.layout_wallpaper_detail_4_static) {

    /**
     * Registration runs last, so the map entry for a position always points at the holder and item
     * most recently bound there; a rebind at the same position replaces the older entry.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindPreview(holder, item)
        bindClickListeners(holder, item)
        bindIntegralEntrance(holder)
        detailData.holderMap.put(holder.layoutPosition, WallPaperItem(holder, item))
    }
    /**
     * Every bind opens the float panel and sets the item view's tag to true, so a recycled page
     * never keeps a hidden panel from its previous item.
     */
    private fun bindPreview(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(holder, item)
        bindContent(holder, item)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The image view's tag holds the target of the previous load, so clearing it first stops
        // an older request from delivering another item's bitmap into a recycled view; on a first
        // bind the safe cast yields null.
        Glide.with(getActivity()).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)
        Glide.with(getActivity()).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        // into returns the same target it was given, and storing it in the tag is what lets the
        // clear above find it on the next bind.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = Glide.with(getActivity()).asBitmap().load(item.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                // The bitmap is put on screen before loadFirstBigImage receives the view and item.
                loadFirstBigImage(holder.itemView.findViewById(R.id.ivDetail),item)

            }
            // Glide calls this when the load is cleared, so the view shows the placeholder instead
            // of keeping the released bitmap.
            override fun onLoadCleared(placeholder: Drawable?) {
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
            }
        })

    }

    /**
     * Only text, icons and tags are set here, not images or listeners, which is why onScrolled can
     * call it cheaply on a page that is already bound.
     */
    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<View>(R.id.rlProgress).visibility = View.GONE
        loadImage(getActivity(),holder.itemView.findViewById(R.id.imgAuthor), item.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect),item.collectStatus)
        setCountText(holder.itemView.findViewById(R.id.tvCollect), item.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringCodec.decode("") + item.designer
        showTags(holder.itemView.findViewById(R.id.rcvDetailTag), item.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // The listener captures the item from bind time, so after recycling it acts on whichever
        // item was bound last.
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            if (item.author == null) {
                return@setOnClickListener
            }
            // The null check just above is what makes this non-null assertion hold.
            AuthorUserInfoActivity.start(activity, item.author!!)
        }

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Taps on the same view less than 1000 ms apart are dropped.
            if (!DebouncingUtils.isValid(it, 1000))
                return@setOnClickListener
            setWallpaper(holder, item)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById<ImageView>(R.id.ivDownload),
                    1000
                )
            )
                return@setOnClickListener
            // The download button goes through setWallpaperWithAd, while the set button above
            // calls setWallpaper directly.
            setWallpaperWithAd(holder, item)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            reportAndOpenDetail(holder, item)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Every bind sets the tag to true, so the first tap on the root hides the panel and
            // the next tap shows it again.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById<ImageView>(R.id.ivCollect),
                    1000
                )
            )
                return@setOnClickListener
            onCollectClicked(item)
        }
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralHelper.setupEntryView(holder.itemView.findViewById(R.id.moveIntegralEntrance))
    }

    private fun showFloatPanel(holder: BaseViewHolder, wall: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE

        // Only vipFeatures equal to 1 shows the VIP tag; any other value, including 0, hides it.
        if (wall.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (UserManager.isIaaMode()) {
                val vipProductBean = PayManager.singleProduct
                // Without a product, the tag keeps whatever text it had from the layout or from an
                // earlier bind.
                if (vipProductBean != null) {
                    var str = StringCodec.decode("")
                    str += vipProductBean.showAmount
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = str
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    private fun hideFloatPanel(holder: BaseViewHolder, wall: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * If no holder was registered for the position, the null assertion throws; the empty catch
     * swallows it, and it also swallows any exception from bindContent, so the call does nothing
     * for that position.
     */
    override fun onScrolled(position: Int) {
        try {
            val item: WallPaperItem? = detailData.holderMap.get(position)
            bindContent(item!!.holder, item.wallPaper)
        } catch (e: Exception) {
        }
    }
}
