/*
 * Shows a chosen picture for wallpaper making and hands its path on when downloading. initWidgets
 * loads the bitmap from the parameters' path and layers it over a blurred square copy of itself,
 * then shows the result in ivDetail. doDownload passes the same path to WallPaperModuleHelper, and
 * the remaining overrides return fixed settings for MakeBaseActivity.
 */
package com.dalritro.pipi.wallpaper.make.picture

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import kotlinx.android.synthetic.main.activity_make_picture.*
import unnamed.BitmapLoader
import unnamed.StringCodec

class MakePictureActivity : MakeBaseActivity() {

    override fun getFilePrefix(): String  = StringCodec.decode("")

    override fun getEventName(): String  = StringCodec.decode("")

    override fun getSourceName(): String = StringCodec.decode("")

    override fun doDownload() {
        WallPaperModuleHelper.setMakeWallpaper(this, getParameters()?.path)
    }

    override fun getWallpaperDir(): String = StringCodec.decode("")

    override fun initWidgets() {
        super.initWidgets()
        val bitmap = BitmapLoader.loadBitmap(getParameters()?.path)
        if (bitmap != null) {
            //背景 将图片Fit
            val size = if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
            val background = BitmapLoader.centerCrop(bitmap, size, size)
            val blurBitmap = BitmapLoader.blurBitmap(this, background, 20)
            val overlayOnBitmap = BitmapLoader.overlayOn(blurBitmap, bitmap)
            ivDetail
                .setImageBitmap(overlayOnBitmap)
        }
    }

    override fun getCategory(): String = StringCodec.decode("")

    /**
     * 10 × 1024 × 1024 = 10,485,760.
     */
    override fun getMaxSize(): Long = 10 * 1024L * 1024L

    override fun getMode(): Int = 1

    override fun getLayoutId(): Int = R.layout.activity_make_picture

}
