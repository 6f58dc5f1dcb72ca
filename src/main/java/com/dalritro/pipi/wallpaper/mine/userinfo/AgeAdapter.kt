/*
 * Binds age strings into rows of item_gender_list and moves one highlight, a check image plus a
 * coloured background, between rows whenever updateCheckedItem is called.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {
    /**
     * Holds the last row given the highlight. It starts at 0, so the first call restyles row 0 as
     * unselected whether or not it was ever marked.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.age).text = item
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateCheckedItem(position: Int){
        // The old row is cleared before the new one is marked, so passing the current position
        // leaves it marked. For example, going from 0 to 3 hides row 0's check and shows row 3's.
        // The safe calls skip rows that have no bound view.
        getViewByPosition(selectedPosition,R.id.item_gender_checked_imag)?.visibility = View.GONE
        getViewByPosition(selectedPosition,R.id.age)?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)

        getViewByPosition(position,R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(position,R.id.age)?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)

        selectedPosition = position
    }
}
