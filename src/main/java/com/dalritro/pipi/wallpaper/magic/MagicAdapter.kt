/*
 * Binds a mixed list of magic items, where every row shows a preview image over a position-based
 * background color and a label picked by the VIP flag. convert dispatches on item.type. Types 1
 * and 2 go through bindAdItem, which binds the normal row first and then loads an ad into the
 * row's flAd frame. The preview comes from a cached local file when it exists, otherwise from the
 * item's remote preview URL.
 */
package com.dalritro.pipi.wallpaper.magic

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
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
import java.lang.StringBuffer
import unnamed.AdSlot2
import unnamed.AdViewHelper
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import com.bumptech.glide.Glide
import unnamed.StringCodec

class MagicAdapter :
    BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(), AnimationProvider {
    /**
     * Read once when the adapter is built, so later changes to the cache root are not seen by this
     * adapter.
     */
    private var saveDirectory =
        WallPaperModuleHelper.getCacheRootPath()

    /**
     * Types 1 and 2 share one layout and differ only in the ad tag chosen in bindAdItem.
     */
    init {
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    /**
     * Cycles four colors by position, e.g. position 6 gives 6 % 4 = 2. A negative position such as
     * -1 yields -1 in Kotlin and falls to the else branch.
     */
    private fun pickBackgroundColor(position: Int): Int {
        return when(position % 4) {
            0 -> Color.parseColor(StringCodec.decode( ""))
            1 -> Color.parseColor(StringCodec.decode( ""))
            2 -> Color.parseColor(StringCodec.decode( ""))
            3 -> Color.parseColor(StringCodec.decode( ""))
            else -> Color.parseColor(StringCodec.decode( ""))
        }
    }

    private fun bindAdItem(adType: Int, holder: BaseViewHolder, item: MagicBean) {
        bindMagicItem(holder, item)

        // Recycled holders may still hold a previous row's ad, so the frame is emptied before
        // loading again.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd)
            .removeAllViews()
        // Any type other than 1 or 2 gets no tag and skips ad loading.
        val adTag = when (adType) {
            1 -> AdTag.AD_33026
            2 -> AdTag.AD_33019
            else -> null
        }
        if (adTag != null) {
            val slot = AdSlot2.Builder(adTag)
                .setExtraData(holder.layoutPosition)
                .setContainer(AdViewHelper.createContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .setAlwaysShow()
                .build()
            slot.loadAd(activity)
        }
    }

    private fun bindMagicItem(
        holder: BaseViewHolder, item: MagicBean
    ) {

        ListShowEffectHelper.playShowEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)

        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))

        // The cache path is the cache root, then the item id, then a fixed suffix.
        val builder = StringBuffer(saveDirectory)
            .append(item.id).append(StringCodec.decode( ""))
        val localPicFile =
            File(builder.toString())
        if (localPicFile.exists()) {
            Glide.with(context)
                .load(localPicFile)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        } else {
            Glide.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }
        // Any value other than 1 shows the plain bg_magic label.
        if (item.vipFeatures == 1){
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }

    /**
     * Types outside 0 to 2 bind nothing, so a recycled view keeps its old content.
     */
    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        when (item.type) {
            0 -> {
                bindMagicItem(holder, item)
            }
            1 -> {
                bindAdItem(1, holder, item)
            }
            2 -> {
                bindAdItem(2, holder, item)
            }
        }
    }

    /**
     * Captured on first ad bind and reused after, even if the top activity changes later.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }
}
