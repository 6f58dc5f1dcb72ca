/*
 * Lists wallpapers for selection. An occupied item shows the add panel, and any other item loads
 * its resized image into the cover. Each bind records the holder and bean in holders by layout
 * position. The close button reports the holder's position to the listener set through
 * setOnCloseClickListener.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.WallPaperItem

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    /**
     * Keyed by layout position; a rebind of a position replaces its entry.
     */
    var holders: HashMap<Int, WallPaperItem> = hashMapOf()

    private var clickListener: Callback2<Int>? = null

    fun setOnCloseClickListener(listener: Callback2<Int>) {
        clickListener = listener
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.log(StringCodec.decode("") + holder.layoutPosition + StringCodec.decode("") + bean.wallpaperName)
        val clAdd = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)

        // isOccupy selects the add panel over the cover; only unoccupied items start an image
        // load.
        if (bean.isOccupy) {
            clAdd.visibility = View.VISIBLE
        } else {
            clAdd.visibility = View.GONE
            // 加载图片到UI
            Glide.with(context)
                .load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }

        holders[holder.layoutPosition] = WallPaperItem(holder, bean)

        // The position is read at click time rather than at bind time, so it reflects moves since
        // binding. With no listener set, a tap only logs.
        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.log(StringCodec.decode("") + holder.layoutPosition)
            clickListener?.call(holder.layoutPosition)
        }
    }
}
