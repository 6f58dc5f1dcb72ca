package com.dalritro.pipi.wallpaper.nature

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
import unnamed.AdSlot2

/** The nature home's wallpaper grid: pictures, with the list's two ad cells (types 9/10) when ads are on. */
class NatureWallPaperListAdapter(
    val activity: Activity,
    data: MutableList<WallPaperBean>,
    var showAd: Boolean = true,
    var source: Int = 0,
    var style: Int = 0
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper_list, data), LoadMoreModule {
    var topAdTag: AdTag? = null
    var bottomAdTag: AdTag? = null

    val headerCount get() = headerLayoutCount

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val isAd = item.type == 9 || item.type == 10
        val image = holder.getView<ImageView>(R.id.ivWallpaper)
        val adBox = holder.getView<FrameLayout>(R.id.flAd)
        image.visibility = if (isAd) View.GONE else View.VISIBLE
        adBox.visibility = if (isAd) View.VISIBLE else View.GONE
        holder.setGone(R.id.ivVideoTag, isAd || item.type != 0)
        holder.setGone(R.id.ivVipTag, isAd || item.vipFeatures == 0)
        if (!isAd) {
            Glide.with(activity).load(item.reSizeImg.ifEmpty { item.wallpaperImg }).into(image)
            return
        }
        val tag = (if (item.type == 9) topAdTag else bottomAdTag) ?: return
        if (!showAd) return
        adBox.removeAllViews()
        AdSlot2.Builder(tag)
            .setExtraData(holder.layoutPosition - headerLayoutCount)
            .setContainer(AdContainer2().apply { bind(adBox) })
            .setListener(NatureWallPaperAdListener(holder, this))
            .build()
            .loadAd(activity)
    }
}
