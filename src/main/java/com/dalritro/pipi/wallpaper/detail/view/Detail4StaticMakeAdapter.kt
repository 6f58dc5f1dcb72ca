/*
 * Binds each static wallpaper page of the detail list. convert loads the image with Glide, wires
 * the set-wallpaper and root clicks, then records the holder and bean in the callback's holderMap
 * under the holder's layout position. Two tags carry state across rebinds. The ImageView's tag
 * keeps the current Glide target so it can be cleared before a new load. The item view's tag is a
 * Boolean telling whether the set button is shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailVideoPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperItem

class Detail4StaticMakeAdapter(activity: AppCompatActivity, model: String?, callback: DetailVideoPlayer) : BaseDetailAdapter(activity, 1, model, R.layout.layout_wallpaper_detail_4_static_make) {

    var callback: DetailVideoPlayer = callback

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindWallpaperImage(holder, bean)
        bindClickListeners(holder, bean)
        // An entry is overwritten on each rebind of a position, so the map keeps the latest holder
        // bound there.
        callback.holderMap[holder.layoutPosition] = WallPaperItem(holder, bean)
    }

    private fun bindWallpaperImage(holder: BaseViewHolder, bean: WallPaperBean) {
        // Each bind resets the button to visible and the flag to true, so a recycled view does not
        // carry a hidden button over from a prior item.
        showSetButton(holder, bean)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Clearing the target kept in the tag stops a load still pending for an earlier bean from
        // landing on this recycled view; the safe cast gives null when the tag holds no target.
        Glide.with(context).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)
        Glide.with(context).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        // into returns the target itself, which is stored in the tag for the next rebind to clear.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = Glide.with(context)
            .asBitmap().load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap?>() {
                // Runs when Glide clears this target, as the clear calls above do on the next
                // rebind.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    // loadFirstBigImage is reached only after the bitmap is in the view, once per
                    // successful load.
                    loadFirstBigImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                }
            })
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Taps on this view within 1000 ms of the last accepted one are dropped, so a burst of
            // taps sets the wallpaper once.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            setWallpaper(holder, bean)
        }
        // 根据 tag 切换设置壁纸按钮的显示
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only the Boolean true counts as shown; false, null or any other tag value leads to
            // showing the button.
            if (holder.itemView.tag == true) {
                hideSetButton(holder, bean)
            } else {
                showSetButton(holder, bean)
            }
        }
    }

    private fun hideSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }

    private fun showSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }
}
