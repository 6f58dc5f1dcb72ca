/*
 * Binds MagicBean rows for a multi-type list. Type 0 rows show a preview and a label, and types 1
 * and 2 show the same content plus an ad loaded into the row's flAd container. Previews come from
 * a cached file under the wallpaper cache root when one exists for the item id, otherwise from the
 * item's previewImage, drawn over a position-based placeholder colour. Implementing the library's
 * load-more module interface, imported here as AnimationProvider, gives the adapter its load-more
 * support.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdSlot2
import unnamed.AdViewHelper
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide
import unnamed.StringCodec

class NatureMagicAdapter :
    BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(),
    AnimationProvider {
    /**
     * Read once when the adapter is created; the top activity below is looked up on the first ad
     * load and then kept.
     */
    private var cachePath = WallPaperModuleHelper.getCacheRootPath()
    private val activity by lazy { ActivityUtils.getTopActivity() }

    init {
        //0为普通条目，1和2为带广告位的条目
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    public override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Types other than 0, 1 and 2 bind nothing.
        when (item.type) {
            1 -> {
                bindAdItem(1, holder, item)
            }

            2 -> {
                bindAdItem(2, holder, item)
            }

            0 -> {
                bindMagicItem(holder, item)
            }
        }
    }

    //获取占位图的颜色，依据索引四个为一组，不同颜色
    @ColorInt
    private fun getPlaceholderColor(position: Int): Int {
        // Positions cycle through four colours, so positions 5 and 9 both use the colour for
        // remainder 1. A negative position such as -1 leaves a remainder of -1 and falls to the
        // else colour.
        return when (position % 4) {
            0 -> Color.parseColor(StringCodec.decode(""))
            1 -> Color.parseColor(StringCodec.decode(""))
            2 -> Color.parseColor(StringCodec.decode(""))
            3 -> Color.parseColor(StringCodec.decode(""))
            else -> Color.parseColor(StringCodec.decode(""))
        }
    }

    private fun bindAdItem(token: Int, holder: BaseViewHolder, item: MagicBean) {
        bindMagicItem(holder, item)
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).apply {
            // Clearing first keeps a recycled row from stacking an earlier ad on top of the new
            // one.
            removeAllViews()
            // Tokens 1 and 2 pick different ad tags; any other token loads no ad.
            val adTag = when (token) {
                1 -> AdTag.AD_33026
                2 -> AdTag.AD_33019
                else -> null
            }
            if (adTag != null) {
                AdSlot2.Builder(adTag)
                    .setExtraData(holder.layoutPosition)
                    .setContainer(AdViewHelper.wrapContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .setAlwaysShow()
                    .build()
                    .loadAd(activity)
            }
        }
    }

    private fun bindMagicItem(holder: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.applyShowEffect(
            holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),
            item
        )
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(getPlaceholderColor(holder.layoutPosition))
        // The cache file name is the item id plus a fixed suffix, appended to the cache root path.
        StringBuffer(cachePath).append(item.id).append(StringCodec.decode(""))?.let { filePath ->
            File(filePath.toString())?.let {
                if (it.exists()) {
                    Glide.with(context)
                        .load(it)
                        .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
                } else {
                    Glide.with(context)
                        .load(item.previewImage)
                        .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))

                }
            }
        }
        // A vipFeatures value of 1 shows the VIP tag image; every other value shows the default
        // bg_magic label.
        if (item.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
