/*
 * Binds WallPaperBean rows by item type. Type 0 uses the wallpaper list cell and loads its cover
 * with Glide, and type 4 uses the "more" cell.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide

class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    /**
     * A type-4 row is shown exactly as its layout was inflated.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            0 -> {
                Glide.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
