/*
 * Fills a vertical photo-album widget view from a PictureAlbumConfig: one page of photos goes into
 * four numbered image slots, with stock images in any slots left empty. The title, border,
 * background and text color are each set by their own method. Every method takes the already
 * inflated root view and finds its children by id, so each can be called again to refresh one
 * part.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.PictureWidgetHelper
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class PictureVerticalAlbumViewLogic {

    /**
     * Picks the page at curPosition; an index outside photos.photos leaves every slot untouched.
     * Slot views are found by resource name, a decoded prefix plus a 1-based number, so photo i
     * goes to slot i + 1.
     */
    fun updatePhotos(v: View, config: PictureAlbumConfig, curPosition: Int) {
        if (curPosition in 0 until config.photos.photos.size) {
            val photoList = config.photos.photos[curPosition]
            for ((i, photo) in photoList.photos.withIndex()) {
                val id = v.context.resources.getIdentifier(
                    StringCodec.decode("") + (i + 1),
                    StringCodec.decode(""), v.context.packageName
                )
                val iv_icon = v.findViewById<ImageView>(id)
                WidgetBitmapHelper.loadImageInto(photo.fileUrl, iv_icon)
            }
            // Pads the slots after the last photo with stock images, counting down from slot 4.
            // Example: with 2 photos, slots 1 and 2 get URLs, then i = 3 and 2 give slots 4 and 3
            // the _4 and _3 images; with 4 photos this block is skipped.
            if (photoList.photos.size in 0..3) {
                for (i in 3 downTo photoList.photos.size) {
                    val id = v.context.resources.getIdentifier(
                        StringCodec.decode("") + (i + 1),
                        StringCodec.decode(""), v.context.packageName
                    )
                    val iv_icon = v.findViewById<ImageView>(id)
                    // The stock image matches the slot number, i = 0 being slot 1.
                    val icon = when (i) {
                        0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                        1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                        2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                        else -> R.mipmap.img_widget_vertical_photo_album_44_4
                    }
                    iv_icon.setImageResource(icon)
                }
            }
        }
    }

    fun updateBackgroundAlpha(v: View, numProgress: Int) {
        // Both background methods act on this same bg view.
        val bg = v.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        AlphaApplier.applyAlpha(bg, numProgress)
    }

    fun updateBorder(v: View, firstWidgetConfig: WidgetConfig, config: PictureAlbumConfig) {
        val ivBorder = v.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetHelper.applyPictureBorder(ivBorder, firstWidgetConfig, config.border.borderBean.borderName)
    }

    /**
     * Colors every TextView found under v, using a list built fresh on each call; the block passed
     * to TextColorUtil sets the widget type's default text color.
     */
    fun updateTextColor(v: View, widgetConfig: WidgetConfig, colorBean: ColorBean) {
        val defaultConfig = PictureAlbumConfig.fromWidgetType(widgetConfig.code)
        val textViews = mutableListOf<TextView>()
        WidgetBitmapHelper.collectTextViews(v, textViews)
        textViews.forEach { textView->
            TextColorUtil.applyColor(textView, colorBean){
                textView.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    fun updateBackgroundColor(v: View, widgetConfig: WidgetConfig, backgroundColorChoose: BackgroundColorChoose) {
        val defaultConfig = PictureAlbumConfig.fromWidgetType(widgetConfig.code)
        val bg = v.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // The block, if BackgroundLoader runs it, restores the widget type's default background
        // image.
        BackgroundLoader.load(v.context, bg, backgroundColorChoose) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    fun updateTitle(v: View, config: PictureAlbumConfig) {
        val tvContent = v.findViewById<TextView>(com.strawberry.cmbz.R.id.tvTitle)
        tvContent.setText(config.text.text)
    }
}
