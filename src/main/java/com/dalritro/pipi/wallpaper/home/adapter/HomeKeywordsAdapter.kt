/*
 * Binds keyword chips. Each row shows the KeyWordsBean's wd text and opens KeywordsActivity for
 * that bean when tapped, and only rows at even layout positions get a right margin.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(
    R.layout.item_home_tab_list_keywords_item
) {
    /**
     * Right margin in pixels: 8dp converted for the screen density. It is a var, so it can be
     * changed before rows are bound.
     */
    var spacing = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = item.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, item)
        }

        // Even positions get a right margin, odd ones none
        val pos = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (pos % 2 == 0) {
                layoutParams.setMargins(0, 0, spacing, 0)
            } else {
                // Odd rows are reset to zero because holders are recycled. A holder last bound at
                // an even position would otherwise keep its margin.
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
    }

}
