/*
 * Handles ad slot events for one row of the wallpaper list, where the slot's extra data is the
 * item's data index; a bad cast or index on close is only printed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import unnamed.AdListener5
import unnamed.AdSlot2

class NatureWallPaperAdListener(
    private val holder: BaseViewHolder,
    private val adapter: NatureWallPaperListAdapter
) : AdListener5() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onAdClosed(adSlot: AdSlot2) {
        super.onAdClosed(adSlot)
        try {
            val position: Int = adSlot.extraData as Int
            adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoaded(adSlot: AdSlot2) {
        super.onAdLoaded(adSlot)
        // Subtracting headers turns layout position into data index, e.g. position 5 with 1 header
        // gives 4; a recycled holder now showing another item skips loading.
        if (adSlot.extraData == holder.layoutPosition - adapter.headerCount) {
            adSlot.clearViews()
            adSlot.loadAd(adapter.activity)
        }
    }
}
