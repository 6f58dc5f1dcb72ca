/*
 * Binds search-suggestion items into a ranked list. Each row shows guessName and a 1-based rank
 * taken from its layout position. The first three positions get a special rank color, and the tag
 * text color depends on whether item.type equals 2.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.StringCodec

/**
 * 搜索猜你喜欢列表适配器
 * 用于显示带排名的搜索建议列表
 */
class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem,BaseViewHolder>(R.layout.item_search_guess_list){

    /**
     * 设置排名文字颜色（前三名用特殊颜色）
     */
    private fun setRankColor(rankView: TextView, position: Int) {
        // Positions 0, 1 and 2 (ranks 1 to 3) get the special color, and this method sets no color
        // for any other position.
        when (position) {
            0, 1, 2 -> rankView.setTextColor(Color.parseColor(StringCodec.decode("")))
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        // 设置标签名称
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName

        // 设置排名（位置 + 1）
        val rankPosition = holder.layoutPosition + 1
        // The rank is layoutPosition plus one, so the row at position 0 displays "1" and the row
        // at position 4 displays "5".
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text = rankPosition.toString()

        // 前三名设置特殊颜色
        setRankColor(holder.itemView.findViewById(R.id.imgRankNum), holder.layoutPosition)

        // 设置标签文字颜色
        val tagColor = if (item.type == 2) {
            // A type of 2 selects the first color here, and every other type falls to the else
            // branch.
            Color.parseColor(StringCodec.decode(""))  } else {
            Color.parseColor(StringCodec.decode(""))
        }
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(tagColor)
    }
}
