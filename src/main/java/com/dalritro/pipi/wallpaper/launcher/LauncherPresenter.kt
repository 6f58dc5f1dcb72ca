/*
 * Runs the launch screen's startup as a chain of steps, each posted as a LaunchMessage code to a
 * main-looper Handler so that every step runs on the main thread. The chain goes module init and
 * permission request, A/B config, main tab, ad switch, inner ad config, platform info, user info,
 * then the final routing decision. Each network step posts the next message on both success and
 * failure, so one failed request does not stop the launch. The flowStarted flag makes sure only
 * one of navigateToNext or openLaunchVip leaves the screen. release drops any message still
 * queued.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AbTestConfig
import unnamed.AdConfigManager2
import unnamed.AdContainer2
import unnamed.AdDisplayManager
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.AdViewHelper
import unnamed.BackNavigator
import unnamed.Callback2
import unnamed.JsonRequestSender2
import unnamed.LaunchGuard
import unnamed.LaunchIntentRecorder
import unnamed.NetRequest.NetRequestListener
import unnamed.OperationScheduler
import unnamed.PermissionCallback
import unnamed.PlatformLookup
import unnamed.PushManager
import unnamed.PushManager2
import unnamed.ResultListener
import unnamed.SensorsAnalyticsManager
import unnamed.SplashAdManager
import unnamed.StringCodec
import unnamed.TabManager
import unnamed.UmengInitializer
import unnamed.UserManager
import unnamed.WidgetJumpHelper
import unnamed.WidgetManager

class LauncherPresenter(var activity: MyLauncherActivity) {
    /**
     * Set by the first of navigateToNext or openLaunchVip to run; after that, both do nothing, so
     * a late ad callback cannot start a second page or finish the activity twice.
     */
    private var flowStarted = false
    
    /**
     * Bound to the main Looper, so steps that network callbacks post run on the UI thread. The
     * step order comes from each step posting the next code, not from this dispatch table.
     */
    private val handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == LaunchMessage.INIT.code) {
                    initModules()
                } else if (msg.what == LaunchMessage.REQUEST_AB_CODE.code) {
                    requestAbCode()
                } else if (msg.what == LaunchMessage.REQUEST_MAIN_TAB.code) {
                    // The resume work runs first, then the main-tab request, which goes on to the
                    // ad-switch step.
                    handleResume()
                    requestMainTab()
                } else if (msg.what == LaunchMessage.REQUEST_AD_SWITCH.code) {
                    requestAdConfig()
                } else if (msg.what == LaunchMessage.REQUEST_APP_CONFIG.code) {
                    requestInnerAdConfig()
                } else if (msg.what == LaunchMessage.REQUEST_PLATFORM_INFO.code) {
                    requestPlatformInfo()
                } else if (msg.what == LaunchMessage.REQUEST_USER_INFO.code) {
                    requestUserInfo()
                } else if (msg.what == LaunchMessage.EXECUTE_AD_AND_GO.code) {
                    // Product info is prepared before routing, because routing may open a VIP page
                    // at once.
                    PayManager.initInfo4SupportAuthorDialogButtonByVipProductList()
                    checkLaunchFlow()
                }
            }
        }

    /**
     * Puts a fresh EventHelper with its source page on BaseVipActivity before starting
     * GrantVipAct, then finishes the launcher. Any exception is only printed, so the launcher
     * stays open if the start fails.
     */
    private fun openGrantVip(activity: MyLauncherActivity) {
        try {
            val helper = EventHelper()
            helper.fromPage = StringCodec.decode("")
            BaseVipActivity.setEventHelper(helper)
            val go = Intent(activity, GrantVipAct::class.java)
            go.putExtra(StringCodec.decode(""), true)
            activity.startActivity(go)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up SDKs and widgets, and records the launch intent and requested tab. It does not post
     * the next message directly: the chain goes on only when the PushManager2 callback fires and
     * runWhenGranted runs its block.
     */
    private fun initModules() {
        MainActivityAdManage.setSkipNextAd(false)
        Widget4DynamicWallpaperManager.restoreWidgets(activity)
        AdViewHelper.release()
        SensorsAnalyticsManager.initSensorsData(activity.application)
        UmengInitializer.init()
        PushManager.initPush(activity.applicationContext)
        LaunchIntentRecorder.record(activity.intent)
        val tab = activity.intent.getStringExtra(StringCodec.decode(""))
        // A missing extra is stored as an empty name, never null.
        TabManager.setSavedFragmentName(tab ?: "")
        
        // The permission tag passed to the callback is not used here.
        PushManager2.register { requestPermissionTag: Int ->
            runWhenGranted {
                PayManager.getVipProduct4SinglePay()
                sendLaunchMessage(LaunchMessage.REQUEST_AB_CODE)
            }
        }
        
        PlatformLookup.setResultListener(object : ResultListener {
            override fun onResult(userId: Int, channelId: String?) {
                Tag.defaultTag(StringCodec.decode("") + userId + StringCodec.decode("") + channelId)
            }
        })
        
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)
    }

    private fun requestAbCode() {
        // Moves to the main-tab step whatever Int the callback returns.
        AbTestConfig.fetch(Callback2 { _: Int -> sendLaunchMessage(LaunchMessage.REQUEST_MAIN_TAB) })
    }

    /**
     * Routing order: a basic-VIP user skips ads; a logged-in user sees the splash ad; otherwise
     * the launch VIP page may open; anything else sees the splash ad. The ad request at the top is
     * made in every case.
     */
    private fun checkLaunchFlow() {
        AdDisplayManager.requestAd(activity)
        if (UserManager.hasBasicVip()) {
            navigateToNext()
        } else if (UserManager.isLoggedIn()) {
            showSplashAd { navigateToNext() }
        } else if (!LaunchGuard.isShowing() && isNormalLaunch() && !UserManager.hasAnyVip() && (UserManager.isIapMode() || UserManager.isIaaMode() && !UserManager.isFirstDay())) {
            openLaunchVip()
        } else {
            showSplashAd { navigateToNext() }
        }
    }

    private fun requestAdConfig() {
        JsonRequestSender2().sendEmptyPayloadD(object : NetRequestListener {
            override fun onSuccess(result: JSONObject?) {
                // A null result or a missing adOpenState defaults to 1 below, so ads are enabled
                // unless the server sends 0 explicitly. Any other value changes nothing.
                val adBean = result?.let { GsonUtils.fromJson(it.optString(StringCodec.decode("")), AdBean::class.java) }
                Tag.coreLogTag(StringCodec.decode("") + adBean?.adOpenState)
                when (adBean?.adOpenState ?: 1) {
                    0 -> {
                        AdManager.disable()
                    }
                    1 -> {
                        AdManager.enable()
                    }
                }
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onFailure2(msg: JSONObject?) {
                Tag.coreLogTag(StringCodec.decode(""))
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Runs right after the request is sent, without waiting for its reply.
        AdManager.startPeriodicCheck()
    }

    private fun requestMainTab() {
        JsonRequestSender2().sendDefaultObjectCommand(object : NetRequestListener {
            override fun onSuccess(result: JSONObject?) {
                val switch = result?.let { GsonUtils.fromJson(it.optString(StringCodec.decode("")), MainTabBean::class.java) }
                Tag.defaultTag(StringCodec.decode(""))
                // A null result stores null here. On failure the branch below leaves mainTab
                // unchanged.
                UserManager.mainTab = switch
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onFailure2(msg: JSONObject?) {
                Tag.defaultTag(StringCodec.decode(""))
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * Loads the slot and shows it in flLaunch4Ad only once it loads, making the ad layout visible
     * at the same moment. Close, skip, failure and timeout all call onFinished, and navigateToNext
     * guards against repeat calls.
     */
    private fun showSplashAd(onFinished: () -> Unit) {
        val adSlot = AdSlot2.Builder(AdTag.AD_11001)
            .setListener(object : AdListener5() {
                var flag = true
                
                override fun onAdClosed(adSlot: AdSlot2) {
                    onFinished()
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    if (flag) {
                        onFinished()
                    }
                }
                
                override fun onAdTimeout(adSlot: AdSlot2) {
                    if (flag) {
                        onFinished()
                    }
                }

                override fun onAdSkipped(adSlot: AdSlot2) {
                    onFinished()
                }

                override fun onAdShow(adSlot: AdSlot2) {
                    super.onAdShow(adSlot)
                }

                override fun onAdLoaded(adSlot: AdSlot2) {
                    val container = AdContainer2()
                    container.attach(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility = View.VISIBLE
                    adSlot.showAd(activity, container)
                }
            })
            .build()
        adSlot.loadAd(activity)
    }

    private fun isNormalLaunch(): Boolean {
        // Parsed as (no ready splash, no day recommendation, no push, no widget jump) || launched
        // from WidgetManager. A WidgetManager launch therefore counts as normal even when other
        // flags are set.
        return (!SplashAdManager.isReady() && !DayRecommendActivity.isAutoShow(activity.intent) && !PushNotificationCustomManager.isPushIntent(activity.intent) && !WidgetJumpHelper.isOpenedFromWidget(activity.intent)
                || WidgetManager.isLaunchedFromWidget(activity.intent))
    }

    /**
     * Picks a target in priority order: first-launch splash, day recommendation, push target,
     * widget jump, WidgetManager back intent, and MainActivity last. It finishes the launcher
     * after any branch.
     */
    private fun navigateToNext() {
        if (!flowStarted) {
            flowStarted = true
            if (UserManager.isFirstLaunch() && SplashAdManager.isReady()) {
                SplashAdManager.show(activity)
            } else if (DayRecommendActivity.isAutoShow(activity.intent)) {
                DayRecommendActivity.start(activity, true)
            } else if (PushNotificationCustomManager.isPushIntent(activity.intent)) {
                PushNotificationCustomManager.openTargetPage(activity, activity.intent)
            } else if (WidgetJumpHelper.isOpenedFromWidget(activity.intent)) {
                WidgetJumpHelper.openTargetPage(activity, activity.intent)
            } else if (WidgetManager.isLaunchedFromWidget(activity.intent)) {
                activity.startActivity(
                    BackNavigator.createIntent(
                        activity,
                        activity.intent.getIntExtra(StringCodec.decode(""), 0)
                    )
                )
            } else {
                val autoPlay = activity.intent.getBooleanExtra(StringCodec.decode(""), false)
                val go = Intent(activity, MainActivity::class.java)
                // The launch intent's boolean extra is passed on, defaulting to false.
                go.putExtra(StringCodec.decode(""), autoPlay)
                activity.startActivity(go)
            }
            activity.finish()
        }
    }

    private fun openLaunchVip() {
        if (!flowStarted) {
            flowStarted = true
            // 设置标记防止重复启动
            val eventHelper = EventHelper()
            eventHelper.fromPage = PageTag.LAUNCH.des
            // The source page is set to PageTag.LAUNCH before the VIP page starts, and LaunchGuard
            // state is cleared before finishing.
            GrantVipForLaunchAct.start(activity, eventHelper)
            LaunchGuard.clearState()
            activity.finish()
        }
    }
    
    private fun sendLaunchMessage(msg: LaunchMessage) {
        handler.sendEmptyMessage(msg.code)
    }

    /**
     * The final step is not posted here. Instead it registers a SplashAdManager finish listener,
     * so EXECUTE_AD_AND_GO is sent only when SplashAdManager calls onFinish, and only after user
     * info has returned.
     */
    private fun requestUserInfo() {
        UserManager.fetchUserInfo(object : UserManager.ResultCallback {
            override fun onResult(userId: Int) {
                Tag.defaultTag(StringCodec.decode("") + userId)
                SplashAdManager.setFinishListener(object : SplashAdManager.OnFinishListener {
                    override fun onFinish() {
                        sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
                    }
                })
            }
        })
    }

    /**
     * Scheduled operations are requested on every launch, but the widget pop appears only on a
     * normal launch, as isNormalLaunch defines it.
     */
    private fun handleResume() {
        OperationScheduler.requestAll()
        if (isNormalLaunch()) {
            WidgetPopHelper.showPop(activity)
        }
    }

    fun requestPlatformInfo() {
        // Continues to the user-info step once the lambda is called back.
        AdManager.loadPlatformInfo {
            sendLaunchMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }

    fun requestInnerAdConfig() {
        JsonRequestSender2().sendEmptyPayloadA(object : NetRequestListener {
            override fun onSuccess(result: JSONObject?) {
                Tag.defaultTag(StringCodec.decode("") + result)
                val adBean = result?.let {
                    GsonUtils.fromJson(it.optString(StringCodec.decode("")), InnerAdConfigBean::class.java)
                }
                // A null result stores null, replacing any earlier config. On failure adConfig is
                // not touched.
                AdManager.adConfig = adBean
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onFailure2(msg: JSONObject?) {
                Tag.defaultTag(StringCodec.decode("") + msg)
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }
    
    fun release() {
        // Passing null removes every pending message, so no later step runs after the activity is
        // gone. Steps already waiting on network callbacks can still post new messages.
        handler.removeCallbacksAndMessages(null)
    }
    
    fun runWhenGranted(function: () -> Unit) {
        // The block runs from the callback in two places: from onResult when not all permissions
        // are granted, and from onComplete.
        AdConfigManager2.requestPermission(activity, object : PermissionCallback {
            override fun onResult(allGranted: Boolean) {
                if (!allGranted) {
                    function()
                }
            }

            override fun onComplete() {
                function()
            }
        })
    }
    
    /**
     * Starts the chain. It is only one post, so calling it again queues a second INIT.
     */
    fun start() {
        sendLaunchMessage(LaunchMessage.INIT)
    }
}
