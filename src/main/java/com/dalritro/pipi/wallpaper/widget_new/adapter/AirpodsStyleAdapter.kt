/*
 * Binds each AirpodsItem's style image into a cell, marks one cell as selected, and shows a tvUsed
 * label on items whose config widget code equals a stored code. Both setters store their value and
 * then redraw every row. selectedItem reads the entry at the stored position.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItem, BaseViewHolder>(R.layout.item_airpods_style) {
    private var selectedPosition = 0
    private var widgetCode = ""
    /**
     * This is null only for an empty list; otherwise it indexes data directly, so selectedPosition
     * must stay within the list's bounds or this throws.
     */
    val selectedItem: AirpodsItem?
        get() = if (data.isEmpty()) null else data[selectedPosition]

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    public override fun convert(helper: BaseViewHolder, item: AirpodsItem) {
        val style = item.style
        helper.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(style.resId)
        // Selection is matched against the row's layout position, so it follows the list order and
        // not any field of the item.
        helper.itemView.findViewById<SelectedImageView>(R.id.ivCover).isSelected =
            selectedPosition == helper.layoutPosition
        helper.itemView.findViewById<TextView>(R.id.tvUsed)
            .setVisibility(if (widgetCode.isNotEmpty() && widgetCode == item.config.widgetCode) View.VISIBLE else View.GONE)
    }

    fun setWidgetCode(widgetCode: String) {
        this.widgetCode = widgetCode
        notifyDataSetChanged()
    }
}
