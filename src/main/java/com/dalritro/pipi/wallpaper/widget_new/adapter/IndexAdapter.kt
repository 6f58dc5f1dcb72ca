/*
 * Renders a horizontal row of dot indicators, one per index, drawn black at the selected position
 * and gray elsewhere. The constructor is private, so create is the only way to build one. It fills
 * the list with the Ints 0 to count minus 1, gives the RecyclerView a horizontal
 * LinearLayoutManager, attaches the adapter and sets the data. setSelectedPosition only stores the
 * value, while updateSelectedPosition also redraws every dot.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {
    private var selectedPosition = 0

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Nothing is redrawn here, so the dots change only at the next bind or refresh.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    public override fun convert(helper: BaseViewHolder, item: Any) {
        // create fills the list only with Int values, so this cast holds for that data; an item of
        // any other type would throw ClassCastException.
        convertIndex(helper, item as Int)
    }

    fun convertIndex(helper: BaseViewHolder, index: Int) {
        // The colour depends on the row's layout position, not on the index value passed in.
        helper.itemView.findViewById<ImageView>(R.id.imgIndex)
            .setImageResource(if (selectedPosition == helper.layoutPosition) R.drawable.bg_circle_black else R.drawable.bg_circle_gray)
    }

    fun updateSelectedPosition(index: Int) {
        selectedPosition = index
        notifyDataSetChanged()
    }

    companion object {
        fun create(content: Context, rv: RecyclerView, count: Int): IndexAdapter {
            val datas: MutableList<Any> = ArrayList()
            // For example, count 3 gives [0, 1, 2]; a count of 0 or less gives an empty list and
            // no dots.
            for (i in 0 until count) {
                datas.add(i)
            }
            rv.layoutManager = LinearLayoutManager(content, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexAdapter()
            rv.adapter = adapter
            adapter.setList(datas)
            return adapter
        }
    }
}
