/*
 * Binds each pager page with the still wallpaper picture and a Set button that calls the base
 * class's setWallpaper with the holder and item, accepted at most once per second per view. It
 * passes 1 to the base constructor where the dynamic-make adapter passes 0, and uses the guest
 * page tag as its source.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoPlayer
import unnamed.WallPaperItem

/** Detail pages in guest mode: the wallpaper's picture and a Set button, nothing tied to an account. */
class Detail4GuestAdapter(activity: AppCompatActivity, var player: DetailVideoPlayer) :
    BaseDetailAdapter(activity, 1, PageTag.GUEST.info, R.layout.layout_wallpaper_detail_4_static_make) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val image = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        Glide.with(context).load(item.wallpaperImg).into(image)
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            if (DebouncingUtils.isValid(it, 1000)) setWallpaper(holder, item)
        }
        // Keyed by layout position, so a rebind at the same position replaces the earlier holder
        // and item.
        player.holderMap[holder.layoutPosition] = WallPaperItem(holder, item)
    }
}
