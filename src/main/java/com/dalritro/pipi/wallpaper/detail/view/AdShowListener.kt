/*
 * Handles the ad callbacks that stand before setting a static wallpaper. A failure or a close
 * calls BaseDetailAdapter.bridgeSetWallpaper with the held adapter, holder and bean, while a load
 * only hides the progress indicator. Show and close events carry extra parameters: the current
 * category name and an info value for adapter.activity. While the ad is showing, a special channel
 * may also preload a further ad.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.AppInfoProvider
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager

class AdShowListener(
    val adapter: BaseDetailAdapter,
    val holder: BaseViewHolder,
    val bean: WallPaperBean
) :
    AdListener5() {

    override fun onAdFailed(adSlot: AdSlot2) {
        UserManager.hideProgressBar()
        BaseDetailAdapter.bridgeSetWallpaper(adapter, holder, bean)
    }

    override fun onAdLoaded(adSlot: AdSlot2) {
        UserManager.hideProgressBar()
    }

    override fun onAdClosed(adSlot: AdSlot2) {
        // Only wallpaper types 0 and 1 get a label; any other type sends an empty string.
        val type = when (adapter.wallpaperType) {
            0 -> {
                StringCodec.decode("")
            }
            1 -> {
                StringCodec.decode("")
            }
            else -> ""
        }

        // categoryName becomes an empty string when DetailPresenter has no current category, so
        // the parameter is never null.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""), type,
                categoryName = DetailPresenter.currentCategory()?.name ?: "",
                event_key = AppInfoProvider.infoFor(adapter.activity).info
            )
        )
        // Runs only after tracking, so the close is recorded before the wallpaper is set.
        BaseDetailAdapter.bridgeSetWallpaper(adapter, holder, bean)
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
                action = StringCodec.decode(""), content = StringCodec.decode(""), type = type,
                categoryName = DetailPresenter.currentCategory()?.name ?: "",
                event_key = AppInfoProvider.infoFor(adapter.activity).info
            )
        )

        // Only in a special channel and only for wallpaper type 0, an AD_22020 slot is built with
        // preload and always-show set. It is loaded against ActivityUtils.getTopActivity(), which
        // need not be adapter.activity.
        if (AdManager.isSpecialChannel() && adapter.wallpaperType == 0) {
            val adSlot2 = AdSlot2.Builder(AdTag.AD_22020)
                .setPreload()
                .setAlwaysShow()
                .build()

            adSlot2.loadAd(ActivityUtils.getTopActivity())
        }
    }
}
