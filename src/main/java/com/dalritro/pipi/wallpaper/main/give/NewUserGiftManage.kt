/*
 * Keeps the state of a new-user gift task in a singleton and drives its home-screen float view,
 * dialogs and rewarded ads. Gate checks combine VIP status, ad availability, the remote
 * showNewUserGift flag and a persisted shown flag before any entry, guide or float view appears.
 * onHomeViewAttached must run first to bind the float view. Until then attachScrollListener,
 * showFloatViewIfNeeded and hideFloatView do nothing, and hiding drops the view reference again.
 * Network callbacks fill giftBean and giftUserInfo, which getRemainingNum, checkTaskFinished and
 * the activity-user getters read, with fallbacks when no response has arrived. As a scroll
 * listener it reacts to RecyclerView scroll states through a handler bound to the looper of the
 * thread that first touches the object.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdContainer2
import unnamed.AdDialogLauncher
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.CustomToast
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.ViewAnimator

/**
 * The object keeps a reference to a home View in rewardView, and hideRewardView is the only place
 * that releases it.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    /**
     * Looper.myLooper() is null on a thread without a looper, so the !! throws if the object is
     * first used from such a thread. postDelayed and removeCallbacksAndMessages in
     * onScrollStateChanged both act on this one queue.
     */
    private val mainHandler = Handler(Looper.myLooper()!!)
    /**
     * Preference key for the persisted flag that isGiftShown reads and markGiftShown writes. Once
     * set it stays true, since nothing here writes false.
     */
    private val giftShownKey = StringCodec.decode("")
    private var rewardView: View? = null
    /**
     * Last parsed task response. It is null until requestNewUserGift succeeds, and also when the
     * response body was null.
     */
    private var giftBean: NewUserGiftBean? = null
    /**
     * Wall-clock time of the last successful refreshGiftInfo response, used for its 10-second
     * throttle. Failures leave it unchanged, so the next call retries.
     */
    private var lastFetchTime = 0L
    private var giftUserInfo: GiftUserInfo? = null

    private fun onCloseClick(view: View) {
        NewUserGiftManage.hideFloatView()
    }

    /**
     * Tapping the float view logs an event and opens the gift dialog over whatever activity is on
     * top at that moment.
     */
    private fun onRewardViewClick(view: View) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        val activity = ActivityUtils.getTopActivity()
        NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.FloatView)
    }

    /**
     * Status code 2 counts as finished. With no bean the comparison is null == 2, which is false.
     */
    private fun checkTaskFinished(): Boolean {
        return giftBean?.taskStatus == 2
    }

    /**
     * Refreshes giftBean from the server, then asks UserManager to fetch user info again. A
     * failure keeps the old bean, while a null response clears it.
     */
    private fun requestNewUserGift() {
        val jsonObject = JSONObject().apply {
            put(StringCodec.decode(""), StringCodec.decode(""))
            put(StringCodec.decode(""), 0)
        }
        JsonRequestSender2().sendThirdPayloadCommand(jsonObject, object : NetRequest.NetRequestListener {
            override fun onSuccess(jsonObject: JSONObject?) {
                val newUserGiftBean = if (jsonObject == null) {
                    null
                } else {
                    // The payload arrives as a JSON string inside one field of the response and is
                    // parsed a second time with Gson.
                    GsonUtils.fromJson(
                        jsonObject.optString(StringCodec.decode("SVBHVA==")),
                        NewUserGiftBean::class.java
                    )
                }
                giftBean = newUserGiftBean
                UserManager.fetchUserInfo()
            }

            override fun onFailure2(jsonObject: JSONObject?) {
            }
        })
    }

    /**
     * Non-cancelable, so the dialog closes only through its own controls. closeCallBack runs from
     * the dialog's close callback.
     */
    fun showNewUserGiftDialog(activity: Activity, triggerSource: TriggerSource, closeCallBack: () -> Unit = {}) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setContent(NewUserGiftDialog(activity, triggerSource) { closeCallBack() })
            .show()
    }

    /**
     * Loads and shows a rewarded ad. adView, if given, is shown while loading and hidden once the
     * ad loads or fails. With taskUpdate the task data is fetched again after the ad loads, and
     * onClose receives checkTaskFinished as it stands when the ad closes, which can be before that
     * request returns.
     */
    fun loadRewardAd(
        activity: Activity,
        positionId: String,
        abTestType: String,
        adView: View? = null,
        taskUpdate: Boolean = false,
        onClose: (Boolean) -> Unit
    ) {
        adView?.visibility = View.VISIBLE
        AdSlot2.Builder(positionId, abTestType, AdType.MOTIVATIONAL)
            .setAlwaysShow()
            .setContainer(AdContainer2())
            .setListener(object : AdListener5() {
                // Lives in the listener object, so each loadRewardAd call tracks its own ad.
                private var rewardSucceed: Boolean = false

                override fun onAdLoaded(adSlot: AdSlot2) {
                    // On special channels, preloads three further ad placements against the
                    // current top activity.
                    if (AdManager.isSpecialChannel()) {
                        val topActivity = ActivityUtils.getTopActivity()
                        AdSlot2.Builder(AdTag.AD_22020)
                            .setPreload()
                            .setAlwaysShow()
                            .build()
                            .loadAd(topActivity)
                        AdDialogLauncher.loadAd(topActivity, AdTag.AD_11006)
                        AdSlot2.Builder(AdTag.AD_20004)
                            .setPreload()
                            .setAlwaysShow()
                            .build()
                            .loadAd(topActivity)
                    }
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            abTestType,
                            action = StringCodec.decode("")
                        )
                    )
                    adView?.visibility = View.GONE
                    rewardSucceed = true
                    CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                    if (taskUpdate) {
                        requestNewUserGift()
                    }
                }

                override fun onAdClicked(adSlot: AdSlot2) {
                }

                // onAdFailed itself does not call onClose.
                override fun onAdFailed(adSlot: AdSlot2) {
                    adView?.visibility = View.GONE
                    ToastUtils.showLong(StringCodec.decode(""))
                }

                override fun onAdClosed(adSlot: AdSlot2) {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            abTestType,
                            StringCodec.decode(""),
                            StringCodec.decode("")
                        )
                    )
                    // Only report back when the reward was actually earned
                    if (rewardSucceed) {
                        onClose(checkTaskFinished())
                    }
                }

                override fun onAdRewarded(adSlot: AdSlot2) {
                    rewardSucceed = true
                }
            })
            .build()
            .loadAd(activity)
    }

    fun showRewardDialog(activity: Activity, rewardType: RewardType) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setContent(NewUserRewardDialog(activity, rewardType))
            .show()
    }

    /**
     * The entry shows only for non-VIP users who can see ads, when the config flag is not 0 and
     * the wallpaper count is exactly 1. For example, a count of 0 or 2 hides it. A null config
     * passes the flag check, because null == 0 is false.
     */
    fun shouldShowGiftEntry(): Boolean {
        if (UserManager.hasBasicVip() || !AdManager.canShowAd() || AdManager.getAdConfig()?.showNewUserGift == 0 || WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) != 1) {
            return false
        }
        return true
    }

    /** Claims the week VIP of the new-user reward; the server grants it, then the user info is fetched again. */
    fun receiveWeekVip() {
        JsonRequestSender2().sendReport(object : NetRequest.NetRequestListener {
            override fun onSuccess(jsonObject: JSONObject?) {
                UserManager.fetchUserInfo()
            }

            override fun onFailure2(jsonObject: JSONObject?) {
            }
        })
    }

    /**
     * Returns -1 when no task data has loaded, otherwise needNum minus completeNum. For example, 5
     * needed and 2 done gives 3. The result is not clamped, so a completeNum above needNum yields
     * a negative number.
     */
    fun getRemainingNum(): Int {
        if (giftBean == null) {
            return -1
        }
        return giftBean!!.needNum - giftBean!!.completeNum
    }

    /**
     * Unlike shouldShowGiftEntry, this ignores the wallpaper count and also requires the shown
     * flag to be unset. A null config counts as enabled.
     */
    fun shouldShowGiftGuide(): Boolean {
        if (!UserManager.hasBasicVip() && AdManager.canShowAd()) {
            val adConfig = AdManager.getAdConfig()
            if (adConfig?.showNewUserGift != 0 && !isGiftShown()) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * Acts only once the gift is marked shown and a float view is bound. post defers the work to
     * the view's message queue.
     */
    fun showFloatViewIfNeeded() {
        if (isGiftShown()) {
            rewardView?.post {
                showRewardView()
            }
        }
    }

    fun refreshGiftInfo() {
        // Refetch at most every 10 seconds once data is present
        if (giftUserInfo == null || System.currentTimeMillis() - lastFetchTime > 10000L) {
            JsonRequestSender2().sendThirdEmptyCommand(object : NetRequest.NetRequestListener {
                override fun onSuccess(jsonObject: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    // A null body clears the cached info, which makes the next call fetch again
                    // regardless of the throttle.
                    giftUserInfo = if (jsonObject == null) {
                        null
                    } else {
                        GsonUtils.fromJson(
                            jsonObject.optString(StringCodec.decode("SVBHVA==")),
                            GiftUserInfo::class.java
                        )
                    }
                }

                override fun onFailure2(jsonObject: JSONObject?) {
                }
            })
        }
    }

    fun getActivityUserCount(): Int {
        // Falls back to a fixed default count until user info has loaded.
        return giftUserInfo?.activityUserCount ?: 5600
    }

    fun getActivityUserList(): ArrayList<UserInfo> {
        // Returns an empty list rather than null when nothing has loaded.
        return giftUserInfo?.activityUserList ?: arrayListOf()
    }

    /**
     * Hiding goes through post, and hideRewardView then drops the view reference. Later show,
     * scroll-listener and hide calls do nothing until onHomeViewAttached binds a view again.
     */
    fun hideFloatView() {
        rewardView?.post {
            hideRewardView()
        }
    }

    fun showDoubleRewardDialog(activity: Activity) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setContent(NewUserDoubleRewardDialog(activity))
            .show()
    }

    /**
     * Binds the home float view only when gift features are allowed. While the shown flag is unset
     * it opens the gift dialog instead of the delayed show, and this happens on each attach until
     * markGiftShown sets the flag.
     */
    fun onHomeViewAttached(view: View) {
        if (UserManager.hasBasicVip() || !AdManager.canShowAd()) {
            return
        }
        val adConfig = AdManager.getAdConfig()
        if (adConfig?.showNewUserGift == 0) {
            return
        }
        // rewardView must be set before bindRewardViews, which reads it for every lookup.
        rewardView = view
        bindRewardViews()
        if (isGiftShown()) {
            onDelayedShow()
        } else {
            val activity = ActivityUtils.getTopActivity()
            NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.NewUserHome)
        }
    }

    private fun showRewardView() {
        ViewAnimator.fadeOut(rewardView!!, 200L)
    }

    private fun hideRewardView() {
        rewardView?.visibility = View.GONE
        rewardView = null
    }

    fun onDelayedShow() {
    }

    /**
     * Each lookup is null-safe, so a layout that lacks one of these ids just skips that binding.
     */
    private fun bindRewardViews() {
        rewardView?.findViewById<TextView>(R.id.freeRewardsText)?.text =
            StringCodec.decode("")
        rewardView?.findViewById<ImageView>(R.id.videoImageView)
            ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        rewardView?.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener {
            onCloseClick(it)
        }
        rewardView?.setOnClickListener {
            onRewardViewClick(it)
        }
    }

    fun isGiftShown(): Boolean {
        // Defaults to false when the key was never written.
        return SPUtils.getInstance().getBoolean(giftShownKey, false)
    }

    fun markGiftShown() {
        SPUtils.getInstance().put(giftShownKey, true)
    }

    /**
     * Skips registration when no float view is bound.
     */
    fun attachScrollListener(view: RecyclerView) {
        if (rewardView == null) {
            return
        }
        view.addOnScrollListener(this)
    }

    /**
     * When scrolling stops, onDelayedShow is scheduled 1.5 seconds later. Any other state shows
     * the float view again if allowed and clears every pending callback on mainHandler, so a
     * pending delayed show is cancelled while the user keeps scrolling.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mainHandler.postDelayed({ onDelayedShow() }, 1500L)
        } else {
            showFloatViewIfNeeded()
            mainHandler.removeCallbacksAndMessages(null)
        }
    }
}
