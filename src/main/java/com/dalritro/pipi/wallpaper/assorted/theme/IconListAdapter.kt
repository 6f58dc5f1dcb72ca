/*
 * Binds each AppInfoBean to a row with its icon, label and a selection marker, and lets the user
 * flip the bean's select flag by tapping the row. Rows whose enable2Set is false hide the marker,
 * ignore taps and are dimmed. The select flag is stored on the bean, so every bind redraws the
 * marker from the bean rather than from the view.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import com.bumptech.glide.Glide
import unnamed.StringCodec

class IconListAdapter: BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {


    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringCodec.decode("") + item.url)
        // Glide runs only when url is non-null; otherwise the icon view is left untouched.
        item.url?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val rootView = holder.itemView.rootView
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            // The marker is drawn from item.select before the click listener is attached, so a
            // reused view shows this bean's current state.
            updateSelectIcon(holder, item)
            rootView.setOnClickListener { toggleSelection(item, holder, it) }
            rootView.isClickable = true
            rootView.alpha = 1.0f
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            rootView.alpha = 0.4f
        }
    }

    private fun toggleSelection(
        item: AppInfoBean,
        holder: BaseViewHolder,
        it: View
    ) {
        // Draws the icon for the opposite of the current value, then flips the flag: with select
        // false, the yes icon appears and select becomes true.
        val select = item.select
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
        item.select = !select
    }


    private fun updateSelectIcon(
        holder: BaseViewHolder,
        item: AppInfoBean,
    ) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
