/*
 * Renders mixed BaseBean items for the interactive selection list and opens their preview screens.
 * In convert, each row loads its preview image with Glide, applies the cover effect, shows either
 * a VIP tag or a type badge, and may fill flAd with an in-feed ad. openPreview records a preview
 * event and then routes by bean type. For gravity and landing items it collects every item of that
 * type from the adapter data and passes the list, plus the item's index in it, to the preview
 * screen. Ads load only while mActivity is set.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.AdViewHelper
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec

/**
 * @Description 互动选择 主页Adapter
 */
class InteractSelectionListAdapter(var mActivity: Activity? = null) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter), AnimationProvider {


    /**
     * 获取预览图的地址
     * */
    private fun getPreViewUrl(bean: BaseBean): String? {
        // Wallpaper items use reSizeImg and the other three types use previewImage; any other type
        // yields an empty string, which convert skips.
        return when (bean) {
            is WallPaperBean -> {
                bean.reSizeImg
            }

            is GravityBean -> {
                bean.previewImage
            }

            is LandingBean -> {
                bean.previewImage
            }

            is MagicBean -> {
                bean.previewImage
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 加载信息流
     * */
    private fun bindAD(item: BaseBean, helper: BaseViewHolder) {
        // The NULL ad type hides the container and returns before the activity check, so a
        // recycled holder stops showing an earlier ad.
        if (item.coverAdType == ListDataHelper.ListAdType.NULL) {
            helper.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
            return
        }
        // When mActivity is null, the container keeps whatever visibility and child views a
        // recycled holder already had.
        this.mActivity?.run {
            helper.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
            // Clearing old child views first keeps a recycled holder from showing an ad that was
            // loaded for a different row.
            helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

            // Only FIXED_AD and N21_AD map to a tag; any other non-NULL type leaves the container
            // visible but empty.
            val adTag = when (item.coverAdType) {
                ListDataHelper.ListAdType.FIXED_AD -> AdTag.AD_33037
                ListDataHelper.ListAdType.N21_AD -> AdTag.AD_33038
                else -> null
            }

            //  信息流广告
            adTag?.let {
                // The layout position at bind time is stored as extra data, so the asynchronous
                // callback can check that the holder still shows the same row.
                val adSlot = AdSlot2.Builder(adTag)
                    .setExtraData(helper.layoutPosition)
                    .setContainer(AdViewHelper.createContainer(helper.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .setListener(object : AdListener5() {
                        override fun onAdLoaded(mAdSlot: AdSlot2) {
                            // If the holder was rebound while the ad was loading (for example,
                            // loaded for position 3 but now at position 7), the ad is not shown.
                            if (helper.layoutPosition == mAdSlot.extraData as? Int) {
                                mAdSlot.showAd(this@run)
                            }
                        }

                    })
                    .build()
                adSlot.loadAd(this@run)
            }
        }
    }

    /**
     * 获取Type对应资源
     * */
    private fun getTypeRes(item: BaseBean): Int {
        return when (item) {
            is GravityBean -> {
                R.mipmap.icon_wallpaper_type_3d
            }

            is LandingBean -> {
                R.mipmap.icon_wallpaper_type_landing
            }

            is MagicBean -> {
                R.mipmap.icon_wallpaper_type_magic
            }

            else -> {
                -1
            }
        }
    }


    /**
     * 绑定Type
     * */
    private fun bindType(helper: BaseViewHolder, item: BaseBean) {
        val imgType = helper.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val imgVipTag = helper.itemView.findViewById<ImageView>(R.id.imgVipTag)
        // Both icons are hidden first so a recycled holder is reset; the VIP tag then takes
        // priority over the type badge.
        imgType.visibility = View.GONE
        imgVipTag.visibility = View.GONE
        if (item.execVipFeatures == 1) {
            imgVipTag.visibility = View.VISIBLE
        } else {
            val resId = getTypeRes(item)
            // getTypeRes returns -1 for wallpaper and unknown types, which leaves both icons
            // hidden.
            if (resId == -1) {
                return
            }
            imgType.visibility = View.VISIBLE
            imgType.setImageResource(resId)
        }


    }


    override fun convert(helper: BaseViewHolder, item: BaseBean) {
        //加载背景
        val preViewImage = getPreViewUrl(item)
        // An empty URL skips loading, so a recycled image view keeps its previous picture.
        if (!preViewImage.isNullOrEmpty()) {
            Glide.with(context)
                .load(preViewImage)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

        //显示特效
        ListShowEffectHelper.setCoverEffect(helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)

        bindType(helper, item)

        bindAD(item, helper)
    }

    /**
     * 获取特定泛型的数据列表
     * */
    inline fun <reified T> getItemsAs(): ArrayList<T> {
        // Filters with the reified type and keeps the original order; for data [Gravity A, Magic
        // B, Gravity C], asking for GravityBean gives [A, C].
        val resData = arrayListOf<T>()
        this.data.forEach { bean ->
            if (bean is T) {
                resData.add(bean)
            }
        }
        return resData

    }

    /**
     * 获取item在当前泛型列表中的索引
     * */
    fun <T> indexOf(item: T, list: ArrayList<T>): Int {

        // This is a linear scan using equals; when the item is absent the result stays 0, the same
        // as a match on the first element.
        var index = 0
        for (i in 0 until list.size) {
            if (list[i] == item) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * 跳转预览页
     * */
    fun openPreview(position: Int) {
        // A position outside the data range throws here, before any event is recorded.
        val item = data[position]
        var execId = -1
        try {
            // A non-numeric execId (any exception) leaves -1 in the event parameters.
            execId = item.execId.toInt()
        } catch (e: Exception) {

        }
        EventTracker.setEvent(
            StringCodec.decode(""), EventTracker.createPreviewParams(
                pType = StringCodec.decode(""),
                moduleId = StringCodec.decode(""),
                activityId = StringCodec.decode(""),
                sourceId = StringCodec.decode(""),
                classifyId = StringCodec.decode(""),
                execId = execId
            )
        )

        when (item) {
            is GravityBean -> {
                // The index is taken within the filtered list, not the adapter; item C at adapter
                // position 2 in the example above gets index 1.
                val list = getItemsAs<GravityBean>()
                val index = indexOf(item, list)
                GravityPreviewActivity.start(
                    context,
                    GravityBeanList().apply {
                        this.position = index
                        listData = list
                    }, pageTag = PageTag.INTERACT_SELECTION
                )
            }

            is LandingBean -> {
                val list = getItemsAs<LandingBean>()
                val index = indexOf(item, list)
                LandingPreviewActivity.start(
                    context,
                    LandingBeanList().apply {
                        this.position = index
                        listData = list
                    },
                    from = PageTag.INTERACT_SELECTION
                )
            }

            is MagicBean -> {
                // Magic items pass only the single bean, not a list.
                MagicPreviewActicity.start(context, item, from = PageTag.INTERACT_SELECTION)
            }
        }
    }
}
