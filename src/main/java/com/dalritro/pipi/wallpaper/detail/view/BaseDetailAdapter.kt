/*
 * Drives the actions on a wallpaper detail page, built on BaseQuickAdapter and meant to be
 * subclassed for each page layout. The set, download and charge-animation actions follow the same
 * path. Each one first reports analytics, then decides whether an ad gate applies. If it does, it
 * runs checkVipAndPay, and a failed check falls back to a "support author" dialog that plays a
 * rewarded ad before continuing. Set and charge actions use the local file when it exists, or
 * otherwise call downloadWallpaper, which applies the result only if that page is still on screen.
 * Progress is shown in a clDetailDownloadProgress panel that the hosting activity's layout must
 * contain.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.checkVipAndPay
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter.DetailLauncher
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import unnamed.AdCallback
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.CallStatus
import unnamed.PageHost
import unnamed.StatsReporter3
import unnamed.AppForegroundAdManager
import unnamed.AppInfoProvider
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LoadListener
import unnamed.PayCallback
import unnamed.AdListener5
import unnamed.StatsEvent
import unnamed.CalendarWallpaperManager
import unnamed.StringDecoder
import unnamed.UserManager
import unnamed.WallpaperSaver
import java.io.File

/**
 * 基础详情页适配器
 */
abstract class BaseDetailAdapter(
    activity: AppCompatActivity,
    wallpaperType: Int = 0,
    fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {
    /**
     * Host activity used for every dialog, permission request, progress panel lookup and helper
     * call; subclasses can replace it through setActivity or override getActivity.
     */
    @JvmField var activity: AppCompatActivity = activity
    /**
     * 0 selects the dynamic flows and 1 the static flows throughout this class; any other value
     * makes performSetWallpaper and executeDownload do nothing.
     */
    @JvmField var wallpaperType: Int = wallpaperType

    @JvmField var fromPage: String? = fromPage
    /**
     * Backing field for mode; updateAdapterMode writes it directly without going through the
     * overridable setAdapterMode.
     */
    @JvmField var adapterMode: AdapterMode = AdapterMode.COMMON
    /**
     * The setter delegates to the open setAdapterMode, so a subclass override runs whenever mode
     * is assigned.
     */
    var mode: AdapterMode
        get() = adapterMode
        set(value) = setAdapterMode(value)
    /**
     * Starts at construction time, so the first consumeClickInterval call measures from when the
     * adapter was created.
     */
    private var lastClickTime: Long = System.currentTimeMillis()

    /** Entry points for the ad listeners of this file's flows (AdAdvanceListener, AdShowListener, AdSkipListener ...). */
    companion object {
        // Bridges into private flows: this one goes straight to the storage-permission check and
        // skips the analytics and ad gate.
        fun bridgeRequestPermission(adapter: BaseDetailAdapter, holder: BaseViewHolder, item: WallPaperBean) =
            adapter.downloadWithPermission(holder, item)

        fun bridgeSetWallpaper(adapter: BaseDetailAdapter, holder: BaseViewHolder, item: WallPaperBean) =
            adapter.performSetWallpaper(holder, item)

        // Routes to the same performSetWallpaper as bridgeSetWallpaper, so the branch is chosen by
        // getWallpaperType and not by this entry point.
        fun bridgeSetLiveWallpaper(adapter: BaseDetailAdapter, holder: BaseViewHolder, item: WallPaperBean) =
            adapter.performSetWallpaper(holder, item)

        fun bridgeHideDownloadProgress(adapter: BaseDetailAdapter) = adapter.hideDownloadProgress()

        // Uses actionType 0, so the downloaded file is applied as the wallpaper once the download
        // succeeds.
        fun bridgeApplyDownloadedWallpaper(adapter: BaseDetailAdapter, item: WallPaperBean) = adapter.downloadWallpaper(item, 0)
    }

    /**
     * Resolved once, from whatever activity getActivity returns on the first getPageInfo call; a
     * later setActivity does not change it.
     */
    private val fromPageInfo by lazy { AppInfoProvider.provide(getActivity()).info }

    /**
     * Entry point for the set button. It reports the click, passing the interval since the last
     * click through consumeClickInterval, which also resets that timer. It then either sets the
     * wallpaper directly or gates it behind the pay check and the rewarded ad. isFromVideo only
     * changes the actionType passed to the pay check (7 instead of 0).
     */
    open fun setWallpaper(holder: BaseViewHolder, item: WallPaperBean, isFromVideo: Boolean = false) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailLauncher.currentCategory()?.name.toString(),
                item.id.toString(), UserManager.getUserSex(), getPageInfo(),
                if (getWallpaperType() == 0) StringDecoder.decode("") else StringDecoder.decode(""),
                duration = consumeClickInterval()
            )
        )
        // Second stats channel for the same click; the page host marks it as a set action.
        val statsEvent = StatsEvent(
            item.id.toString(),
            if (getWallpaperType() == 0) CallStatus.getDynamic() else CallStatus.getStatic(),
            PageHost.getSet()
        )
        statsEvent.setCategoryId(DetailLauncher.currentCategory()?.id.toString())
        statsEvent.setUserState((if (UserManager.hasAnyVip()) 1 else 0).toString())
        statsEvent.setUserSex(UserManager.getUserSex().toString())
        StatsReporter3.report(statsEvent)
        // the detail page may exempt the set action (0) from the ad check
        val adExempt = if (getActivity() is DetailActivity) {
            (getActivity() as DetailActivity).getAdFreeActions()?.contains(0) ?: false
        } else {
            false
        }
        // The gate needs both conditions: shouldShowRewardAd must be true and the page must not
        // exempt the action. Otherwise the wallpaper is set at once.
        if (shouldShowRewardAd() && !adExempt) {
            val beanTypeName = if (getWallpaperType() == 0) StringDecoder.decode("") else if (getWallpaperType() == 1) StringDecoder.decode("") else ""
            val fromPageName = if (getWallpaperType() == 0) StringDecoder.decode("") else if (getWallpaperType() == 1) StringDecoder.decode("") else ""
            getActivity().checkVipAndPay(
                EventHelper().apply {
                    // Inside apply, the qualified item.beanType writes to the wallpaper bean
                    // itself and derives it from wallpaperType (0 dynamic, 1 static, else NONE).
                    // The unqualified beanType below is the EventHelper field.
                    item.beanType = when (item.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    bean = item
                    actionType = if (isFromVideo) 7 else 0
                    beanType = beanTypeName
                    fromPage = fromPageName
                },
                object : PayCallback<Int, Int> {
                    // The pay check passed, so the wallpaper is set without an ad.
                    override fun onSuccess(actionType: Int) {
                        performSetWallpaper(holder, item)
                    }

                    // The pay check failed, so the user is offered a rewarded ad, and the
                    // wallpaper is set after it closes.
                    override fun onFailure(actionType: Int) {
                        setWallpaperWithRewardAd(holder, item, isFromVideo)
                    }
                })
        } else {
            performSetWallpaper(holder, item)
        }
    }

    /**
     * Chooses how to set the wallpaper. A dynamic wallpaper follows the video wallpaper service
     * mode, and a static one opens the static setup dialog. A wallpaper type other than 0 or 1
     * does nothing. The holder parameter is not read here.
     */
    private fun performSetWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        when (getWallpaperType()) {
            0 -> when (VideoWallpaperService.getMode()) {
                WallpaperMode.SINGLE -> setSingleWallpaper(item)
                // In multiclass mode the user chooses. Button 1 replaces the current wallpaper
                // with this one alone, and any other button adds it to the multiclass set.
                WallpaperMode.MULTICLASS -> {
                    DialogFactory.Builder(context)
                        .asCustom(
                            SetMultiWallpaperDialog(
                                context
                            ) { _, button ->
                                if (button == 1) {
                                    setSingleWallpaper(item)
                                } else {
                                    MulticlassWallpaperSetHelper.addWallpaper(getActivity(), item)
                                }
                            }).show()
                }
                else -> {
                }
            }

            1 -> WallPaperModuleHelper.showSetupStaticWallpaperDialog(getActivity(), item)
        }
    }

    /**
     * Applies the wallpaper from the local cache when the file exists. Otherwise it downloads with
     * actionType 0, and downloadWallpaper applies the file after the download.
     */
    private fun setSingleWallpaper(item: WallPaperBean) {
        val path = WallPaperModuleHelper.getLocalWallpaperPath(getActivity(), item)
        if (File(path).exists()) {
            WallPaperModuleHelper.applyWallpaper(item, getActivity(), 1, false)
        } else {
            downloadWallpaper(item, 0)
        }
    }

    /**
     * Shows the support-author dialog. Only when the user agrees to play the ad is the progress
     * bar shown and a motivational ad loaded into the page's flDetailVideoAd container. The
     * wallpaper is set only from onAdClosed, so an ad that never closes never sets it.
     */
    private fun setWallpaperWithRewardAd(holder: BaseViewHolder, item: WallPaperBean, isFromVideo: Boolean) {
        WallPaperModuleHelper.showSupportAuthorDialog(getActivity(), EventHelper().apply {
                bean = item
                actionType = if (isFromVideo) 7 else 0
                fromPage = if (getWallpaperType() == 0) PageTag.DYNAMIC_DETAIL.des else if (getWallpaperType() == 1) PageTag.STATIC_DETAIL.des else ""
            },
            object : AdCallback {
                override fun onPlayAd() {
                    UserManager.showProgressBar(StringDecoder.decode(""), 1)
                    // setAlwaysShow builds the slot so it is shown whenever it loads.
                    AdSlot2.Builder(
                        StringDecoder.decode(if (getWallpaperType() == 0) "" else ""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).setAlwaysShow()
                        .setContainer(AdContainer2().apply {
                            bindView(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                        })
                        .setListener(object : AdListener5() {
                            override fun onAdClosed(slot: AdSlot2) {
                                performSetWallpaper(holder, item)
                            }
                        })
                        .build()
                        .loadAd(getActivity())
                }
            })
    }

    /**
     * True only when ads are allowed and the user holds none of the monthly, super or basic VIP
     * tiers. In addition, either the platform code matches 288 or the app's video wallpaper is not
     * active.
     */
    private fun shouldShowRewardAd(): Boolean {
        if (AdManager.canShowAd()) {
            if (!UserManager.hasMonthlyVip() && !UserManager.hasSuperVip() && !UserManager.hasBasicVip()
                && (UserManager.matchesPlatformCode(288) || !WallPaperModuleHelper.isVideoWallpaperActive(getActivity()))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Same as shouldShowRewardAd but without the platform-code exception: an active video
     * wallpaper always removes the charge-animation ad gate.
     */
    private fun shouldShowChargeAd(): Boolean {
        if (AdManager.canShowAd()) {
            if (!UserManager.hasMonthlyVip() && !UserManager.hasSuperVip() && !UserManager.hasBasicVip()
                && !WallPaperModuleHelper.isVideoWallpaperActive(getActivity())
            ) {
                return true
            }
        }
        return false
    }

    fun setLastClickTime(lastClickTime: Long) {
        this.lastClickTime = lastClickTime

    }

    fun getLastClickTime(): Long {
        return lastClickTime

    }

    /**
     * Entry point for the download button. It runs the same analytics and pay-check gate as
     * setWallpaper, with actionType 1 and a download page host. It has no DetailActivity exemption
     * check and records no click interval. Every branch ends in downloadWithPermission.
     */
    fun setWallpaperWithAd(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailLauncher.currentCategory()?.name.toString(),
                item.id.toString(), UserManager.getUserSex(), getPageInfo(),
                if (getWallpaperType() == 0) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )
        val statsEvent = StatsEvent(
            item.id.toString(),
            if (getWallpaperType() == 0) CallStatus.getDynamic() else CallStatus.getStatic(),
            PageHost.getDownload()
        )
        statsEvent.setCategoryId(DetailLauncher.currentCategory()?.id.toString())
        statsEvent.setUserState((if (UserManager.hasAnyVip()) 1 else 0).toString())
        statsEvent.setUserSex(UserManager.getUserSex().toString())
        StatsReporter3.report(statsEvent)
        // Unlike setWallpaper, this gate ignores any ad-free actions on the page.
        if (shouldShowRewardAd()) {
            val beanTypeName = if (getWallpaperType() == 0) StringDecoder.decode("") else if (getWallpaperType() == 1) StringDecoder.decode("") else ""
            val fromPageName = if (getWallpaperType() == 0) StringDecoder.decode("") else if (getWallpaperType() == 1) StringDecoder.decode("") else ""
            getActivity().checkVipAndPay(
                EventHelper().apply {
                    item.beanType = when (item.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    bean = item
                    actionType = 1
                    beanType = beanTypeName
                    fromPage = fromPageName
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(actionType: Int) {
                        downloadWithPermission(holder, item)
                    }

                    override fun onFailure(actionType: Int) {
                        downloadWithRewardAd(holder, item)
                    }
                })
        } else {
            downloadWithPermission(holder, item)
        }

    }

    /**
     * Rewarded-ad fallback for downloads. It has the same dialog, ad slot and container as
     * setWallpaperWithRewardAd, but actionType is 1 and the close handler continues to the
     * permission check.
     */
    private fun downloadWithRewardAd(holder: BaseViewHolder, item: WallPaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(getActivity(),
            EventHelper().apply {
                bean = item
                actionType = 1
                fromPage = if (getWallpaperType() == 0) PageTag.DYNAMIC_DETAIL.des else if (getWallpaperType() == 1) PageTag.STATIC_DETAIL.des else ""
            },
            object : AdCallback {
                override fun onPlayAd() {
                    UserManager.showProgressBar(StringDecoder.decode(""), 1)
                    AdSlot2.Builder(
                        StringDecoder.decode(if (getWallpaperType() == 0) "" else ""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).setAlwaysShow()
                        .setContainer(AdContainer2().apply {
                            bindView(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                        })
                        .setListener(object : AdListener5() {
                            override fun onAdClosed(slot: AdSlot2) {
                                downloadWithPermission(holder, item)
                            }
                        })
                        .build()
                        .loadAd(getActivity())
                }
            })
    }

    /**
     * Asks for the two storage permissions only when they are not both granted. A hint dialog
     * stays up while the system prompt is showing and is dismissed on either outcome. A denial
     * offers a dialog that opens the app's settings page, and the download does not start.
     */
    private fun downloadWithPermission(holder: BaseViewHolder, item: WallPaperBean) {
        if (!PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            val permissionUtils = PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
            permissionUtils.callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    DialogFactory.Builder(getActivity())
                        .asCustom(RequestPermissionDialog(getActivity()).withDialogCallBack {
                            PermissionUtils.launchAppDetailsSettings()
                        }).show()
                }

                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    executeDownload(item, holder)
                }
            })
            permissionUtils.request()
        } else {
            executeDownload(item, holder)
        }
    }

    /**
     * The save callback hides the progress panel on the main thread when the save completes or
     * fails. Each progress tick writes the percentage from progressTextOf into the panel.
     * Wallpaper type 0 saves the video and 1 downloads the image; any other type does nothing.
     */
    private fun executeDownload(item: WallPaperBean, holder: BaseViewHolder) {
        val callBack = object : WallpaperSaver.SaveCallback {
            override fun onComplete() {
                runOnMain {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                runOnMain {
                    hideDownloadProgress()
                }
            }

            override fun onProgress(progress: Int, total: Int) {
                val progressText = progressTextOf(progress, total)
                getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = progressText
            }
        }
        when (getWallpaperType()) {
            0 -> downLoad4Dynamic(holder, item, callBack)
            1 -> downLoad4Static(holder, item, callBack)
        }
    }

    /**
     * The file name is the wallpaper id plus a fixed suffix. If MediaStore already holds that name
     * under type 1, a toast is shown and the panel is hidden without downloading again.
     */
    private fun downLoad4Static(holder: BaseViewHolder, item: WallPaperBean, callBack: WallpaperSaver.SaveCallback) {
        val fileName = item.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallpaperSaver.existsInMediaStore(getActivity(), fileName, 1)) {
            runOnMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperSaver.downloadWallpaper(getActivity(), item, callBack)
        }
    }

    /**
     * Same check as the static path, with MediaStore type 0, but the save goes through
     * saveWallpaper.
     */
    private fun downLoad4Dynamic(holder: BaseViewHolder, item: WallPaperBean, callBack: WallpaperSaver.SaveCallback) {
        val fileName = item.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallpaperSaver.existsInMediaStore(getActivity(), fileName, 0)) {
            runOnMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperSaver.saveWallpaper(getActivity(), item, callBack)
        }
    }

    /**
     * Shows the progress panel and clears any previous percentage. Its hint is picked by type: 0
     * is used by downloadWallpaper, 1 by the gallery saves, and any other value leaves the hint
     * empty. Each lookup goes through the activity, so the hosting layout must contain
     * clDetailDownloadProgress.
     */
    private fun showDownloadProgress(type: Int = 0) {
        getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.VISIBLE
        getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownLoadProgressHint
        ).text = when (type) {
            0 -> {
                StringDecoder.decode("")
            }

            1 -> {
                StringDecoder.decode("")
            }

            else -> ""
        }
    }

    /**
     * Hides the panel and clears both texts, so the next showDownloadProgress starts blank.
     */
    private fun hideDownloadProgress() {
        getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.GONE
        getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownLoadProgressHint
        ).text = ""
    }


    /**
     * Loads only the first image of the group, and does nothing when the group is null or empty,
     * or when the first entry or its URL is null or empty.
     */
    fun loadFirstBigImage(mIv: ImageView, item: WallPaperBean) {
        val imgs = item.imageGroup
        if (imgs != null && imgs.isNotEmpty()) {
            val bigImageBean = imgs[0]
            val imageUrl = bigImageBean?.img_url
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl).into(mIv)
            }
        }
    }

    open fun getActivity(): AppCompatActivity {
        return activity
    }

    open fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    open fun setWallpaperType(type: Int) {
        this.wallpaperType = type
    }

    fun setFromPageInfo(string: String?) {
        this.fromPage = string
    }

    fun updateAdapterMode(value: AdapterMode) {
        this.adapterMode = value
    }

    open fun setAdapterMode(value: AdapterMode) {
        this.adapterMode = value
    }

    /**
     * Counts of 10000 and above are shown in units of ten thousand with two decimals plus a
     * suffix. For example, 12345 becomes 1.2345, which is formatted as 1.23. Counts below that are
     * shown unchanged, so 9999 stays 9999.
     */
    fun setCountText(tvCount: TextView, count: Int) {
        if (count >= 10000) {
            tvCount.text = NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else {
            tvCount.text = "$count"
        }
    }

    /**
     * 加载图片
     */
    fun loadImage(activity: Context, imageView: ImageView, url: String?) {
        // An empty or null URL leaves the ImageView as it was, showing no placeholder or cleared
        // image.
        if (TextUtils.isEmpty(url)) {
            return
        }
        Glide.with(activity).load(url)
            .into(imageView)
    }

    /**
     * 点赞
     */
    fun onLikeClicked(item: WallPaperBean) {
        // Both analytics channels are reported before the login check, so the click is counted
        // even when the user is not logged in.
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailLauncher.currentCategory()?.name.toString(),
                item.id.toString(), pageInfo = getPageInfo()
            )
        )
        val statsEvent = StatsEvent(
            item.id.toString(),
            if (getWallpaperType() == 0) CallStatus.getDynamic() else CallStatus.getStatic(),
            PageHost.getLike()
        )
        statsEvent.setCategoryId(DetailLauncher.currentCategory()?.id.toString())
        statsEvent.setUserState((if (UserManager.hasAnyVip()) 1 else 0).toString())
        statsEvent.setUserSex(UserManager.getUserSex().toString())
        StatsReporter3.report(statsEvent)
        // Without a user config, a login dialog that cannot be cancelled is shown and nothing else
        // happens.
        if (!UserManager.hasUserConfig()) {
            DialogFactory.Builder(getActivity())
                .setCancelable(false)
                .asCustom(
                    LoginDialog(
                        getActivity()
                    )
                )
                .show()
        } else {
            // Toggles based on the bean's current likeStatus, using user action code 1. This
            // method does not change the bean's status or the icon; setLikeIcon has to be called
            // separately.
            if (item.likeStatus) {
                WallPaperModuleHelper.cancelUserAction(1, item.id)
            } else {
                WallPaperModuleHelper.submitUserAction(1, item.id)
            }
        }
    }

    fun setLikeIcon(imageView: ImageView, isLike: Boolean) {
        imageView.setImageResource(
            if (isLike) R.mipmap.ic_like_yes else R.mipmap.ic_like_no
        )
    }

    /**
     * 收藏
     */
    fun onCollectClicked(item: WallPaperBean) {
        // Only the EventTracker channel is reported here, not StatsReporter3, unlike
        // onLikeClicked.
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailLauncher.currentCategory()?.name.toString(),
                item.id.toString(), pageInfo = getPageInfo(),
                wallpaperTypeName = StringDecoder.decode(if (getWallpaperType() == 0) "" else "")
            )
        )
        if (!UserManager.hasUserConfig()) {
            DialogFactory.Builder(getActivity())
                .setCancelable(false)
                .asCustom(
                    LoginDialog(
                        getActivity()
                    )
                )
                .show()
        } else {
            // Toggles based on collectStatus, using user action code 0; as with likes, the bean
            // and icon are not updated here.
            if (item.collectStatus) {
                WallPaperModuleHelper.cancelUserAction(0, item.id)
            } else {
                WallPaperModuleHelper.submitUserAction(0, item.id)
            }
        }
    }

    fun setCollectIcon(imageView: ImageView, isColect: Boolean) {
        imageView.setImageResource(
            if (isColect) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
        )
    }

    /**
     * Shows the tag list parsed from the raw tag string; hidden when there is none.
     */
    fun showTags(recyclerView: RecyclerView, tags: String?) {
        // Starts INVISIBLE, not GONE, so the list keeps its space while hidden. It becomes visible
        // only after the whole string has been parsed without an exception.
        recyclerView.visibility = View.INVISIBLE
        if (tags != null) {
            // Removes two fixed substrings from the raw text before splitting it into parts.
            val cleanedTags = tags.replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "")
            try {
                val tagList = ArrayList<String>()
                for (part in cleanedTags.split(StringDecoder.decode(""))) {
                    // Drops the first and last character of each part. A part shorter than two
                    // characters makes substring throw; the empty catch then leaves the list
                    // invisible, with no partial tags shown.
                    tagList.add(part.substring(1, part.length - 1))
                }
                if (tagList.size > 0) {
                    recyclerView.visibility = View.VISIBLE
                    val tagAdapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
                    // The flexbox manager lays the tags out in rows that wrap and are packed to
                    // the start, instead of in a single scrolling line.
                    val layoutManager = FlexboxLayoutManager(getActivity())
                    layoutManager.flexDirection = FlexDirection.ROW
                    layoutManager.flexWrap = FlexWrap.WRAP
                    layoutManager.justifyContent = JustifyContent.FLEX_START
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = tagAdapter
                    tagAdapter.setList(tagList)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Computes progress as a percentage with two-decimal rounding. For example, 1 of 4 gives 0.25,
     * formatted as 0.25, which becomes 25 and then 25%. Any exception from parsing the formatted
     * number yields an empty string, which blanks the progress text.
     */
    private fun progressTextOf(
        progress: Int,
        total: Int
    ): String {
        val progressFloat = progress / total.toFloat()
        var result = ""
        try {
            result = (NumberUtils.format(progressFloat, 2).toFloat() * 100).toInt().toString() + "%"
        } catch (e: Exception) {

        }
        return result
    }

    fun getPageInfo(): String {
        return fromPageInfo
    }

    fun getAdapterMode(): AdapterMode {
        return adapterMode
    }

    open fun getWallpaperType(): Int {
        return wallpaperType
    }

    fun getFromPage(): String? {
        return fromPage
    }

    //下载壁纸
    private fun downloadWallpaper(item: WallPaperBean, actionType: Int) {
        //显示下载进度
        showDownloadProgress(0)
        DownloadHelper.download(getActivity(), item, object : LoadListener<WallPaperBean> {
            override fun onSuccess(bean: WallPaperBean) {
                hideDownloadProgress()
                // 该壁纸的页面仍在屏幕上（滑动中可能只显示一部分）才设置
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // Finds the page by id and not by bean identity. An id missing from the data gives
                // -1, which falls outside any visible range starting at 0 or later.
                val position = data.indexOfFirst { it.id == bean.id }
                // Skips the action when the page has been scrolled out of view or the activity has
                // been destroyed during the download. The progress panel is hidden in either case.
                if (position !in lm.findFirstVisibleItemPosition()..lm.findLastVisibleItemPosition() || getActivity().isDestroyed) {
                    return
                }
                val path =
                    WallPaperModuleHelper.getLocalWallpaperPath(
                        getActivity(),
                        bean
                    )
                // The file is checked again after a successful download, and nothing happens if it
                // is still missing.
                if (File(path).exists()) {
                    when (actionType) {
                        0 -> {//直接设置壁纸
                            WallPaperModuleHelper.applyWallpaper(
                                bean,
                                getActivity(),
                                1,
                                false
                            )
                        }

                        1 -> {
                            ChargeManager.saveChargeAnim(getActivity(), bean)
                            WallPaperModuleHelper.onSetSuccess(
                                getActivity(),
                                SetSuccessScene.CHARGE_ANIM,
                                bean,
                                AppInfoProvider.provide(getActivity())
                            )
                        }

                        2 -> {
                            CalendarWallpaperManager.saveWallPaper(getActivity(), bean)
                            WallPaperModuleHelper.onSetSuccess(
                                getActivity(),
                                SetSuccessScene.DECORATE_WALLPAPER,
                                bean,
                                AppInfoProvider.provide(getActivity())
                            )
                        }
                    }
                }
            }

            override fun onProgress(progress: Int, total: Int) {
                //下载进度
                val progressText = progressTextOf(progress, total)
                getActivity().findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = progressText
            }

            // A cancelled download only hides the panel; no action is run.
            override fun onCancel() {
                hideDownloadProgress()
            }
        })
    }

    fun setCollectCountText(tvCount: TextView, count: Int) {
        if (count >= 10000) {
            //保留两位小数
            tvCount.text = NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else {
            tvCount.text = "$count"
        }
    }

    /**
     * Hook for subclasses that need vertical scroll offsets; the base class ignores them.
     */
    open fun onScrolled(dy: Int) {

    }

    /**
     * Returns the milliseconds since the previous click and moves the reference time to now. If
     * the clock has not moved forward (duration 0 or less), it returns -1 and keeps the old
     * reference.
     */
    fun consumeClickInterval(): Long {
        val currentTimeMillis = System.currentTimeMillis()
        val duration = currentTimeMillis - lastClickTime
        if(duration > 0){
            lastClickTime = currentTimeMillis
            return duration
        }
        return -1L
    }

    /**
     * Hook for subclasses to reset per-page state; the base class has none.
     */
    open fun clearState() {

    }

    /**
     * Entry point for the charge-animation action, using actionType 2. It reports only to
     * EventTracker and has no click interval. The gate is shouldShowChargeAd, so it skips the
     * platform-code exception and any page ad-free actions.
     */
    fun setChargeWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailLauncher.currentCategory()?.name.toString(),
                item.id.toString(), UserManager.getUserSex(), getPageInfo()
            )
        )
        if (shouldShowChargeAd()) {
            val beanTypeName = if (getWallpaperType() == 0) StringDecoder.decode("") else if (getWallpaperType() == 1) StringDecoder.decode("") else ""
            val fromPageName = if (getWallpaperType() == 0) StringDecoder.decode("") else if (getWallpaperType() == 1) StringDecoder.decode("") else ""
            getActivity().checkVipAndPay(
                EventHelper().apply {
                    item.beanType = when (item.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    bean = item
                    actionType = 2
                    beanType = beanTypeName
                    fromPage = fromPageName
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(actionType: Int) {
                        chargeWithOverlayPermission(holder, item)
                    }

                    override fun onFailure(actionType: Int) {
                        setChargeWithRewardAd(holder, item)
                    }
                })
        } else {
            chargeWithOverlayPermission(holder, item)
        }
    }

    /**
     * Same rewarded-ad fallback as the other flows, but the ad slot identifier does not depend on
     * the wallpaper type.
     */
    private fun setChargeWithRewardAd(holder: BaseViewHolder, item: WallPaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(getActivity(),
            EventHelper().apply {
                bean = item
                actionType = 2
                fromPage = if (getWallpaperType() == 0) PageTag.DYNAMIC_DETAIL.des else if (getWallpaperType() == 1) PageTag.STATIC_DETAIL.des else ""
            },
            object : AdCallback {
                override fun onPlayAd() {
                    UserManager.showProgressBar(StringDecoder.decode(""), 1)
                    AdSlot2.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).setAlwaysShow()
                        .setContainer(AdContainer2().apply {
                            bindView(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                        })
                        .setListener(object : AdListener5() {
                            override fun onAdClosed(slot: AdSlot2) {
                                chargeWithOverlayPermission(holder, item)
                            }
                        })
                        .build()
                        .loadAd(getActivity())
                }
            })
    }

    /**
     * The charge animation needs the draw-over-other-apps permission from Android M onward; below
     * M it is applied directly. When the permission is missing, a dialog explains it first, and
     * the system request is made only after the user confirms.
     */
    private fun chargeWithOverlayPermission(holder: BaseViewHolder, item: WallPaperBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                applyChargeAnimation(item)
            } else {
                DialogFactory.Builder(getActivity())
                    .asCustom(
                        RequestFloatPermissionDialog(getActivity(), object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                            override fun onConfirm() {
                                // Marks the next foreground ad to be skipped before the overlay
                                // permission request is made.
                                AppForegroundAdManager.markSkipNextAd()
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        applyChargeAnimation(item)
                                    }

                                    // A denial ends the flow silently, with no retry or hint.
                                    override fun onDenied() {
                                    }
                                })
                            }
                        })
                    ).show()
            }
        } else {
            applyChargeAnimation(item)
        }
    }

    /**
     * Uses the cached file when present. Otherwise it downloads with actionType 1, so
     * downloadWallpaper saves the charge animation after the download.
     */
    private fun applyChargeAnimation(item: WallPaperBean) {
        val path = WallPaperModuleHelper.getLocalWallpaperPath(getActivity(), item)
        if (File(path).exists()) {
            ChargeManager.saveChargeAnim(getActivity(), item)
            WallPaperModuleHelper.onSetSuccess(
                getActivity(),
                SetSuccessScene.CHARGE_ANIM,
                item,
                AppInfoProvider.provide(getActivity())
            )
        } else {
            downloadWallpaper(item, 1)
        }
    }

    /**
     * Reports the click, then opens the share dialog for this wallpaper and its current type. The
     * holder parameter is not read.
     */
    fun reportAndOpenDetail(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = item.id.toString()
            )
        )
        WallPaperModuleHelper.showShareDialog(getActivity(), item, getWallpaperType())
    }

    fun openMulticlassWallpaper(item: WallPaperBean) {
        MulticlassWallpaperAct.openWithBean(getActivity(), item)
    }

    /**
     * Reports the action, then hands the wallpaper to DecorateDetailActivity. This adapter applies
     * nothing itself.
     */
    fun setDecorateWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = item.id.toString(),
                pageInfo = getPageInfo()
            )
        )
        DecorateDetailActivity.start(getActivity(), item)
    }

}
