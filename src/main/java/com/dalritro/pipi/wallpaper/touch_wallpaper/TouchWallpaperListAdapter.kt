/*
 * Binds each TouchWallpaperBean to a grid cell, setting its name text and a preview image fetched
 * by Glide. Implementing LoadMoreModule, imported here as AnimationProvider, gives the adapter the
 * loadMoreModule that the list activity configures and drives.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_touch_wallpaper_list_adapter.view.*
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide

class TouchWallpaperListAdapter :
    BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter),
    AnimationProvider {

    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        (holder.itemView.tvWallpaperName as TextView).text = item.wallpaperName
        val preViewImage: ImageView = holder.itemView.imgPreView
        preViewImage.setImageResource(R.drawable.bg_99f5da3e_c15)
        // Glide is bound to the adapter's context and loads previewImage into the reused view,
        // replacing any earlier request for that same view.
        Glide.with(context).load(item.previewImage).into(preViewImage)
    }


}
