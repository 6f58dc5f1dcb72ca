/*
 * Binds each page of a dynamic-wallpaper detail list: author avatar, collect state, tags,
 * description, lock view, a still preview image over a player surface, and click handlers. Every
 * bound holder is stored with its bean in dataSource.holderMap under its layout position, and mode
 * switches, scroll callbacks and lock refreshes all work through that map. In COMMON mode the
 * float overlay is shown and the lock view hidden; in TEXT_LOCK mode the overlay is hidden and the
 * lock view shown. The adapter registers with EventBus when built and unregisters only in
 * clearState, so clearState must run when the adapter is discarded.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.DetailVideoPlayer
import com.bumptech.glide.Glide
import unnamed.IntegralHelper
import unnamed.RefreshEvent2
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallPaperItem

/**
 * Passes 0 and the dynamic detail layout to the base adapter; dataSource supplies the shared
 * holder map that every mode change and refresh walks.
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataSource: DetailVideoPlayer
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {

    /**
     * Registration happens on construction so RefreshEvent2 is received while pages are live;
     * clearState undoes it.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Called from convert and again from onScrolled, so scrolling back to a page re-reads collect
     * state, count, tags and text from the stored bean.
     */
    private fun bindInfo(holder: BaseViewHolder, wallPaper4Dynamic: WallPaperBean) {
        loadImage(
            getActivity(),
            holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor),
            wallPaper4Dynamic.author?.headUrl
        )
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, wallPaper4Dynamic.collectStatus)
        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCountText(tvCollect, wallPaper4Dynamic.collectNum)
        val tvAuthor = holder.itemView.findViewById<TextView>(R.id.tv_author)
        tvAuthor.text = StringCodec.decode("") + wallPaper4Dynamic.designer

        val rvTags = holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        showTags(rvTags, wallPaper4Dynamic.tags)

        val tvDesc = holder.itemView.findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = wallPaper4Dynamic.wallpaperName
    }

    /**
     * The item view's tag holds a Boolean telling whether the overlay is showing; the root tap
     * handler reads it to decide which way to toggle.
     */
    private fun showFloat(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.VISIBLE
        // The VIP tag is only refreshed when the overlay becomes visible.
        bindVipTag(holder, wallPaper)
    }

    private fun hideFloat(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Configures the lock view with the activity, the bean and the fromPage tag, then resets it to
     * its starting state.
     */
    private fun bindLockView(holder: BaseViewHolder, wallPaper4Dynamic: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .withActivity(activity)
            .withBean(wallPaper4Dynamic)
            .withLockTag(fromPage)
            .resetState()
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralHelper.setupEntryView(holder.itemView.findViewById(R.id.moveIntegralEntrance))
    }

    /**
     * Listeners capture the holder and bean at bind time; they are set again on every convert, so
     * a recycled holder acts on its current bean.
     */
    private fun bindClickListeners(holder: BaseViewHolder, wallPaper4Dynamic: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            wallPaper4Dynamic.author?.let { AuthorUserInfoActivity.start(activity, it) }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            setWallpaperWithAd(holder, wallPaper4Dynamic)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            setDecorateWallpaper(holder, wallPaper4Dynamic)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            setChargeWallpaper(holder, wallPaper4Dynamic)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            setWallpaper(holder, wallPaper4Dynamic)
        }
        // A tap on the page root flips the overlay: tag true hides it, anything else (false or
        // unset) shows it.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloat(holder)
            } else {
                showFloat(holder, wallPaper4Dynamic)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // Taps on the collect icon within 1000 ms of the last accepted one are ignored, keyed
            // on that icon view.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
                return@setOnClickListener
            }
            onCollectClicked(wallPaper4Dynamic)
        }
        // Logs a tracking event with the wallpaper id and page info before opening the multiclass
        // screen for this bean.
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaper4Dynamic.id.toString(),
                    fromSource = getPageInfo(),
                    contentType = StringCodec.decode("")
                )
            )
            MulticlassWallpaperAct.openWithBean(activity, wallPaper4Dynamic)
        }
        // Logs two tracking events, the second tagged with the label that TextLockManager resolves
        // from fromPage, then switches the whole adapter to text-lock mode.
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaper4Dynamic.id.toString(),
                    fromSource = getPageInfo(),
                    contentType = StringCodec.decode("")
                )
            )
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    actionType = StringCodec.decode(""),
                    contentId = wallPaper4Dynamic.id.toString(),
                    fromSource = TextLockManager.resolveTagLabel(fromPage)
                )
            )
            // Goes through the override below, so every page in holderMap loses its overlay, not
            // only the tapped one.
            setAdapterMode(AdapterMode.TEXT_LOCK)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindVipTag(holder: BaseViewHolder, wallPaper4Dynamic: WallPaperBean) {
        // Only vipFeatures equal to 1 shows the VIP tag; any other value hides it.
        if (wallPaper4Dynamic.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            // In IAA mode the tag text becomes a prefix plus the single product's showAmount; if
            // no product is loaded, or not in IAA mode, this method leaves the text unchanged.
            if (UserManager.isIaaMode()) {
                val bean = PayManager.singleProduct
                bean?.let {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        StringCodec.decode("") + bean.showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * Base state is updated first so that later convert calls, which read adapterMode, match what
     * is applied here to the already bound holders.
     */
    override fun setAdapterMode(index: AdapterMode) {
        super.setAdapterMode(index)
        when (index) {
            AdapterMode.TEXT_LOCK -> {
                //关闭tag 打开文字密码
                dataSource.holderMap.values.forEach {
                    hideFloat(it.holder)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).resetState()
                }
            }

            AdapterMode.COMMON -> {
                // 打开tag 关闭文字密码
                dataSource.holderMap.values.forEach {
                    showFloat(it.holder, it.wallPaper)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    /**
     * Applies mode visibility before binding content, so a recycled holder never shows the
     * previous mode's overlay or lock state.
     */
    override fun convert(holder: BaseViewHolder, wallPaper4Dynamic: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            showFloat(holder, wallPaper4Dynamic)
        } else {
            hideFloat(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindInfo(holder, wallPaper4Dynamic)
        bindLockView(holder, wallPaper4Dynamic)
        // Zoom resize fills the view and crops the video to keep its aspect ratio; the controller
        // is turned off so no playback controls appear.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The still preview image is made visible and loaded from wallpaperImg on every bind.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(getActivity())
            .load(wallPaper4Dynamic.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        bindClickListeners(holder, wallPaper4Dynamic)
        bindIntegralEntrance(holder)
        // Recorded last, after all binding; a later bind at the same position replaces the earlier
        // entry.
        dataSource.holderMap[holder.layoutPosition] = WallPaperItem(holder, wallPaper4Dynamic)
    }

    /**
     * Asks each stored lock view to redraw from its current data without resetting it.
     */
    fun refreshLockViews() {
        dataSource.holderMap.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshViews()
        }
    }

    override fun clearState() {
        super.clearState()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rebinds the info views for the page at playPosition; if that position has no entry, the !!
     * throws and the catch turns the call into a no-op.
     */
    override fun onScrolled(playPosition: Int) {
        try {
            val wallPaper = dataSource.holderMap[playPosition]!!
            bindInfo(wallPaper.holder, wallPaper.wallPaper)
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
        refreshLockViews()
    }
}
