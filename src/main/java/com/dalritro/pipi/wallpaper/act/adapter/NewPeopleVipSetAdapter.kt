/*
 * Draws a row of day markers for the new-user VIP progress track. Only the row's position is used,
 * not the item value. completedCount is read when each row is bound, so rows bound after a change
 * pick up the new count.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCodec

/**
 * 新人会员进度列表
 */
class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list){

    // 已完成数量
    var completedCount = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val tvDay = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)
        // The first row hides its connector line, since no earlier step comes before it.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE
        // pos is 1-based. With completedCount = 3, positions 0 to 2 (pos 1 to 3) show the
        // completed circle with no text, and position 3 shows the pending circle labelled 4.
        val pos = position + 1
        // 判断是否完成
        if (pos > completedCount){ // 未完成
            tvDay.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvDay.text = pos.toString()
            vLine.setBackgroundColor(Color.parseColor(StringCodec.decode("")))
        }else{ // 完成
            tvDay.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvDay.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringCodec.decode("")))
        }
    }
}
