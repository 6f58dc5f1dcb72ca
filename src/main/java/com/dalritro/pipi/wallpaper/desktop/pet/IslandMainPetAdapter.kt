/*
 * Shows each pet's icon and gives petLayout one of two backgrounds, depending on whether the
 * item's layout position equals the stored selected position.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter: BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full refresh rebinds both the previously and newly selected items. The position is
        // stored without a range check.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: IslandPetBean) {
        holder.itemView.findViewById<ImageView>(R.id.petIcon)
            .setBackgroundResource(item.pet.petIconId)
        // Only the item at the stored position gets the highlighted background; all others get the
        // plain one.
        if (selectedPosition == holder.layoutPosition) {
            // 选择
            holder.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ff28d4cf)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ffebebeb)
        }
    }
}
