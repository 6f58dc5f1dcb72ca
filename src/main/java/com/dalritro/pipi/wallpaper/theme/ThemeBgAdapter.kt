/*
 * Binds theme background items into a list. Each row loads its cover with Glide, shows a custom
 * marker when isCustom is set, and shows a border on the row whose layoutPosition equals
 * selectedPosition. The constructor's type is stored as bgType and sets the starting selection.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

class ThemeBgAdapter(type:Int=0) : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_list) {

    var bgType = 0      // 背景类型

    /**
     * The value -1 matches no row, so no border is shown. Changing this value alone does not
     * redraw rows until they are bound again.
     */
    var selectedPosition: Int = -1  // 点中的位置

    init {
        bgType = type
        // For type 1, position 1 starts selected; for every other type, nothing does.
        selectedPosition = if(type == 1){
            1
        }else{
            -1
        }
    }

    override fun convert(helper: BaseViewHolder, item: ThemeWallpaperBean) {
        // Both branches set visibility, because recycled holders may still carry the state of an
        // earlier item.
        if(item.isCustom){
            helper.getView<ConstraintLayout>(R.id.clCustom).visibility = View.VISIBLE
        }else{
            helper.getView<ConstraintLayout>(R.id.clCustom).visibility = View.GONE
        }

        if(helper.layoutPosition == selectedPosition){
            helper.getView<ImageView>(R.id.imgSelBorder).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.imgSelBorder).visibility = View.GONE
        }

        Glide.with(context).load(item.coverUrl)
            .into(helper.getView<View>(R.id.imgCover) as ImageView)
    }
}
