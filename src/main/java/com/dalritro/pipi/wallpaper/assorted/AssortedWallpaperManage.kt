/*
 * Decides what happens when a categorized wallpaper item is bound or chosen, based on its
 * wallpaperType. Binding sets a row's label and shows or hides its charge group on the UI thread.
 * Choosing an item leads to showWallpaper, which applies the charge, theme or decorate wallpaper.
 * Basic VIP users reach showWallpaper directly; other users reach it only after an ad closes. The
 * theme manager also needs resumeTheme and pauseTheme forwarded to it from outside.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.ChargeWallpaperManager
import unnamed.StringCodec
import unnamed.ThemeWallpaperManager
import unnamed.UserManager

/**
 * wallPaperBean is fixed at construction and is the bean handed to the charge and decorate
 * managers, whichever item is later chosen.
 */
class AssortedWallpaperManage(val context: BaseActivity, val wallPaperBean: WallPaperBean?) {

    private val chargeWallpaperManager = ChargeWallpaperManager(context)
    private val decorateManager = AssortedDecorate(context)
    private val themeWallpaperManager = ThemeWallpaperManager(context)

    companion object{

        // Sets the label text for the charge, theme and decorate types; the charge group is
        // visible only for charge and theme. Other types leave the text and visibility as they
        // were, but the tag is still set to the bean.
        private fun applyTypeToView(itemBean:AssortedWallpaperBean, textView: TextView,chargeGroup:Group){
            when (itemBean.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    textView.text = StringCodec.decode("")
                    chargeGroup.visibility = View.VISIBLE
                }

                WallpaperEnumType.ThemeWallpaper -> {
                    textView.text = StringCodec.decode("")
                    chargeGroup.visibility = View.VISIBLE
                }

                WallpaperEnumType.DecorateWallpaper -> {
                    textView.text = StringCodec.decode("")
                    chargeGroup.visibility = View.GONE
                }
                else -> {}
            }
            textView.tag = itemBean
        }



    }

    private fun isActivityFinishing():Boolean{
        return context.isFinishing
    }

    fun bindWallpaperView(textView: TextView,chargeGroup: Group,itemBean:AssortedWallpaperBean){
        // Once the activity is finishing, binding is skipped and no view is touched.
        if (isActivityFinishing()) return

        // runOnUiThread lets callers bind from any thread; on the UI thread it runs at once.
        context.runOnUiThread {
            applyTypeToView(itemBean, textView, chargeGroup)
        }
    }

    fun resumeTheme(){
        themeWallpaperManager.resume()
    }

    fun pauseTheme(){
        themeWallpaperManager.pause()
    }

    /**
     * Loads an ad for the tag. function runs only when the ad closes and the load or reward
     * callback has fired first; a finishing activity gets no ad at all.
     */
    private fun showAdThen(tag: AdTag, function: () -> Unit){
        if (isActivityFinishing()) return
        AdSlot2.Builder(tag)
            .setAlwaysShow()
            .setContainer(AdContainer2())
            .setListener(object : AdListener5() {

                // Belongs to this one listener instance, so each ad request starts from false.
                private var adCompleted = false

                override fun onAdLoaded(adSlot: AdSlot2) {
                    // A successful load is enough on its own, so closing a loaded ad still runs
                    // function even if no reward was granted.
                    adCompleted = true
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    // On failure only a toast appears and function is never called.
                    ToastUtils.showLong(StringCodec.decode(""))
                }

                override fun onAdClosed(adSlot: AdSlot2) {
                    if (adCompleted) {
                        function.invoke()
                    }
                }

                override fun onAdRewarded(adSlot: AdSlot2) {
                    adCompleted = true
                }

                override fun onAdShow(adSlot: AdSlot2) {
                }


            })
            .build()
            .loadAd(context)
    }


    /** 加载壁纸 */
    fun loadWallpaper(itemBean:AssortedWallpaperBean){
        if (UserManager.hasBasicVip()) {
            this.showWallpaper(itemBean)
        } else {
            // Without basic VIP the item must carry an ad tag; `!!` throws if ad is null.
            showAdThen(itemBean.ad!!) {
                showWallpaper(itemBean)
            }
        }
    }



    /**
     * Charge and decorate use the constructor's wallPaperBean rather than itemBean, and theme
     * takes no bean. Any other type does nothing.
     */
    private fun showWallpaper(itemBean:AssortedWallpaperBean){
        when (itemBean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> chargeWallpaperManager.setWallpaper(wallPaperBean)
            WallpaperEnumType.ThemeWallpaper -> themeWallpaperManager.requestKey03()
            WallpaperEnumType.DecorateWallpaper -> {
                decorateManager.decorate(wallPaperBean)
            }
            else -> {
            }
        }
    }


}
