/*
 * Binds each WallPaperBean to a recommendation row. Its image is loaded through Glide with rounded
 * corners. The name and like count are set as text, with a collect icon drawn to the left of the
 * count.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.bumptech.glide.Glide

class RecommendDetailedAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_fill_list) {
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {

        // The 8dp corner radius is converted to pixels so the rounding scales with screen density;
        // the second argument is the margin.
        Glide.with(context).load(item.wallpaperImg).transform(RoundedCornersTransformation(ConvertUtils.dp2px(8f),0)).into(
            helper.itemView.findViewById<ImageView>(R.id.day_recommend_wallpaper_icon)
        )

        helper.itemView.findViewById<TextView>(R.id.day_recommend_wallpaper_name).text = item.wallpaperName
        helper.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr
        val drawableLeft = helper.itemView.context.resources
                .getDrawable(R.mipmap.ic_transparent_collect, null)
        // setCompoundDrawables uses the drawable's bounds as they are, so without this 12dp-square
        // setBounds the icon would not show at the intended size.
        drawableLeft.setBounds(0, 0, ConvertUtils.dp2px(12f), ConvertUtils.dp2px(12f))
        helper.itemView.findViewById<TextView>(R.id.setUpSum).compoundDrawablePadding =
            ConvertUtils.dp2px(2f)
        helper.itemView.findViewById<TextView>(R.id.setUpSum).setCompoundDrawables(drawableLeft, null, null, null)

    }
}
