/*
 * Shows tag group names as header chips, and each chip gets one of three tag backgrounds picked at
 * random.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(
    R.layout.item_header_wallpaper_list_for_hot_list
) {

    /**
     * The background is picked again on every bind, so a chip can change colour when it scrolls
     * back into view or the list is refreshed.
     */
    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.name
        val targetTextView = holder.itemView.findViewById<TextView>(R.id.tvTag)
        setRandomTagBackground(targetTextView)
    }

    /**
     * 设置随机标签背景
     * @param view TextView 要设置背景的 TextView
     */
    private fun setRandomTagBackground(view: TextView) {
        // 生成一个0到2的随机整数（包括0和2）
        val random = (Math.random() * 3).toInt()

        // 根据随机数设置不同的背景样式
        when (random) {
            // Math.random() lies in [0, 1), so multiplying by 3 and truncating gives 0, 1 or 2
            // with equal chance. For example, 0.7 becomes 2.1 and then 2.
            0 -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16) // 默认背景
            1 -> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16) // 第二种背景
            2 -> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16) // 第三种背景
            else -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16) // 默认背景
        }
    }
}
