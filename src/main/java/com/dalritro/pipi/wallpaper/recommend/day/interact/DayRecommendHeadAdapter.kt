/*
 * Shows a single-layout list of wallpapers, loading each item's reSizeImg into a preview image
 * with Glide and always hiding the type label.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide

class DayRecommendHeadAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list),
    AnimationProvider {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        val typeLabel: ImageView = holder.itemView.findViewById(R.id.magictypeLabel)
        // The label is hidden on every bind, so a recycled row never shows a label left over from
        // another use.
        typeLabel.visibility = View.GONE

        val previewImage: ImageView = holder.itemView.findViewById(R.id.magicHeadPreviewImage)
        Glide.with(context)
            .load(item.reSizeImg)
            .into(previewImage)
    }
}
