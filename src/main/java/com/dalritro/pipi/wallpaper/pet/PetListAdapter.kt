/*
 * Binds each PetBean to an item_pet_list row, with Glide loading the preview image into imgPreView
 * and tvName showing the wallpaper name, and it adds load-more support.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModule2 {
    /**
     * Both views are looked up with findViewById on every bind instead of through the holder's
     * cache.
     */
    override fun convert(holder: BaseViewHolder, bean: PetBean) {
        Glide.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = bean.wallpaperName
    }

}
