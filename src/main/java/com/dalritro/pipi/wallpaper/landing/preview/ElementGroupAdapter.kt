/*
 * Shows element groups as icon rows and marks one selected row. The selection is a single index
 * compared with each row's layout position during convert. It starts at 0, so the first row shows
 * as selected until the index changes.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.bumptech.glide.Glide

/**
 * @desc   : 元素分组列表适配器。。。
 */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Refreshes every row so that both the old and the new selection rebind. Assigning the
     * property directly skips this refresh.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    /**
     * The JVM names keep this property from clashing with the explicit getter and setter above.
     */
    @get:JvmName("selectedPositionValue") @set:JvmName("selectedPositionValue")
    var selectedPosition = 0
    override fun convert(helper: BaseViewHolder, item: LandingElementGroupBean) {
        Glide.with(context).load(item.imgUrl).into(helper.itemView.findViewById<ImageView>(R.id.elementIcon))

        // For example, with selectedPosition 2, only the row at layout position 2 shows the
        // confirm mark and the dark bordered background. Every other row hides the mark and gets
        // the light background.
        if (selectedPosition == helper.layoutPosition) {
            helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.setVisibility(View.VISIBLE)
            helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.setVisibility(View.GONE)
            helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }

}
