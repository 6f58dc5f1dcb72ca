/*
 * Binds wallpaper history items into a load-more list. Each preview gets a background color that
 * cycles by position, and Glide then loads the item's resized image over it.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2
import unnamed.StringCodec

class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule2 {

    private fun getItemColor(position: Int): Int {
        // Cycles through four colors, so position 6 gives 6 % 4 = 2. The else branch is reached
        // only for negative positions, such as -1 % 4 = -1.
        return when (position % 4) {
            0 -> Color.parseColor(StringCodec.decode(""))
            1 -> Color.parseColor(StringCodec.decode(""))
            2 -> Color.parseColor(StringCodec.decode(""))
            3 -> Color.parseColor(StringCodec.decode(""))
            else -> Color.parseColor(StringCodec.decode(""))
        }
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // The color is set first so that it shows behind the image.
        helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(getItemColor(helper.layoutPosition))
        //加载壁纸预览
        Glide.with(context).load(item.reSizeImg).into(helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
