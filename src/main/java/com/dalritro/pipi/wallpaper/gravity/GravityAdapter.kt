/*
 * Binds GravityBean rows in a multi-type list: type 0 is a plain preview cell, and types 1 and 2
 * are preview cells that also host an ad. An ad cell first binds the preview like a plain cell and
 * clears its ad container. It then builds an AdSlot2 for the tag chosen by its type and loads the
 * ad in the current top activity. Implementing LoadMoreModule gives the adapter the loadMoreModule
 * that the activity drives.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdSlot2
import unnamed.AdViewHelper
import unnamed.DebugInfoHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreModule2 {

    init {
        addItemType(0, R.layout.item_gravity_list)
        // Types 1 and 2 share one layout; only the ad tag they use differs.
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Items of any other type are left unbound here.
        when (item.type) {
            0 -> bindItem(holder, item)
            1 -> bindAd(1, holder, item)
            2 -> bindAd(2, holder, item)
        }
    }

    /**
     * Resolved once, on the first ad load, so every later ad uses the activity that was on top at
     * that moment.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    private fun bindItem(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))

        Glide.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoHelper.showDebugInfo(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    private fun bindAd(tag: Int, holder: BaseViewHolder, item: GravityBean) {
        bindItem(holder, item)
        // A recycled holder may still contain an earlier ad, so the container is emptied before a
        // new one loads.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        val adTag = when (tag) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> null
        }
        // holder.layoutPosition is attached as extra data. When adTag is null, the chain is
        // skipped and no ad loads.
        adTag?.let { AdSlot2.Builder(it).setExtraData(holder.layoutPosition) }
            ?.setContainer(AdViewHelper.toAdContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
            ?.setAlwaysShow()
            ?.build()?.let {
                it.loadAd(activity)
            }

    }
}
