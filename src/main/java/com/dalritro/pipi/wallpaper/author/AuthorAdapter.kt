/*
 * Shows a grid of wallpaper previews, loading each bean's reSizeImg with Glide over a solid colour
 * picked from the row's position, and supplies the load-more support that the author fragment
 * drives.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2
import unnamed.StringCodec

class AuthorAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.item_make_history_adapter_list), LoadMoreModule2 {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(getPositionColor(holder.layoutPosition))
        Glide.with(context).load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }

    /**
     * Cycles through four colours by position % 4, e.g. position 6 gives 2 and the third colour;
     * the else branch only takes negative positions, where Kotlin's remainder is negative, e.g. -1
     * % 4 = -1.
     */
    private fun getPositionColor(position: Int): Int {
        return when (position % 4) {
            0 -> Color.parseColor(StringCodec.decode(""))
            1 -> Color.parseColor(StringCodec.decode(""))
            2 -> Color.parseColor(StringCodec.decode(""))
            3 -> Color.parseColor(StringCodec.decode(""))
            else -> Color.parseColor(StringCodec.decode(""))
        }
    }
}
