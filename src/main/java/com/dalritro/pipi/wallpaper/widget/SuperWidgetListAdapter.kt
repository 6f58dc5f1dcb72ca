/*
 * A RecyclerView adapter with several row types for WidgetInfoBean. Type 0 shows a widget's cover
 * image and name. Types 1 and 2 share one ad layout and load an ad into its frame.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdSlot2
import unnamed.AdViewHelper
import com.bumptech.glide.Glide

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {

    init {
        // Types 1 and 2 use the same layout and differ only in the ad tag that convert picks.
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                val flAd = holder.getView<FrameLayout>(com.strawberry.cmbz.R.id.flAd)
                // Holders are recycled, so views left in the frame by an earlier bind are removed
                // before a new ad loads.
                flAd.removeAllViews()

                // 获取当前activity
                val currentActivity: Activity
                val mContext = holder.itemView.context
                // Loading an ad needs an Activity. If the item view's context is not one, the cell
                // stays empty.
                if (mContext is Activity) {
                    currentActivity = mContext
                } else {
                    return
                }

                // Type 1 uses AD_33029 and type 2 uses AD_33022. The row's layout position is
                // passed along as extra data.
                AdSlot2.Builder(
                    if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                )
                    .setExtraData(holder.layoutPosition)
                    .setContainer(AdViewHelper.toContainer(flAd))
                    .setAlwaysShow()
                    .build()
                    .loadAd(currentActivity)
            }

            else -> {
                val imgCover = holder.getView<ImageView>(com.strawberry.cmbz.R.id.imgCover)
                // A null thumbnail URL or name becomes an empty string.
                Glide.with(context).load(item.widgetThumbUrl ?: "").into(imgCover)
                holder.getView<TextView>(com.strawberry.cmbz.R.id.tvName).text = item.widgetName ?: ""
            }
        }
    }
}
