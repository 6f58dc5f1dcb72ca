/*
 * Binds each ThemeBean to an item_theme_list cell, showing its title, its used count as a
 * ready-made string and its cover loaded by Glide; LoadMoreModule adds load-more at the end of the
 * list.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** Theme list grid: cover, title and use count of each theme. */
class ThemeListAdapter : BaseQuickAdapter<ThemeBean, BaseViewHolder>(R.layout.item_theme_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        holder.setText(R.id.tvThemeTitle, item.themeTitle)
        holder.setText(R.id.tvUsedCount, item.usedCountStr)
        Glide.with(context).load(item.coverImg).into(holder.getView<ImageView>(R.id.imgCover))
    }
}
