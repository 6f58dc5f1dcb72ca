package com.dalritro.pipi.wallpaper.make.landing

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import unnamed.BitmapLoader
import unnamed.LandingSetWallpaperHelper
import unnamed.LandingStats

/**
 * Make a landing (falling elements) wallpaper with an own picture as background: the picture becomes the
 * background of the item being set, the element group last previewed keeps falling over it.
 */
class MakeLandingActivity : MakeBaseActivity() {
    override fun getMode() = 4
    override fun getWallpaperDir() = "landing"
    override fun getFilePrefix() = "landing_"
    override fun getEventName() = "make_landing"
    override fun getSourceName() = "make_landing"
    override fun getCategory() = "landing"
    override fun getMaxSize() = 10 * 1024L * 1024L
    override fun getLayoutId() = R.layout.activity_make_landing

    fun itemKey() = "make_" + (getParameters()?.id ?: "0")

    override fun initWidgets() {
        super.initWidgets()
        findViewById<ImageView>(R.id.ivDetail).setImageBitmap(BitmapLoader.loadBitmap(getParameters()?.path))
    }

    override fun doDownload() {
        val key = itemKey()
        BitmapLoader.copyFile(getParameters()?.path, LandingStats.backgroundPath(key))
        LandingStats.reportItem(key)
        LandingSetWallpaperHelper.showSetSuccessDialog(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 400) LandingSetWallpaperHelper.showSetSuccessDialog(this)
    }
}
