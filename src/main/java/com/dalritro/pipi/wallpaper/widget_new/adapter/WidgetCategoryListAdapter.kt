/*
 * Binds a mixed list of widget entries to list rows, choosing one of seven row kinds from each
 * item's flags and grid size: ad slots, live or thumbnail previews for sized widgets, full-screen
 * super widgets, island pets with a Lottie animation, and earbud widgets. getDefItemViewType picks
 * the kind, onCreateDefViewHolder maps it to a layout, and convert fills the row. Every row kind
 * except the ad row finishes with bindCommonInfo, which sets the name, corner tag and VIP or ad
 * badges. Live and super widget views are built once per widget code and kept in two maps, so
 * scrolling reattaches the same view instead of creating it again. setList empties the live-widget
 * map before new data arrives.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.nature.widget.NatureWidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.IslandPetLookup
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WidgetBaseView
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import unnamed.WidgetViewFactory

open class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(0) {

    companion object {
        /**
         * Returns the subclass for logged-in users and this base adapter otherwise; the check runs
         * once at creation, so a later login does not change an adapter that already exists.
         */
        fun create(): WidgetCategoryListAdapter {
            return if (UserManager.isLoggedIn()) NatureWidgetCategoryListAdapter()
            else WidgetCategoryListAdapter()
        }
    }

    // 维护直播小组件的视图缓存
    private val liveWidgetCache = ArrayMap<String, WidgetBaseView>()
    /**
     * Keyed by widget code like the live cache; items with a null code all fall back to the same
     * key, so they share one cached view.
     */
    private val superWidgetViewCache = ArrayMap<String, SuperWidgetDetailView>()
    /**
     * Returns the cached view for the item's code, or else asks the factory for an edit provider.
     * Only when the provider exists and supports the code is its view created inside this row's
     * liveScaleLayout, filled with content and cached. In every other case it returns null, and
     * the caller then falls back to the thumbnail.
     */
    private fun getOrCreateLiveWidget(holder: BaseViewHolder, item: WidgetInfoBean, info: WidgetConfig): WidgetBaseView? {
        val cachedView: WidgetBaseView? = liveWidgetCache[item.widgetCode ?: ""]
        return cachedView ?: run {
            // 向工厂请求创建
            val editProvider = WidgetViewFactory.createEditProvider(info)

            if (editProvider != null && editProvider.isSupported(item.widgetCode ?: "")) {
                val liveScaleLayout = holder.getView<WidgetScaleLayout>(R.id.liveScaleLayout)
                // 创建原生视图并填入容器
                editProvider.createView(context = context, parent = liveScaleLayout)
                editProvider.bindContent(context)

                liveWidgetCache[item.widgetCode ?: ""] = editProvider
                return@run editProvider
            }
            return null
        }
    }

    /**
     * Shows the pet animation only on API 26 and above and only when the lookup finds a pet for
     * the code; otherwise the Lottie view is INVISIBLE, so the row keeps its layout space.
     */
    private fun bindIslandPet(holder: BaseViewHolder, item: WidgetInfoBean) {
        val lottie = holder.getView<LottieAnimationView>(com.strawberry.cmbz.R.id.islandPetLottie)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val ipe = IslandPetLookup.findByWidgetCode(item.widgetCode ?: "")

            // 1. 彻底清理旧资源
            lottie.clearAnimation()
            lottie.cancelAnimation()
            val oldDrawable = lottie.drawable
            if (oldDrawable is LottieDrawable) {
                oldDrawable.cancelAnimation()
            }
            if (ipe != IslandPetEnum.Null){
                lottie.visibility = View.VISIBLE
                // 2. 加载新资源
                if (ipe.lottieImageAssets.isNotEmpty()){
                    lottie.imageAssetsFolder = ipe.lottieImageAssets
                }
                lottie.setAnimation(ipe.lottieFileName)
                lottie.playAnimation()
            }else{
                lottie.visibility = View.INVISIBLE
            }
        }else{
            lottie.visibility = View.INVISIBLE
        }
        // 标签
        val wxLabel = holder.getView<ImageView>(R.id.islandTypeWx)
        val musicLabel = holder.getView<ImageView>(R.id.islandTypeMusic)
        // Exactly one of the two type labels is shown: the first when the item's extra equals the
        // decoded constant, the second for any other value.
        if (item.widgetExtra() == StringCodec.decode("")){
            wxLabel.visibility = View.VISIBLE
            musicLabel.visibility = View.GONE
        }else{
            wxLabel.visibility = View.GONE
            musicLabel.visibility = View.VISIBLE
        }
    }

    /**
     * A cached view is returned as is. A new full-screen detail view from the factory is cached
     * before its size is applied. A null from the factory is returned without caching, so the
     * factory is asked again on the next bind.
     */
    private fun getOrCreateSuperWidgetView(holder: BaseViewHolder, item: WidgetInfoBean): SuperWidgetDetailView? {
        // 1. 从缓存中获取，防止列表滑动时反复创建
        val cachedView = superWidgetViewCache[item.widgetCode ?: ""]
        return cachedView ?: run {
            // 2. 向工厂请求创建
            val widgetView = WidgetViewFactory
                .createFullScreenDetailView(context, item)

            if (widgetView != null) {
                superWidgetViewCache[item.widgetCode ?: ""] = widgetView

                // 按尺寸设置布局参数
                widgetView.layoutParams?.let {
                    if (it is FrameLayout.LayoutParams) {
                        val sizeArray = WidgetBitmapHelper.getWidgetSizeByCode(context, StringCodec.decode(""))
                        it.width = sizeArray[0]
                        it.height = sizeArray[1]
                        widgetView.layoutParams = it
                    }
                }
            }
            return widgetView
        }
    }

    private fun bindThumbnail(holder: BaseViewHolder, item: WidgetInfoBean) {
        val imgCover = holder.getView<ImageView>(com.strawberry.cmbz.R.id.imgCover)
        val url = item.widgetThumbUrl ?: ""
        // URLs containing the decoded marker are forced through a static bitmap decode; all others
        // use Glide's default decoding. Both paths show the same placeholder while loading.
        if (url.contains(StringCodec.decode(""))) {
            Glide.with(context).asBitmap().load(url)
                .placeholder(R.drawable.bg_ffffff_c12_s1_eeeeee)
                .into(imgCover)
        } else {
            Glide.with(context).load(url)
                .placeholder(R.drawable.bg_ffffff_c12_s1_eeeeee)
                .into(imgCover)
        }
    }

    /**
     * Cached live views were built for the old data, so they are dropped before the new list is
     * handed to the base adapter.
     */
    override fun setList(list: Collection<WidgetInfoBean>?) {
        liveWidgetCache.clear()
        super.setList(list)
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfoBean) {
        // Dispatches on the row kind that getDefItemViewType returns.
        when (helper.itemViewType) {
            0 -> {
                // 广告
                val adContainer = helper.getView<FrameLayout>(com.strawberry.cmbz.R.id.flAd)
                // A recycled container may still hold the ad from another position, so it is
                // emptied before a new load.
                adContainer.removeAllViews()

                // Ads need an Activity; if the row's context is not one, the row is left empty.
                val activity = helper.itemView.context as? Activity ?: return

                AdSlot2.Builder(AdTag.AD_55001)
                    .setExtraData(helper.layoutPosition)
                    .setContainer(AdContainer2().apply {
                        setContainer(adContainer)
                    })
                    .setListener(object : AdListener5() {
                        @SuppressLint("NotifyDataSetChanged")
                        override fun onAdClosed(slot: AdSlot2) {
                            super.onAdClosed(slot)
                            // Closing the ad removes its item from the data at the holder's
                            // current position and then redraws the whole list.
                            data.removeAt(helper.adapterPosition)
                            notifyDataSetChanged()
                        }

                        override fun onAdLoaded(slot: AdSlot2) {
                            super.onAdLoaded(slot)
                            // Loading finishes asynchronously; if the holder has been rebound to
                            // another position in the meantime, the ad is not shown in it.
                            if (slot.extraData == helper.layoutPosition) {
                                slot.clearViews()
                                slot.showAd(activity)
                            }
                        }
                    })
                    .build()
                    .loadAd(activity)

            }

            1,
            2,
            3 -> {

                // The converted config supplies the container category and drives the factory's
                // choice of edit provider.
                val info = item.toMyAppWidgetPo()

                val imagePreview = helper.getView<FrameLayout>(R.id.imagePreview)
                val livePreview = helper.getView<FrameLayout>(R.id.livePreview)

                val liveWidgetView = getOrCreateLiveWidget(helper, item, info)

                if (liveWidgetView != null) {
                    imagePreview.visibility = View.GONE
                    livePreview.visibility = View.VISIBLE

                    // 获取容器并挂载视图树
                    val container = helper.getView<WidgetScaleLayout>(R.id.liveScaleLayout)
                    container.setCategory(info.category)
                    container.setForceInterceptTouchEvent(true)
                    // 先移除所有子视图
                    container.removeAllViews()

                    val rootView = liveWidgetView.getRootView()
                    (rootView.parent as? ViewGroup)?.removeAllViews()
                    container.addView(rootView)
                } else {
                    imagePreview.visibility = View.VISIBLE
                    livePreview.visibility = View.GONE
                    bindThumbnail(holder = helper, item = item)
                }

                bindCommonInfo(helper = helper, item = item)
            }

            4 -> {
                // 超级小组件
                val widgetBaseView = getOrCreateSuperWidgetView(helper, item)
                val imagePreview = helper.getView<FrameLayout>(R.id.imagePreview)
                val livePreview = helper.getView<FrameLayout>(R.id.livePreview)
                if (widgetBaseView != null) {
                    imagePreview.visibility = View.GONE
                    livePreview.visibility = View.VISIBLE
                    // The background image is loaded only when a live super widget view is shown.
                    helper.getView<ImageView>(R.id.liveBg).let {
                        Glide.with(context).load(item.widgetBackgroundUrl ?: "")
                            .into(it)
                    }
                    helper.getView<WidgetScaleLayout>(R.id.liveScaleLayout).apply {
                        // The category here is a fixed decoded value rather than one taken from
                        // the item.
                        this.setCategory(StringCodec.decode(""))
                        this.setForceInterceptTouchEvent(true)
                        // 先移除所有子视图
                        this.removeAllViews()
                        (widgetBaseView.parent as? ViewGroup)?.removeAllViews()
                        this.addView(widgetBaseView)
                    }
                } else {
                    imagePreview.visibility = View.VISIBLE
                    livePreview.visibility = View.GONE
                    bindThumbnail(holder = helper, item = item)
                }
                bindCommonInfo(helper = helper, item = item)
            }

            5 -> {
                // 灵动岛
                bindIslandPet(holder = helper, item = item)
                bindCommonInfo(helper = helper, item = item)
            }

            6 -> {
                // 无线耳机
                bindThumbnail(holder = helper, item = item)
                bindCommonInfo(helper = helper, item = item)
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Kinds 1 to 6 each get their own layout; kind 0 and any unknown kind use the ad layout.
        val layoutId = when (viewType) {
            1 -> R.layout.item_min_widget_list
            2 -> R.layout.item_mid_widget_list
            3 -> R.layout.item_max_widget_list
            4 -> R.layout.item_super_widget_list
            5 -> R.layout.item_desktop_island_widget_list
            6 -> R.layout.item_airpods_widget_list
            else -> R.layout.item_ad_widget_list
        }
        return createBaseViewHolder(parent, layoutId)
    }

    /**
     * Open so subclasses can replace the shared binding of the name, corner tag and badges.
     */
    open fun bindCommonInfo(helper: BaseViewHolder, item: WidgetInfoBean) {
        // 名称文本
        val nameTv = helper.getView<TextView>(com.strawberry.cmbz.R.id.tvName)
        nameTv.text = item.widgetName ?: ""

        // 左上角标签
        val ltTag = helper.getView<View>(R.id.ivLeftTag)
        val mark = item.label
        // A label equal to the first decoded constant shows the hot tag and one equal to the
        // second shows the new tag; any other label, including null, gives 0, which hides the tag.
        val markResId = when (mark) {
            StringCodec.decode("") -> R.mipmap.ic_widget_list_tag_hot
            StringCodec.decode("") -> R.mipmap.ic_widget_list_tag_new
            else -> 0
        }
        if (markResId == 0) {
            ltTag.visibility = View.GONE
        } else {
            ltTag.visibility = View.VISIBLE
            ltTag.setBackgroundResource(markResId)
        }

        // 右上角标签
        val rtVipTag = helper.getView<View>(R.id.ivRightVipTag)
        val rtAdTag = helper.getView<View>(R.id.ivRightAdvertiseTag)
        // Users with any VIP see neither badge. Others see the ad badge for status 0 and the VIP
        // badge for status 1, and no badge for null or any other value.
        if (UserManager.hasAnyVip()) {
            rtVipTag.visibility = View.GONE
            rtAdTag.visibility = View.GONE
        } else {
            val status = item.vipStatus
            if (status != null && status == 0) {
                rtVipTag.visibility = View.GONE
                rtAdTag.visibility = View.VISIBLE
            } else if (status != null && status == 1) {
                rtVipTag.visibility = View.VISIBLE
                rtAdTag.visibility = View.GONE
            } else {
                rtVipTag.visibility = View.GONE
                rtAdTag.visibility = View.GONE
            }
        }
    }

    /**
     * Checks run in order: ad flag first, then island, then earbuds, then grid size as wide by
     * height. For example, an item flagged as island with size 4 by 4 becomes kind 5, not 3. Sizes
     * 2x2, 1x2 and 2x1 share kind 1; 4x2 is kind 2, 4x4 is kind 3 and 3x6 is kind 4. Any other
     * size falls through to 0, the ad kind.
     */
    override fun getDefItemViewType(position: Int): Int {
        val bean: WidgetInfoBean = data[position]
        if (bean.isAdItem) {
            return 0
        }
        if (bean.isDesktopIsland) {
            return 5
        }
        if (bean.isAirpods) {
            return 6
        }
        if (bean.wide == 2 && bean.height == 2) {
            return 1
        }
        if (bean.wide == 1 && bean.height == 2) {
            return 1
        }
        if (bean.wide == 2 && bean.height == 1) {
            return 1
        }
        if (bean.wide == 4 && bean.height == 2) {
            return 2
        }
        if (bean.wide == 4 && bean.height == 4) {
            return 3
        }
        if (bean.wide == 3 && bean.height == 6) {
            return 4
        }
        return 0
    }
}
