/*
 * Manages the home-screen pop-ups for MainActivity: a guide/subject decision, an ad gated on two
 * flags, a random insert ad, and a chain of KuYin dialogs driven by network replies. onResumed
 * sets resumed and enableGuideAndTryAd sets guideAllowed, and both call tryShowAd, so the ad shows
 * once both are set, whichever comes first. The KuYin chain starts from an order-status reply that
 * is not paid and leads to a fail, success or opened dialog. The success dialog first waits for
 * the VIP day count, and closing it opens the guide dialog.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import org.json.JSONObject

import unnamed.AdDisplayManager
import unnamed.AdSlot2
import unnamed.AdStateListener
import unnamed.DialogDecoration
import unnamed.DialogFactory
import unnamed.JsonRequestSender2
import unnamed.KuYinBlockChecker
import unnamed.KuYinCallback
import unnamed.NetRequest
import unnamed.PopRefreshEvent
import unnamed.SimCardChecker
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 首页弹窗管理
 */
class MainPopHelper(var activity: MainActivity) {
    /**
     * One of the two gates tryShowAd checks; it is set here and never cleared.
     */
    var resumed = false
    /**
     * The second gate; every outcome of showGuideOrSubject sets it, including the subject dialog
     * closing or an exception.
     */
    var guideAllowed = false

    fun showGuideOrSubject() {
        val launchPlan = UserManager
        // Since && binds tighter than ||, this reads as (IAA mode and SIM ready) or subject not
        // blocked.
        if (launchPlan.isIaaMode() && SimCardChecker.isSimReady() || !isSubjectBlocked()) {
            enableGuideAndTryAd()
            return
        }
        try {
            // Indexing an empty fragment list throws, which the catch below turns into the normal
            // guide path.
            if (activity.getFragments()[0] !is MainFragment) {
                enableGuideAndTryAd()
                return
            }
            if (launchPlan.isLoggedIn()) {
                enableGuideAndTryAd()
                return
            }
            // The subject dialog is considered only on launch count 2 and when
            // matchesPlatformKind(316) holds.
            if (launchPlan.getLaunchCount() != 2 || !launchPlan.matchesPlatformKind(316)) {
                enableGuideAndTryAd()
                return
            }

            // Here the guide gate opens only from the dialog's close callback, so the ad waits
            // until the user dismisses it.
            DialogFactory.DialogBuilder(activity)
                .setDecoration(DialogDecoration())
                .setBackgroundColor(Color.parseColor(StringCodec.decode("")))
                .setView(GuideWallpaperSubjectDialog(activity, object : GuideWallpaperSubjectDialog.CloseCallback {
                    override fun close() {
                        enableGuideAndTryAd()
                    }
                })).show()
        } catch (e: Exception) {
            // Any failure while checking or building the dialog still opens the gate, so the ad
            // flow cannot stall here.
            enableGuideAndTryAd()
        }
    }

    /**
     * Called for the SHOW_FAILED, FINISH and CLOSE ad states; the body does nothing.
     */
    fun onAdDismissed() {
    }

    fun onResumed() {
        resumed = true
        tryShowAd()
    }

    fun onPopRefresh(popRefreshEvent: PopRefreshEvent) {
        // Only events for the main page are logged; others are ignored.
        if (popRefreshEvent.pageInfo == PageTag.MAIN.info) {
            Tag.logWithTag(StringCodec.decode(""))
        }
    }

    fun maybeShowInsertAd() {
        // Skips loading when another activity is in front, so the insert ad is not shown over a
        // different screen.
        if (BaseActivity.getCurrentActivity<BaseActivity>() != activity) {
            return
        }
        val adConfig: InnerAdConfigBean? = AdManager.adConfig
        // Falls back to 50 when the config or its probability field is null.
        val prob = adConfig?.queryIndexShowProbability ?: 50
        // The value is in 0..99, so a probability of 30 shows the ad for values 0..29, about 30%
        // of calls; 0 never shows and 100 or more always shows.
        val value = (Math.random() * 100.0).toInt()
        Tag.logWithTag(StringCodec.decode("") + value + StringCodec.decode("") + prob)
        if (value < prob) {
            AdSlot2.Builder(StringCodec.decode(""), StringCodec.decode(""), AdType.INSERT)
                .setAlwaysShow()
                .build()
                .loadAd(activity)
        }
    }

    private fun isSubjectBlocked(): Boolean {
        return false
    }

    private fun tryShowAd() {
        Tag.logWithTag(StringCodec.decode("") + resumed + StringCodec.decode("") + guideAllowed + " ")
        if (!resumed) return
        if (!guideAllowed) return
        // VIP users and a pending gift guide skip the ad, but both flags stay set, so every later
        // onResumed checks again and may call showAd.
        if (UserManager.hasAnyVip() || NewUserGiftManage.shouldShowGiftGuide()) return

        AdDisplayManager.showAd(activity, object : AdStateListener {
            override fun onAdStateChanged(ase: AdStateEnum) {
                when (ase) {
                    AdStateEnum.SHOW_FAILED, AdStateEnum.FINISH, AdStateEnum.CLOSE -> onAdDismissed()
                    else -> {
                    }
                }
            }
        })
    }

    private fun enableGuideAndTryAd() {
        guideAllowed = true
        tryShowAd()
    }

    private fun checkKyOrderStatus() {
        JsonRequestSender2().fetchOrderStatus(object : NetRequest.NetRequestListener {

            override fun onSuccess(json: JSONObject?) {
                val parsed = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringCodec.decode("")),
                        KyOrderBean::class.java
                    )
                }
                // A null reply, an unparsed body or any status other than 1 counts as unpaid and
                // leads to the KuYin dialog; onFailure2 ignores failures.
                val paid = parsed != null && parsed.orderStatus == 1
                if (!paid) {
                    Tag.logWithTag(StringCodec.decode("") + parsed?.orderStatus)
                    showKuYinIfNeeded()
                }
            }

            override fun onFailure2(json: JSONObject?) {}
        })
    }

    private fun openKYOpened() {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setView(KYOpenedDialog(activity) {
            }).show()
    }

    private fun openKYSuccess() {
        // The success dialog appears only after the VIP day count loads and is positive.
        fetchKyDay { dayCount ->
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setView(KYSuccessDialog(activity) {
                    showKYGuide()
                }.apply { this.dayNum = dayCount })
                .show()
        }
    }

    private fun showKuYinIfNeeded() {
        Tag.logWithTag(StringCodec.decode("") + UserManager.isFirstDay() + StringCodec.decode("") + KuYinBlockChecker.isBlocked())
        // Nothing is shown on the user's first day or while KuYinBlockChecker reports blocked.
        if (UserManager.isFirstDay()) return
        if (KuYinBlockChecker.isBlocked()) return
        DialogFactory.DialogBuilder(activity)
            .setView(KuYinDialog(activity, object : KuYinCallback {
                override fun fail() {
                    openKYFail()
                }

                override fun success() {
                    openKYSuccess()
                }

                // Dismissing the KuYin dialog opens the non-cancelable opened dialog.
                override fun onDismiss() {
                    openKYOpened()
                }
            })).show()
    }

    private fun openKYFail() {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setView(KYFailDialog(activity) {
            }).show()
    }

    private fun showKYGuide() {
        // The guide needs the activity started and MainFragment as the first fragment; the pager
        // jumps to page 0 without animation before it shows.
        if (activity.isStartedState() && activity.getFragments()[0] is MainFragment) {
            activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setView(KYGuideDialog(activity))
                .show()
        }
    }

    private fun fetchKyDay(onDayLoaded: (Int) -> Unit) {
        // The progress bar is hidden on both success and failure.
        UserManager.showProgressBar(activity = activity)
        JsonRequestSender2().fetchVipInfo(object : NetRequest.NetRequestListener {
            override fun onSuccess(data: JSONObject?) {
                UserManager.hideProgressBar(activity)
                // User info is refreshed on every successful VIP reply, even when no day count
                // follows.
                UserManager.fetchUserInfo()
                // A missing or non-positive day skips the callback, so no success dialog appears;
                // day 3 calls onDayLoaded(3).
                val data1 =
                    data?.let { GsonUtils.fromJson(it.optString(StringCodec.decode("")), KyVipBean::class.java) }
                (data1?.day ?: 0).takeIf { it > 0 }?.let(onDayLoaded)
            }

            override fun onFailure2(json: JSONObject?) {
                UserManager.hideProgressBar(activity)
            }
        })
    }

}
