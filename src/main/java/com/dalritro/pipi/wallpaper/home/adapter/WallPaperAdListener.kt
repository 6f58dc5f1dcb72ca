/*
 * Handles ad events for one row of WallPaperListAdapter. A loaded ad is shown only if its slot's
 * extra data still equals the holder's data index. When the ad closes, the entry at that
 * extra-data index is removed from the adapter data.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdListener5
import unnamed.AdSlot2

class WallPaperAdListener constructor(
    private val holder: BaseViewHolder,
    private val adapter: WallPaperListAdapter
) : AdListener5() {

    //  广告消失，需要删除对应的位置
    @SuppressLint("NotifyDataSetChanged")
    override fun onAdClosed(mAdSlot: AdSlot2) {
        super.onAdClosed(mAdSlot)
        try {
            adapter.data.removeAt(mAdSlot.extraData as Int)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //  广告预显示
    override fun onAdLoaded(mAdSlot: AdSlot2) {
        super.onAdLoaded(mAdSlot)
        // Subtracting the header count turns the layout position into a data index; for example,
        // position 5 with one header matches 4.
        if (mAdSlot.extraData == holder.layoutPosition - adapter.headerLayoutCount) {
            mAdSlot.clearViews()
            mAdSlot.showAd(activity = adapter.mActivity)
        }
    }
}
