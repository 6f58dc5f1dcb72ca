/*
 * Picks how a landing-page wallpaper gets applied. When canShowRewardAd holds, a VIP/payment check
 * runs first; if it fails, the user is offered a rewarded ad whose reward or close leads to
 * applyWallpaper. Both applyWallpaper and showSetSuccessDialog first check LandingStats.isAllowed.
 * When that fails, they call startWallpaperService instead. When it passes, they record a click
 * and a show, then report success or open the success dialog. The object holds no state of its
 * own; each ad listener keeps its own rewarded flag.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.checkVipAndPay
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 落地页设置壁纸通用帮助类。
 */
object LandingSetWallpaperHelper {

    /**
     * Applies the wallpaper at once when no reward ad may be offered. Otherwise checkVipAndPay
     * decides: onSuccess applies directly, and onFailure falls back to the reward-ad dialog.
     */
    fun setWallpaperWithAd(
        activity: Activity,
        bean: LandingBean,
        elementGroup: LandingElementGroupBean,
        containerView: ViewGroup
    ) {
        if (canShowRewardAd()) {
            activity.checkVipAndPay(
                EventHelper().apply {
                    this.bean = bean
                    // Uses the same actionType 8 as the event built in showRewardAd.
                    this.actionType = 8
                    this.beanType = wx1.崈嬫嬫嬫橣("")
                    this.fromPage = wx1.崈嬫嬫嬫橣("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(params: Int) {
                        applyWallpaper(activity, bean, elementGroup)
                    }

                    override fun onFailure(params: Int) {
                        showRewardAd(activity, bean, elementGroup, containerView)
                    }
                })
            // Returning here keeps the direct apply below from also running while the payment
            // check is still pending.
            return
        }
        applyWallpaper(activity, bean, elementGroup)
    }

    /**
     * Shows the support-author dialog. A rewarded slot is built, preloaded and loaded into
     * containerView only when the dialog's onPlayAd fires.
     */
    private fun showRewardAd(
        activity: Activity,
        bean: LandingBean,
        elementGroup: LandingElementGroupBean,
        containerView: ViewGroup
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = 8
                this.fromPage = wx1.崈嬫嬫嬫橣("")
            },
            object : AdCallback {
                override fun onPlayAd() {
                    // The progress bar stays up until the reward, close or failure callback hides
                    // it.
                    UserManager.showProgressBar(wx1.崈嬫嬫嬫橣(""), 1)
                    AdSlot2.Builder(wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), AdType.MOTIVATIONAL)
                        .setAlwaysShow()
                        .setPreload()
                        .setContainer(AdContainer2(containerView))
                        .setListener(object : AdListener5() {
                            // Set on reward so that onAdClosed does not apply the wallpaper a
                            // second time. Each onPlayAd creates a new listener, so every ad play
                            // starts with false.
                            private var rewarded = false

                            override fun onAdShow(slot: AdSlot2) {
                                EventTracker.report(
                                    wx1.崈嬫嬫嬫橣(""),
                                    EventTracker.createEvent(
                                        wx1.崈嬫嬫嬫橣(""),
                                        wx1.崈嬫嬫嬫橣(""),
                                        elementType = wx1.崈嬫嬫嬫橣(""),
                                        state = wx1.崈嬫嬫嬫橣("")
                                    )
                                )
                            }

                            override fun onAdRewarded(slot: AdSlot2) {
                                UserManager.hideProgressBar()
                                rewarded = true
                                applyWallpaper(activity, bean, elementGroup)
                            }

                            override fun onAdClosed(slot: AdSlot2) {
                                EventTracker.report(
                                    wx1.崈嬫嬫嬫橣(""),
                                    EventTracker.createEvent(
                                        wx1.崈嬫嬫嬫橣(""),
                                        wx1.崈嬫嬫嬫橣(""),
                                        wx1.崈嬫嬫嬫橣(""),
                                        wx1.崈嬫嬫嬫橣(""),
                                        wx1.崈嬫嬫嬫橣("")
                                    )
                                )
                                UserManager.hideProgressBar()
                                // Closing without a reward still applies the wallpaper; after a
                                // reward, the apply has already run in onAdRewarded.
                                if (!rewarded) applyWallpaper(activity, bean, elementGroup)
                            }

                            // A failed load only hides the progress bar; the wallpaper is not
                            // applied and nothing is reported.
                            override fun onAdFailed(slot: AdSlot2) {
                                UserManager.hideProgressBar()
                            }
                        })
                        .build()
                        .loadAd(activity)
                }
            })
    }

    /**
     * Counters and onSetSuccess run only on the allowed path; a disallowed call skips both and
     * launches the service flow instead.
     */
    private fun applyWallpaper(
        activity: Activity,
        bean: LandingBean,
        elementGroup: LandingElementGroupBean
    ) {
        if (!LandingStats.isAllowed(activity.applicationContext)) {
            startWallpaperService(activity)
            return
        }
        LandingStats.recordClick()
        LandingStats.recordShow()

        WallPaperModuleHelper.onSetSuccess(
            activity,
            SetSuccessScene.GRAVITY_WALLPAPER,
            bean,
            AppInfoProvider.getPageTag(activity),
        )
    }

    /**
     * Preloads a full-screen ad, then starts an activity for result with request code 400, passing
     * LandingService's component name as an extra. The result arrives in the caller's
     * onActivityResult under that code.
     */
    fun startWallpaperService(activity: Activity) {
        FullAdHelper.preloadFullAd(activity)
        val intent = Intent(wx1.崈嬫嬫嬫橣("")).apply {
            putExtra(wx1.崈嬫嬫嬫橣(""),
                ComponentName(activity.application, LandingService::class.java))
        }
        // The skip mark is set before the launch, so it is in place before the app leaves the
        // foreground.
        AppForegroundAdManager.markSkipNextAd()
        activity.startActivityForResult(intent, 400)
    }

    /**
     * Returns true only if ads are allowed, the user holds none of the three VIP tiers, and either
     * the platform code matches 288 or live setting is disabled. Example: a non-VIP user with live
     * setting enabled and another platform code gets false, so setWallpaperWithAd applies
     * directly.
     */
    private fun canShowRewardAd(): Boolean {
        if (!AdManager.canShowAd()) return false
        // 广告可用且用户无任何会员时，再按平台码或动态设置开关决定
        if (!UserManager.hasBasicVip() &&
                !UserManager.hasMonthlyVip() &&
                !UserManager.hasSuperVip()) {
            return UserManager.matchesPlatformCode(288) ||
                !WallPaperModuleHelper.isLiveSetEnabled()
        }
        // Any one VIP tier skips the ad flow entirely.
        return false
    }

    /**
     * 允许时记录并弹出设置成功弹窗，否则跳转到系统动态壁纸设置。
     */
    fun showSetSuccessDialog(activity: Activity) {
        if (!LandingStats.isAllowed(activity.applicationContext)) {
            startWallpaperService(activity)
            return
        }
        LandingStats.recordClick()
        LandingStats.recordShow()
        // The dialog is non-cancelable, so the user must close it through the dialog's own
        // controls.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setCustomDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, wx1.崈嬫嬫嬫橣("")))
            .show()
    }

}
