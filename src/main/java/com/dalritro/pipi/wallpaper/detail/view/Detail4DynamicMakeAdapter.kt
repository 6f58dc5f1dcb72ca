/*
 * Binds each pager page with the video's cover picture, falling back to the still wallpaper
 * picture when there is none, and a Set button that calls the base class's setWallpaper, accepted
 * at most once per second per view. Each bound holder is put into the player's holderMap under its
 * layout position; a rebind at the same position replaces the entry.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoPlayer
import unnamed.WallPaperItem

/** Detail pages of the user's own videos: the video plays (DetailVideoPlayer) under a Set button. */
class Detail4DynamicMakeAdapter(activity: AppCompatActivity, fromPage: String?, var player: DetailVideoPlayer) :
    BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic_make) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context).load(item.videoImg ?: item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            if (DebouncingUtils.isValid(it, 1000)) setWallpaper(holder, item)
        }
        player.holderMap[holder.layoutPosition] = WallPaperItem(holder, item)
    }
}
