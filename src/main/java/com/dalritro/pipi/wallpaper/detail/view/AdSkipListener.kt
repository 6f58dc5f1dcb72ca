/*
 * Handles the ad callbacks that stand before setting a live wallpaper. A load hides the progress
 * indicator. A show or a close is tracked with a type label taken from the adapter's wallpaper
 * type. A failure or a close then calls BaseDetailAdapter.bridgeSetLiveWallpaper, so the live
 * wallpaper is still applied when the ad cannot be shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager

class AdSkipListener(
    val adapter: BaseDetailAdapter,
    val holder: BaseViewHolder,
    val bean: WallPaperBean
) : AdListener5() {

    override fun onAdLoaded(adSlot: AdSlot2) {
        UserManager.hideProgressBar()
    }

    override fun onAdFailed(adSlot: AdSlot2) {
        UserManager.hideProgressBar()

        // The progress indicator is hidden first, so it is gone before the live-wallpaper step
        // starts.
        BaseDetailAdapter.bridgeSetLiveWallpaper(adapter, holder, bean)
    }

    override fun onAdClosed(adSlot: AdSlot2) {
        // Types 0 and 1 each map to their own decoded label; every other type gives an empty
        // string.
        val type = when (adapter.wallpaperType) {
            0 -> {
                StringCodec.decode("")
            }
            1 -> {
                StringCodec.decode("")
            }
            else -> ""
        }

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""), type
            )
        )
        // Follows the tracking call, so the close event is recorded before the live wallpaper is
        // set.
        BaseDetailAdapter.bridgeSetLiveWallpaper(adapter, holder, bean)
    }

    override fun onAdShow(adSlot: AdSlot2) {
        val type = when (adapter.wallpaperType) {
            0 -> {
                StringCodec.decode("")
            }
            1 -> {
                StringCodec.decode("")
            }
            else -> ""
        }

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""),
                action = StringCodec.decode(""), content = StringCodec.decode(""), type = type
            )
        )
    }
}
