/*
 * Overrides two hooks of WidgetCategoryListAdapter: one maps each view type to a nature-styled row
 * layout, the other fills a row's name, top-left label tag and top-right VIP or ad badge from a
 * WidgetInfoBean and the user's VIP state.
 */
package com.dalritro.pipi.wallpaper.nature.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter

import unnamed.StringCodec
import unnamed.UserManager

class NatureWidgetCategoryListAdapter : WidgetCategoryListAdapter() {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View types 1 to 6 pick a widget layout; any other value, including 0, falls back to the
        // ad row layout.
        val layoutResId = when (viewType) {
            1 -> R.layout.item_min_widget_list_nature
            2 -> R.layout.item_mid_widget_list_nature
            3 -> R.layout.item_max_widget_list_nature
            4 -> R.layout.item_super_widget_list_nature
            5 -> R.layout.item_desktop_island_widget_list_nature
            6 -> R.layout.item_airpods_widget_list_nature
            else -> R.layout.item_ad_widget_list
        }
        return super.createBaseViewHolder(parent, layoutResId)
    }

    override fun bindCommonInfo(holder: BaseViewHolder, item: WidgetInfoBean) {
        //小组件名称
        holder.getView<TextView>(com.strawberry.cmbz.R.id.tvName).text =
            item.widgetName ?: ""

        //左上角标签
        val ivLeftTag = holder.getView<View>(R.id.ivLeftTag)
        // A label matching neither decoded string yields 0, which hides the tag below.
        val leftTagIcon = when (item.label) {
            StringCodec.decode("") -> R.mipmap.ic_widget_list_tag_hot
            StringCodec.decode("") -> R.mipmap.ic_widget_list_tag_new
            else -> 0
        }

        // 0 stands for no tag, so the view is hidden instead of given a background.
        if (leftTagIcon == 0) {
            ivLeftTag.visibility = View.GONE
        } else {
            ivLeftTag.visibility = View.VISIBLE
            ivLeftTag.setBackgroundResource(leftTagIcon)
        }

        //右上角标签
        val ivRightVipTag = holder.getView<View>(R.id.ivRightVipTag)
        val ivRightAdvertiseTag = holder.getView<View>(R.id.ivRightAdvertiseTag)
        // Any VIP hides both right badges whatever the item's vipStatus.
        if (UserManager.hasAnyVip()) {
            ivRightVipTag.visibility = View.GONE
            ivRightAdvertiseTag.visibility = View.GONE
        } else {
            // vipStatus 0 shows the ad badge; 1 shows the VIP badge only while
            // isFeatureAvailable() is false; null or other values hide both, and every branch sets
            // both views so a reused holder keeps no stale badge.
            if (item.vipStatus != null && item.vipStatus == 0) {
                ivRightVipTag.visibility = View.GONE
                ivRightAdvertiseTag.visibility = View.VISIBLE
            } else if (item.vipStatus != null && item.vipStatus == 1 && !UserManager.isFeatureAvailable()) {
                ivRightVipTag.visibility = View.VISIBLE
                ivRightAdvertiseTag.visibility = View.GONE
            } else {
                ivRightVipTag.visibility = View.GONE
                ivRightAdvertiseTag.visibility = View.GONE
            }
        }

    }
}
