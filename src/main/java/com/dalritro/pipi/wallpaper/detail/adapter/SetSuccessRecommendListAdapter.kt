/*
 * Binds BaseBean items into recommendation cards with a preview image, a set button and overlay
 * icons. convert runs adjustPreviewHeight and then bindViewState for each row. Both read the
 * mutable mode string, so a new mode shows only on rows as they are next bound.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.UserManager

class SetSuccessRecommendListAdapter(var mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(
        R.layout.item_set_success_recommend_list,
        null
    ) {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        adjustPreviewHeight(holder, item)
        bindViewState(holder, item)
    }

    private fun adjustPreviewHeight(holder: BaseViewHolder, item: BaseBean) {
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        val layoutParams = imgPreView.layoutParams
        // One mode gets the taller pipi_dp_347 height, and every other mode, unknown ones
        // included, gets pipi_dp_287. The value is written into the view's existing LayoutParams
        // object.
        layoutParams.height = (if (mode == StringCodec.decode("")) {
            context.resources.getDimension(R.dimen.pipi_dp_347).toInt()
        } else {
            context.resources.getDimension(R.dimen.pipi_dp_287).toInt()
        })
    }

    private fun bindViewState(holder: BaseViewHolder, item: BaseBean) {
        val imgPlay = holder.itemView.findViewById<ImageView>(R.id.imgPlay)
        imgPlay.visibility = if (UserManager.hasAnyVip()) View.GONE else View.VISIBLE
        val tvSet = holder.itemView.findViewById<TextView>(R.id.tvSet)
        // Button label depends on the current mode
        tvSet.text = when (mode) {
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        // Only these two bean types load an image: wallpapers use reSizeImg and themes use
        // coverImg.
        if (item is WallPaperBean) {
            Glide.with(context)
                .load(item.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        } else if (item is ThemeBean) {
            Glide.with(context)
                .load(item.coverImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        // Alpha and both overlays are reset first because holders are recycled. Without this
        // reset, a row would keep the dimming or icon left by an earlier item.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        // The first mode shows one overlay icon and lowers the preview to 60% opacity. The second
        // shows the text-lock icon, and any other mode keeps the reset state.
        if (mode == StringCodec.decode("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
        } else if (mode == StringCodec.decode("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
        }
    }
}
