/*
 * Binds each SearchHistoryBean to a row of item_search_history_list by writing its name into
 * tvTagName, and the adapter keeps no state of its own.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class SearchHistoryListAdapter : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {
    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        // 设置历史记录文本
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.name
    }
}
