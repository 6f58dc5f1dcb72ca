/*
 * Holds the views of one detail page, looked up once by id when the holder is built, plus mutable
 * playback state for that page.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.strawberry.cmbz.R

class DetailViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each lookup goes into a non-null type, so a layout missing any of these ids fails when the
     * holder is constructed.
     */
    val surfaceView: StyledPlayerView = view.findViewById<StyledPlayerView>(R.id.surfaceView)
    val setWallpaperView: View = view.findViewById<View>(R.id.tvSetWallpaper)
    val downloadView: View = view.findViewById<View>(R.id.ivDownload)
    val likeView: View = view.findViewById<View>(R.id.ivLike)
    val collectView: View = view.findViewById<View>(R.id.ivCollect)

    val likeCountText: TextView = view.findViewById<TextView>(R.id.tv_like_count)
    val collectText: TextView = view.findViewById<TextView>(R.id.tvCollect)

    val authorText: TextView = view.findViewById<TextView>(R.id.tv_author)
    val descText: TextView = view.findViewById<TextView>(R.id.tvDesc)

    val detailImage: ImageView = view.findViewById<ImageView>(R.id.ivDetail)
    /**
     * Starts true for every new holder.
     */
    var ready: Boolean = true
    /**
     * Null until a player is assigned, so readers must check for null.
     */
    var mediaPlayer: MediaPlayer? = null
}
