/*
 * Binds each app entry into a cell of the icon list by loading its icon drawable through Glide
 * into the cell's imgIcon view.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.bumptech.glide.Glide

class AppIconAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {
    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        val iconDrawable = bean.icon
        // With no icon nothing is loaded, so a reused cell keeps its earlier image.
        if (iconDrawable != null) {
            Glide.with(context)
                .load(iconDrawable)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
    }

}
