/*
 * Shows wallpaper entries for the text lock main page in a multi-type list with a single
 * registered item type, loading each entry's wallpaperImg with Glide into the cell's
 * previewMinImage view.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide

/**
 * 文字锁定 - 主页面适配器
 */
class TextLockMainAdapter :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(), AnimationProvider {

    init {
        // Entries whose item type is 0 are inflated with this layout; it is the only type
        // registered here.
        addItemType(ITEM_TYPE_DATA, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }

    companion object {
        private const val ITEM_TYPE_DATA = 0
    }
}
