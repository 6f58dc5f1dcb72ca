/*
 * Binds each GravityBean to the item_gravity_wallpaper_list row by loading its preview image into
 * gravityPreviewImage with Glide, and mixes in the quick adapter's load-more module, imported here
 * under the alias AnimationProvider.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(
    R.layout.item_gravity_wallpaper_list
), AnimationProvider{


    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }
}
