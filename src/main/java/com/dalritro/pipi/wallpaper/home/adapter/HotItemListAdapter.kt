/*
 * Binds the wallpaper cards inside one hot-subject row, with two layouts chosen by each
 * WallPaperBean's item type.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    /**
     * Only type 0 gets a name and a Glide-loaded cover. Type 4 shows the 'more' layout unchanged,
     * and HotSubjectAdapter opens the tag list when it is tapped.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        if (holder.getItemViewType() == 0) {
            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
            Glide.with(context)
                .load(item.wallpaperImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
    }

}
