/*
 * Binds AppInfoBean rows into item_set_icon_list_item views: convert loads the icon URL with
 * Glide, sets the label and draws the selection tick from the item's select flag. A click on the
 * row's root view toggles select on the bean itself, so the selection lives in the data list and
 * survives rebinding. Every row here is selectable, with no enable check.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.bumptech.glide.Glide
import unnamed.StringCodec

class DownLoadIconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    companion object {
        /**
         * Flips select and shows the icon for the new state, so a selected item gets
         * ic_decorate_choose_no and becomes unselected.
         */
        private fun onItemSelectClick(item: AppInfoBean, helper: BaseViewHolder, it: View?) {
            val select = item.select
            val imageView = helper.itemView.findViewById<ImageView>(R.id.imgSelect)
            imageView.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
            item.select = !select
        }
    }

    private fun updateSelectIcon(helper: BaseViewHolder, item: AppInfoBean) {
        helper.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    override fun convert(helper: BaseViewHolder, item: AppInfoBean) {
        val url = item.url
        Tag.logMessage(StringCodec.decode("") + item.url)
        if (url != null) {
            Glide.with(context)
                .load(url)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        helper.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        updateSelectIcon(helper, item)
        helper.itemView.rootView.setOnClickListener {

            onItemSelectClick(item, helper, it)

        }
    }

}
