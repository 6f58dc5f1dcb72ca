/*
 * Binds preview images into rows whose image view has a fixed width, `imgWidget`, and a height
 * that keeps the bitmap's aspect ratio. Each bind loads a bitmap with Glide into a custom target
 * and stores that target in the row's tag. On the next bind, that stored target is cleared first,
 * so a recycled row does not show an image from an earlier item.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.PreviewImageItem

class ThemeDownloadWidgetAdapter :
    BaseQuickAdapter<PreviewImageItem, BaseViewHolder>(R.layout.item_theme_download_widget_list) {

    override fun convert(holder: BaseViewHolder, item: PreviewImageItem) {

        // On a row's first bind the tag is not a `CustomTarget`, so `as?` gives null.
        Glide.with(context).clear(holder.itemView.tag as? CustomTarget<*>)
        holder.itemView.tag = Glide.with(context)
            .asBitmap()
            .load(item.url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val view = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    val width = resource.width
                    val height = resource.height
                    // Integer math with the multiplication done first: if `imgWidget` is 64 and
                    // the bitmap is 200x300, the height is 64*300/200 = 96.
                    val viewHeight = imgWidget * height / width
                    val layoutParams = view.layoutParams
                    layoutParams.height = viewHeight
                    layoutParams.width = imgWidget
                    view.layoutParams = layoutParams
                    view.setImageBitmap(resource)
                }

                // When the request is cleared, for example by the `clear` call on rebind, the
                // image is replaced by the placeholder.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.widgetImageView).setImageDrawable(placeholder)
                }
            })
    }
    /**
     * Computed once on first use as (dp_320 − 2·dp_64) truncated to Int, then integer-divided by
     * 3. For example, with 320 and 64 pixels this gives 192/3 = 64.
     */
    val imgWidget: Int by lazy {
        var dimension = 0;
        context.resources.getDimension(R.dimen.dp_320).let {
            dimension = (it - context.resources.getDimension(R.dimen.dp_64)* 2 ).toInt() / 3
        }
        dimension
    }

    /**
     * Replaces the whole list with `items`.
     */
    fun setItems(items: List<PreviewImageItem>) = setList(items)
}
