/*
 * Shows an ad in a full-screen popup: on creation it wraps the layout's flAdRoot frame in an
 * AdContainer2 and passes it, with the activity, to the AdSlot2 given to setAdCallback, which must
 * be called before creation.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import unnamed.AdSlot2
import unnamed.AdContainer2

/**
 * 容器广告弹窗
 */
class AdContainerDialog(
    var mActivity: Activity
) : BaseFullScreenPopupView(mActivity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_open_screen_ad_container

    override fun onCreate() {
        super.onCreate()
        val adContainer = AdContainer2()
        adContainer.setContainer(findViewById<FrameLayout>(R.id.flAdRoot))
        // With no callback set, the safe call shows nothing and the frame stays empty.
        adCallback?.showAd(mActivity, adContainer)
    }

    fun setAdCallback(cb: AdSlot2) {
        adCallback = cb
    }

    private var adCallback: AdSlot2? = null

    fun dismissDialog() = dismiss()
}
