/*
 * Builds the two page bitmaps of a scrolling picture widget and applies background alpha, colour
 * and border to both in-app views and RemoteViews. Page 0 goes to the top image and any other page
 * to the bottom one. renderAlbumPage inflates an image-grid layout, fills its numbered ImageViews
 * from that page's photo group, reusing photos when there are fewer photos than slots, and renders
 * the layout to a bitmap. If the page index is out of range or its group is empty,
 * renderDefaultPage fills the same layout from bundled images instead. updatePage and
 * updateRemotePage share this rendering and differ only in where the bitmap is set.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.PictureWidgetHelper
import unnamed.StringCodec
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * <p>图片滚动</p>
 */
class PictureScrollViewLogic {

    /**
     * 渲染相册
     */
    private fun renderAlbumPage(context: Context, bean: PictureAlbumConfig, page: Int): Bitmap {
        // page also serves as an index into the album's photo groups, and an index outside the
        // list goes straight to the default images.
        if (page in 0 until bean.photos.photos.size) {
            val photos = bean.photos.photos[page].photos
            val maxNum = bean.photos.photos[page].maxNum
            if (photos.isNotEmpty()) {
                val layoutRes = R.layout.view_widget_picture_scroll_42_image
                val layout = LayoutInflater.from(context).inflate(layoutRes, null)
                var iterator = photos.iterator()
                for (index in 1..maxNum) {
                    // Slot ids are resolved by name from a decoded prefix plus the slot number, so
                    // a slot whose name has no matching view is skipped and uses up no photo.
                    val resourceImageId = context.resources
                        .getIdentifier(StringCodec.decode("") + index, StringCodec.decode(""), context.packageName)
                    val imageView = layout.findViewById<ImageView>(resourceImageId)
                    if (imageView != null) {
                        // Restarting the iterator reuses photos from the first; e.g. 3 photos and
                        // maxNum 7 fill slots 1 to 7 with photos 1,2,3,1,2,3,1 when every slot
                        // exists.
                        if (!iterator.hasNext()) {
                            iterator = photos.iterator()
                        }
                        val photo = iterator.next()
                        WidgetBitmapHelper.loadImageInto(photo.fileUrl, imageView)
                    }
                }
                // The bitmap has a fixed size, 883dp wide and pipi_dp_62 high, whatever the
                // widget's real size is.
                return WidgetBitmapHelper.renderViewToBitmap(layout, SizeUtils.dp2px(883f), getDimen(context, R.dimen.pipi_dp_62))
            }
        }
        return renderDefaultPage(context, page)
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundRes(view: View, alpha: Int) {
        val ivBg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        AlphaApplier.decode(ivBg, alpha)
    }

    fun updateBackgroundColor(view: View, widgetConfig: WidgetConfig, bean: BackgroundColorChoose) {
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // Whenever BackgroundLoader runs the lambda, the background is set to plain black.
        BackgroundLoader.decode(view.context, bg, bean, {
            bg.setImageResource(android.R.color.black)
        })
    }

    fun updateBorder(view: View, widgetConfig: WidgetConfig, content: PictureAlbumConfig) {
        val viewRes = view.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetHelper.applyPictureBorder(viewRes, widgetConfig, content.border.borderBean.borderName)
    }

    /**
     * 更新桌面组件的上下页
     */
    fun updateRemotePage(views: RemoteViews, context: Context, bean: PictureAlbumConfig, id: Int) {
        val bitmap = renderAlbumPage(context, bean, id)
        // Page 0 goes to ivTop and every other page index goes to ivBottom.
        views.setImageViewBitmap(if (id == 0) R.id.ivTop else R.id.ivBottom, bitmap)
    }

    /**
     * 更新组件的边框
     */
    fun updateRemoteBorder(views: RemoteViews, context: Context, widgetConfig: WidgetConfig, bean: PictureAlbumConfig) {
        // A result of -1 is treated as no border, and the template's background is then left as
        // inflated.
        val resourceId = PictureWidgetHelper.getBorderResId(widgetConfig, bean.border.borderBean.borderName) //获取边框资源id
        val layoutImages = R.layout.layout_widget_custom_remote_temple_42
        // For the home screen widget, the border is drawn by inflating a template layout offscreen
        // and turning it into a bitmap with createBorderBitmap; RemoteViews then receives only
        // that bitmap.
        val root = LayoutInflater.from(context).inflate(layoutImages, null)
        val ivBg = root.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        if (resourceId != -1) {
            ivBg.setImageResource(resourceId)
        }
        val borderBitmap = WidgetBitmapHelper.createBorderBitmap(root, widgetConfig)
        views.setImageViewBitmap(R.id.ivBorder, borderBitmap)
    }

    /**
     * 更新组件的上下页
     */
    fun updatePage(view: View, bean: PictureAlbumConfig, id: Int) {
        val context = view.context
        val bitmap = renderAlbumPage(context, bean, id)
        // Uses the same page-to-view mapping as updateRemotePage, but sets the bitmap directly on
        // the live view.
        view.findViewById<ImageView>(if (id == 0) R.id.ivTop else R.id.ivBottom).setImageBitmap(bitmap)
    }

    /**
     * 渲染默认图
     */
    private fun renderDefaultPage(context: Context, page: Int): Bitmap {
        val layoutRes = R.layout.view_widget_picture_scroll_42_image
        val layout = LayoutInflater.from(context).inflate(layoutRes, null)

        // Page 0 cycles five default images and other pages six; e.g. page 0 fills slots 1 to 10
        // with images 1 to 5 twice, while page 1 gives 6 to 11 and then 6 to 9.
        val ids = if (page == 0) {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5,
            )
        } else {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11,
            )
        }
        var iterator = ids.iterator()
        // Unlike the album path, this always tries slots 1 to 10 instead of a per-page maxNum.
        for (index in 1..10) {
            val resourceImageId = context.resources
                .getIdentifier(StringCodec.decode("") + index, StringCodec.decode(""), context.packageName)
            val imageView = layout.findViewById<ImageView>(resourceImageId)
            if (imageView != null) {
                if (!iterator.hasNext()) {
                    iterator = ids.iterator()
                }
                imageView.setImageResource(iterator.next())
            }
        }
        return WidgetBitmapHelper.renderViewToBitmap(layout, SizeUtils.dp2px(883f), getDimen(context, R.dimen.pipi_dp_62))
    }
}
