/*
 * Binds GravityBean items to a list with two view types: type 0 uses the set-wallpaper item layout
 * and type 4 the hot tag layout. Only type 0 rows are filled in, with Glide loading previewImage
 * into imgCover.
 */
package com.dalritro.pipi.wallpaper.mine

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.item_has_set_wallpaper_mine_list.view.*
import com.bumptech.glide.Glide

class HasSet3DListAdapter :
    BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // Type 4 rows fall through, so their layout is shown as inflated.
        if (helper.itemViewType == 0) {
            Glide.with(context).load(item.previewImage).into(helper.itemView.imgCover)
        }
    }
}
