/*
 * Binds rows of the landing wallpaper list for a multi-type RecyclerView adapter. Types 0, 1 and 2
 * all draw the preview, label image, list effect and debug info through bindItem. Types 1 and 2
 * also clear the ad container and load an ad into it, each with its own ad tag. Items of any other
 * type bind nothing. The preview comes from a cached file under the module cache path when that
 * file exists, otherwise from the item's previewImage.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdSlot2
import unnamed.AdViewHelper
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.DebugInfoHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.BaseLoadMoreModule as LoadMoreModule2
import unnamed.StringCodec

/**
 * 壁纸列表列表
 */
class LandingItemFragmenAdapter :
   BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(null), AnimationProvider {

   /**
    * Read once when the adapter is created and used as the prefix of every cache path built in
    * bindItem.
    */
   private var cacheDir = WallPaperModuleHelper.getCachedPath()

   /**
    * Types 1 and 2 share the ad layout that holds flAd, and type 0 uses the plain layout.
    */
   init {
      addItemType(0, R.layout.item_landing_adapter_list)
      addItemType(1, R.layout.item_landing_adapter_list_for_ad)
      addItemType(2, R.layout.item_landing_adapter_list_for_ad)
   }

   /**
    * Looked up on the first ad load and then reused for every later one.
    */
   private val activity by lazy { ActivityUtils.getTopActivity() }

   private fun getBackgroundColor(position: Int): Int {
      // Cycles four colours by position, e.g. position 6 gives 6 % 4 = 2, the third colour. A
      // position of -1 gives -1 in Kotlin and falls to the else branch.
      return when (position % 4) {
         0 -> Color.parseColor(StringCodec.decode(""))
         1 -> Color.parseColor(StringCodec.decode(""))
         2 -> Color.parseColor(StringCodec.decode(""))
         3 -> Color.parseColor(StringCodec.decode(""))
         else -> Color.parseColor(StringCodec.decode(""))
      }
   }

   override fun convert(holder: BaseViewHolder, item: LandingBean) {
      when (item.type) {
         0 -> {
            bindItem(holder, item)
         }

         1 -> {
            bindAd(1, holder, item)
         }

         2 -> {
            bindAd(2, holder, item)
         }
      }
   }

   private fun bindAd(tag: Int, holder: BaseViewHolder, item: LandingBean) {
      // Draws the normal wallpaper content first, then empties the ad container so a recycled
      // holder does not keep the previous row's ad view.
      bindItem(holder, item)
      holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
      val adTag = when (tag) {
         1 -> AdTag.AD_33027

         2 -> AdTag.AD_33020

         else -> {
            null
         }
      } ?: return
      AdSlot2.Builder(adTag)
         .setExtraData(holder.layoutPosition)
         .setContainer(
            AdViewHelper.createContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
         )
         .setAlwaysShow()
         .build()
         .loadAd(activity)
   }

   private fun bindItem(holder: BaseViewHolder, item: LandingBean) {
      ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
      holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
         .setBackgroundColor(getBackgroundColor(holder.layoutPosition))
      // 本地已缓存的预览图优先
      var buffer = StringBuffer(cacheDir)
      buffer.append(item.id)
      if (item.make) {
         buffer = buffer.append(StringCodec.decode(""))
      }
      buffer = buffer.append(StringCodec.decode(""))
      val cacheFile = File(buffer.toString())
      if (cacheFile.exists()) {
         Glide.with(context)
            .load(cacheFile)
            .into(holder.itemView.findViewById(R.id.landingPreviewImage))
      } else {
         Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById(R.id.landingPreviewImage))
      }
      // Only vipFeatures == 1 gets the VIP tag image, and any other value gets bg_landing. The
      // label is therefore replaced on every bind rather than left over from a recycled row.
      if (item.vipFeatures == 1) {
         Glide.with(context)
            .load(R.mipmap.ic_list_item_vip_tag2)
            .into(holder.itemView.findViewById(R.id.landingTypeLabel))
      } else {
         Glide.with(context)
            .load(R.mipmap.bg_landing)
            .into(holder.itemView.findViewById(R.id.landingTypeLabel))
      }
      DebugInfoHelper.showDebugInfo(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
   }

   /**
    * Delegates to the default implementation supplied by the load-more interface.
    */
   override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule2 {
      return super.addLoadMoreModule(baseQuickAdapter)
   }
}
