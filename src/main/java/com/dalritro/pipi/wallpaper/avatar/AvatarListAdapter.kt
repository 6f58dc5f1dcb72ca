/*
 * Binds each AvatarBean into an avatar cell. The card's corner radius is set from the adapter-wide
 * selectedPosition, and Glide loads the item's previewImage as a bitmap into the cell. The adapter
 * also implements the load-more module interface imported under the alias AnimationProvider.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide

class AvatarListAdapter :
    BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized), AnimationProvider {
    /**
     * Each row's radius depends on this value, so the setter redraws all rows. A value of 0 gives
     * pipi_dp_12, and any other value gives pipi_dp_178.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).apply {
            // The radius depends on the adapter's selectedPosition, not on this holder's position,
            // so every row gets the same radius.
            radius =
                (if (selectedPosition == 0) getDimen(this@AvatarListAdapter.context, R.dimen.pipi_dp_12) else getDimen(this@AvatarListAdapter.context, R.dimen.pipi_dp_178)).toFloat()
        }
        // A null previewImage is replaced by an empty string before loading, and the textGray
        // placeholder shows until a bitmap arrives.
        Glide
            .with(context)
            .asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
