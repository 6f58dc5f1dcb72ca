/*
 * Binds the grid's cells and holds up to two ad tags for the list's ad rows. convert sorts each
 * item into a picture cell or an ad cell by its type: picture cells load the resized picture,
 * falling back to the full picture when that is empty, and ad cells build an AdSlot2 from the
 * matching tag into the cell's own frame. adTagOne and adTagTwo, set through setFirstAdTag and
 * setSecondAdTag, need to be in place before an ad row is bound, or that row loads no ad.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.WallpaperListListener

/**
 * The two-column wallpaper grid: a picture per wallpaper (a video mark on videos, a VIP mark on paid ones);
 * cells of type 9/10 hold the list's first/second ad when [showAd] is on.
 */
open class WallPaperListAdapter(
    val mActivity: Activity,
    data: MutableList<WallPaperBean>,
    var showAd: Boolean = true,
    var source: Int = 0,
    var tabType: Int = 0,
    var showType: Int = 0
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper_list, data), LoadMoreModule {

    enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }

    private var listMode = AdapterMode.COMMON
    val adapterMode: AdapterMode get() = listMode
    var adTagOne: AdTag? = null
    var adTagTwo: AdTag? = null
    val style: Int get() = tabType

    fun setAdapterMode(mode: AdapterMode) {
        listMode = mode
    }

    fun setFirstAdTag(tag: AdTag) {
        adTagOne = tag
    }

    fun setSecondAdTag(tag: AdTag) {
        adTagTwo = tag
    }

    /** The category tab (cp) that shows this list's first page. */
    var cpListener: WallpaperListListener? = null
        private set

    fun set4CpListener(listener: WallpaperListListener) {
        cpListener = listener
    }


    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val isAd = item.type == 9 || item.type == 10
        val image = holder.getView<ImageView>(R.id.ivWallpaper)
        val adBox = holder.getView<FrameLayout>(R.id.flAd)
        image.visibility = if (isAd) View.GONE else View.VISIBLE
        adBox.visibility = if (isAd) View.VISIBLE else View.GONE
        // The video mark shows only on type 0 items and the VIP mark only when vipFeatures is
        // non-zero; both are hidden on ad cells.
        holder.setGone(R.id.ivVideoTag, isAd || item.type != 0)
        holder.setGone(R.id.ivVipTag, isAd || item.vipFeatures == 0)
        if (!isAd) {
            Glide.with(mActivity).load(item.reSizeImg.ifEmpty { item.wallpaperImg }).into(image)
            return
        }
        // Type 9 takes the first tag and type 10 the second; with no tag, or with showAd off, the
        // ad frame is shown but no ad is loaded.
        val tag = (if (item.type == 9) adTagOne else adTagTwo) ?: return
        if (!showAd) return
        // Clears any ad views the frame holds before the new ad is loaded into it.
        adBox.removeAllViews()
        // The extra data is the item's index in the data list, its layout position minus the
        // header count: position 5 with 1 header gives 4.
        AdSlot2.Builder(tag)
            .setExtraData(holder.layoutPosition - headerLayoutCount)
            .setContainer(AdContainer2().apply { bind(adBox) })
            .setListener(adListener(holder))
            .build()
            .loadAd(mActivity)
    }

    /** Hears the ad of an ad cell. */
    open fun adListener(holder: BaseViewHolder): AdListener5 = WallPaperAdListener(holder, this)
}
