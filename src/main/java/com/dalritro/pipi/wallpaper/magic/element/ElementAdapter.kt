/*
 * Binds ElementBean rows and marks one as selected. convert loads each icon from a local file if
 * one exists; that file's path is the cache folder, then materialNo, then a decoded suffix.
 * Otherwise it loads imgUrl through Glide. It then styles the confirm mark and background by
 * comparing the row's layout position with selectedPosition. setSelectedPosition redraws every
 * row. setSelectedPositionQuietly only stores the value, so a row shows the change the next time
 * it is bound.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import com.bumptech.glide.Glide
import unnamed.StringCodec

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Starts at 0, so the first row appears selected until another position is set.
     */
    private var selectedPosition = 0

    /**
     * Read once when the adapter is built, so a later change to the cache folder isn't seen.
     */
    private var materialDir = WallPaperModuleHelper.getCacheFolderPath()

    override fun convert(holder: BaseViewHolder, item: ElementBean) {

        // Prefer the locally cached material file over the remote image
        val file = File(StringBuffer(materialDir).append(item.materialNo).append(StringCodec.decode("")).toString())

        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            Glide.with(context)
                .load(item.imgUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }

        // Every bind sets both branches completely, which is needed because recycled rows keep
        // whatever visibility and background they had before.
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility =
                View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Rebinds all rows, so both the previously selected row and the newly selected row are
        // redrawn.
        notifyDataSetChanged()
    }

    fun setSelectedPositionQuietly(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

}
