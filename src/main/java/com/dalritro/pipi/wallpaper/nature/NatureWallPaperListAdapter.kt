/*
 * Reuses WallPaperListAdapter's grid unchanged except for the ad cells, whose listener is a
 * NatureWallPaperAdListener built from the holder and this adapter.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener5

/** The nature home's wallpaper grid: WallPaperListAdapter's grid, its ad cells heard by NatureWallPaperAdListener. */
class NatureWallPaperListAdapter(
    val activity: Activity,
    data: MutableList<WallPaperBean>,
    showAd: Boolean = true,
    source: Int = 0,
    style: Int = 0
) : WallPaperListAdapter(activity, data, showAd, source, style) {
    /**
     * Exposes the base adapter's header count as a public property.
     */
    val headerCount get() = headerLayoutCount

    override fun adListener(holder: BaseViewHolder): AdListener5 = NatureWallPaperAdListener(holder, this)
}
