/*
 * Binds VideoCommunityBean items to grid cells, loading each thumbUrl into imgCover with Glide. It
 * exposes item keys and its RecyclerView through RecyclerDataSource, and implementing
 * AnimationProvider gives it the loadMoreModule that the list activity uses.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide
import unnamed.RecyclerDataSource

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    RecyclerDataSource, AnimationProvider {


    /**
     * Out-of-range positions and null ids both give an empty key.
     */
    override fun getItemKey(position: Int): String {
        val bean = if (position < data.size) data[position] else null
        return bean?.videoId ?: ""
    }

    override fun getListRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        Glide.with(context).load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }
}
