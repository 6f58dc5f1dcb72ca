/*
 * Decides how a magic wallpaper gets applied, putting a pay check and a rewarded ad in front of it
 * for users who qualify. applyMagicWallpaper is the entry point. When canShowRewardAd allows it,
 * the pay check runs first, and a failure falls back to showRewardAd, whose reward or close then
 * reaches setMagicWallpaper; otherwise the call goes straight to setMagicWallpaper. That step
 * either saves prefs and reports success when the live wallpaper is already active, or starts a
 * setup activity through startMagicWallpaperService. showSuccessDialog uses the same
 * active-or-start split but shows a dialog instead of reporting success.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object MagicWallpaperHelper {

    /**
     * Shows the support-author dialog. Only its onPlayAd callback creates and loads the rewarded
     * ad, and the progress bar stays up until the ad is rewarded, closed or fails.
     */
    private fun showRewardAd(activity: Activity, bean: MagicBean, group: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            actionType = 6
            fromPage = StringDecoder.decode("")
        }, object : AdCallback {
            override fun onPlayAd() {
                // 记录激励广告查看
                UserManager.showProgressBar(StringDecoder.decode(""), 1)
                // 创建广告槽并展示
                AdSlot2.Builder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                ).setAlwaysShow()
                    .setPreload()
                    .setListener(object : AdListener5() {
                        // Set in onAdRewarded so that a later onAdClosed does not call
                        // setMagicWallpaper a second time. Without it, a reward followed by a
                        // close would apply the wallpaper twice.
                        private var rewarded = false

                        override fun onAdShow(slot: AdSlot2) {
                            // 广告展示

                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    eventType = StringDecoder.decode(""),
                                    matter = StringDecoder.decode(""),
                                    functionName = StringDecoder.decode(""),
                                    sceneParams = StringDecoder.decode("")
                                )
                            )
                        }

                        // Closing the ad before any reward still applies the wallpaper, so closing
                        // and rewarding both lead to setMagicWallpaper exactly once.
                        override fun onAdClosed(slot: AdSlot2) {
                            // 广告关闭
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    eventType = StringDecoder.decode(""),
                                    matter = StringDecoder.decode(""),
                                    mark = StringDecoder.decode(""),
                                    functionName = StringDecoder.decode(""),
                                    sceneParams = StringDecoder.decode("")
                                )
                            )
                            UserManager.hideProgressBar()
                            if (!rewarded) setMagicWallpaper(activity, bean)
                        }

                        override fun onAdRewarded(slot: AdSlot2) {
                            // 广告奖励发放成功
                            UserManager.hideProgressBar()
                            rewarded = true
                            setMagicWallpaper(activity, bean)
                        }

                        // On failure only the progress bar is hidden: the wallpaper is not applied
                        // and the ad is not retried.
                        override fun onAdFailed(slot: AdSlot2) {
                            // 广告加载失败
                            UserManager.hideProgressBar()
                        }
                    }).build().loadAd(activity)
            }
        })
    }

    /**
     * If the live wallpaper is already active, saves prefs and reports success through
     * onSetSuccess with the MAGIC_WALLPAPER scene and the activity's page tag. Otherwise it starts
     * the service setup, and nothing is reported here.
     */
    private fun setMagicWallpaper(activity: Activity, bean: MagicBean) {
        if (WallpaperPathManager.isLiveWallpaperActive(activity.applicationContext)) {
            WallpaperPathManager.saveWallpaperPrefs()
            WallPaperModuleHelper.onSetSuccess(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                AppInfoProvider.getPageTag(activity)
            )
        } else {
            startMagicWallpaperService(activity)
        }
    }

    /**
     * True only when ads are allowed, the user holds none of the three VIP tiers, and either the
     * platform code matches 288 or live set is disabled. Example: a non-VIP user with ads allowed,
     * a platform code other than 288 and live set enabled gets false, so applyMagicWallpaper skips
     * both payment and the ad.
     */
    private fun canShowRewardAd(): Boolean {
        if (AdManager.canShowAd()) {
            if (!UserManager.hasBasicVip() && !UserManager.hasMonthlyVip() && !UserManager.hasSuperVip()
                && (UserManager.matchesPlatformCode(288) || !WallPaperModuleHelper.isLiveSetEnabled())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Preloads a full-screen ad, puts MagicService's component into the intent as an extra, and
     * calls markSkipNextAd before the launch. Request code 300 identifies this launch in the
     * activity's onActivityResult.
     */
    fun startMagicWallpaperService(activity: Activity) {
        //提前预加载广告
        FullAdHelper.preloadFullAd(activity)
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(
                activity.application,
                MagicService::class.java
            )
        )
        AppForegroundAdManager.markSkipNextAd()
        activity.startActivityForResult(intent, 300)
    }

    /**
     * A successful pay check applies the wallpaper directly, and any failure code falls back to
     * the rewarded-ad dialog.
     */
    fun applyMagicWallpaper(activity: Activity, bean: MagicBean, group: ViewGroup) {
        if (canShowRewardAd()) {
            activity.checkVipAndPay(
                EventHelper().apply {
                    this.bean = bean
                    actionType = 6
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                }, object : PayCallback<Int, Int> {
                    override fun onSuccess(code: Int) {
                        setMagicWallpaper(activity, bean)
                    }

                    override fun onFailure(code: Int) {
                        showRewardAd(activity, bean, group)
                    }
                })
        } else {
            setMagicWallpaper(activity, bean)
        }

    }

    /**
     * When the live wallpaper is active, saves prefs and shows a success dialog that cannot be
     * cancelled. When it is not, starts the service setup again.
     */
    fun showSuccessDialog(activity: Activity, bean: MagicBean) {
        if (WallpaperPathManager.isLiveWallpaperActive(activity.applicationContext)) {
            // 保存壁纸
            WallpaperPathManager.saveWallpaperPrefs()
            DialogFactory.DialogBuilder(activity).setCancelable(false)
                .setCustomDialog(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode("")
                    )
                ).show()
        } else {
            // 启动魔法壁纸
            startMagicWallpaperService(activity)
        }
    }
}
