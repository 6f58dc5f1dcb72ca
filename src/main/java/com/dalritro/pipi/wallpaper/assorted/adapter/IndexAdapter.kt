/*
 * Draws the page-indicator dots: the row at selectedPosition gets the dark circle and every other
 * row gets the lighter one.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import kotlinx.android.synthetic.main.item_assorted_wallpaper_index.view.*

class IndexAdapter : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_index) {

    fun setSelectedPosition(selected:Int){
        // Only stores the index; dots redraw only when their rows are bound again.
        selectedPosition = selected
    }

    // The JVM names keep this property's accessors from clashing with the explicit
    // setSelectedPosition method.
    @get:JvmName("selectedPositionValue") @set:JvmName("selectedPositionValue")
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        if (selectedPosition == holder.layoutPosition){
            holder.itemView.imgIndex.setImageResource(R.drawable.bg_ff000000_circle)
        }else{
            holder.itemView.imgIndex.setImageResource(R.drawable.bg_4d000000_circle)
        }
    }
}
