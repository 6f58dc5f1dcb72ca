/*
 * Binds MagicBean items to preview rows, and LoadMoreModule adds paging support. For each row,
 * convert first looks for a cached preview; its path is the cache root, then the item's id, then a
 * decoded suffix. If that file is missing, it loads previewImage through Glide. The corner label
 * depends on vipFeatures: a value of exactly 1 shows the VIP tag, and any other value shows
 * bg_magic.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringCodec

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list),
    LoadMoreModule {

    /**
     * Captured once at construction, so every row's cached-file path uses this same root.
     */
    private var materialDir = WallPaperModuleHelper.getCacheRootPath()

    override fun convert(holder: BaseViewHolder, item: MagicBean) {

        // Prefer the locally cached preview over the remote image
        val file = File(StringBuffer(materialDir).append(item.id).append(StringCodec.decode("")).toString())

        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            Glide.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }

        // Both branches always load an image, so a recycled row never keeps the label from its
        // previous item.
        when (item.vipFeatures) {
            1 -> {

                Glide.with(context)
                    .load(R.mipmap.ic_list_item_vip_tag2)
                    .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))

            }
            else -> {
                Glide.with(context)
                    .load(R.mipmap.bg_magic)
                    .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))

            }

        }

    }
}
