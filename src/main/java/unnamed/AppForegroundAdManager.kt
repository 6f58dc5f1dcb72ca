/*
 * Tracks whether the app is in the foreground by counting started activities through the activity
 * lifecycle callbacks. When the count drops to zero or below, it marks the app as in the
 * background and posts a delayed message on the main looper. If that message fires and no skip was
 * requested, showFullAd is armed, so the next return to the foreground loads a full-screen ad on
 * top of the returning activity. Otherwise, when MainActivity is current, a PopDismissEvent is
 * posted. The flags inBackground, skipNextAd and showFullAd are shared by the handler, the
 * lifecycle methods and the ad listener.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

object AppForegroundAdManager : Application.ActivityLifecycleCallbacks {

    /**
     * Goes up in onActivityStarted and down in onActivityStopped. Moving from A to B starts B
     * (count 2) before A stops (count 1), so no background transition happens.
     */
    var startedActivityCount: Int = 0
    /**
     * Set by onEnterBackground and cleared by onEnterForeground; the ad listener reads it so
     * DialogShowEvent is posted only while the app is visible.
     */
    var inBackground: Boolean = false
    /**
     * Checked by the delayed handler, so no ad is armed, and by onEnterForeground, which then
     * clears both flags and returns.
     */
    private var skipNextAd: Boolean = false
    /**
     * Becomes true only after the app has stayed in the background for backgroundDelayMs; it is
     * reset before the ad starts loading.
     */
    var showFullAd: Boolean = false
    /**
     * With 5000 ms, returning after 3 s cancels the pending message and shows no ad, while
     * returning after 6 s finds showFullAd already true.
     */
    var backgroundDelayMs: Long = 5000L

    private const val MSG_CHECK_FOREGROUND = 65537

    /**
     * Bound to the main looper, so the flag is written on the same thread that runs the lifecycle
     * callbacks.
     */
    private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CHECK_FOREGROUND) {
                if (!skipNextAd) {
                    showFullAd = true
                    Tag.log(StringCodec.decode(""))
                }
            }
        }
    }

    /**
     * Called after an ad closes or fails, and on a foreground return when no ad is due.
     */
    private fun postMainActivityEvent() {
        val current = BaseActivity.currentActivity()
        if (current is MainActivity) {
            EventBus.getDefault().post(PopDismissEvent())
        }
    }

    /**
     * decorView and adRootView are captured locals assigned only in onAdLoaded, so in the close,
     * show and skip callbacks the ?. call does nothing if loading never reached that point.
     */
    private fun showFullScreenAd(activity: Activity) {
        var adRootView: View? = null
        var decorView: ViewGroup? = null

        val adSlot = AdSlot2.Builder(StringCodec.decode(""), StringCodec.decode(""), AdType.FULL)
            .setListener(object : AdListener5() {

                override fun onAdClosed(slot: AdSlot2) {
                    AdCloseTracker.onAdClosed()
                    decorView?.removeView(adRootView)
                    if (!inBackground) {
                        EventBus.getDefault().post(DialogShowEvent())
                    }
                    postMainActivityEvent()
                }

                override fun onAdFailed(slot: AdSlot2) {
                    if (!inBackground) {
                        EventBus.getDefault().post(DialogShowEvent())
                    }
                    postMainActivityEvent()
                }

                override fun onAdShow(slot: AdSlot2) {
                    decorView?.removeView(adRootView)
                    if (!inBackground) {
                        EventBus.getDefault().post(DialogShowEvent())
                    }
                }

                override fun onAdLoaded(slot: AdSlot2) {
                    try {
                        // The overlay goes on the window's decor view so it covers the whole
                        // activity; it is inflated with a null parent, so the MATCH_PARENT params
                        // given to addView decide its size.
                        decorView = activity.window.decorView as ViewGroup
                        val inflater = LayoutInflater.from(activity)
                        adRootView = inflater.inflate(R.layout.layout_ad_full_screen, null)

                        val layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        decorView?.addView(adRootView, layoutParams)

                        val adContainer = AdContainer2().apply {
                            setContainer(adRootView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                        }
                        // The ad is shown inside the flAdRoot frame of the overlay just attached.
                        slot.showAd(activity, adContainer)
                    } catch (e: Exception) {
                    }
                }

                override fun onAdSkipped(slot: AdSlot2) {
                    decorView?.removeView(adRootView)
                    if (!inBackground) {
                        EventBus.getDefault().post(DialogShowEvent())
                    }
                }
            }).build()
        adSlot.loadAd(activity)
    }

    /**
     * Returns true at the first entry in BaseActivity.activityList() with the same localClassName,
     * and false when the list is empty.
     */
    private fun hasActivityOfSameName(activity: Activity): Boolean {
        for (other in BaseActivity.activityList()) {
            if (other.localClassName == activity.localClassName) {
                return true
            }
        }
        return false
    }

    /**
     * Clearing pending messages first keeps only one timer, so every entry into the background
     * restarts the full delay.
     */
    private fun onEnterBackground(activity: Activity) {
        inBackground = true
        Tag.log(StringCodec.decode(""))
        // 重新开始后台计时
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.sendEmptyMessageDelayed(MSG_CHECK_FOREGROUND, backgroundDelayMs)
    }

    private fun resetAdFlags() {
        skipNextAd = false
        showFullAd = false
    }

    private fun isAdEnabledFor(activity: Activity): Boolean {
        return activity is BaseActivity && activity.getAllowSwipeBack()
    }

    private fun isLaunchPageActive(activity: Activity?): Boolean {
        val activityName = activity?.javaClass?.name
        return activityName == StringCodec.decode("") && PrivacyPolicyManager.getInstance().getPolicyConfirmed()
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun onEnterForeground(activity: Activity) {
        inBackground = false
        Tag.log(StringCodec.decode("") + activity.localClassName)
        // Cancels the timer, so a short trip to the background never arms an ad.
        mainHandler.removeCallbacksAndMessages(null)
        // A requested skip uses itself up here and also clears showFullAd, so the next return
        // behaves normally.
        if (skipNextAd) {
            resetAdFlags()
            return
        }
        // Returns without resetting the flags, so an armed showFullAd survives until a later start
        // passes this check.
        if (!hasActivityOfSameName(activity)) {
            return
        }
        // Only BaseActivity subclasses whose getAllowSwipeBack() is true can show the ad; any
        // other activity clears both flags.
        if (!isAdEnabledFor(activity)) {
            resetAdFlags()
            return
        }
        if (isMainActivity(activity)) {
            Tag.log(StringCodec.decode(""))
            MainActivityAdManage.setSkipNextAd(false)
        }
        // When PopularRecommendActivity has both fromPush and autoPlay set, the ad is suppressed
        // and both flags are cleared.
        val activityInstance = PopularRecommendActivity
        if (activityInstance.fromPush && activityInstance.autoPlay) {
            resetAdFlags()
            return
        }
        // 激活应用清除通知数量
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        // The flags are reset before loading, so a second start during the load cannot trigger
        // another ad.
        if (showFullAd) {
            resetAdFlags()
            Tag.log(StringCodec.decode(""))
            showFullScreenAd(activity)
        } else {
            postMainActivityEvent()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.log(StringCodec.decode("") + activity.localClassName)
        // Only a start that follows a background entry is treated as a return to the foreground.
        if (inBackground) {
            onEnterForeground(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.log(StringCodec.decode("") + activity.localClassName)
        // Uses zero or less rather than exactly zero to decide that no activity remains started.
        if (startedActivityCount <= 0) {
            onEnterBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Hides the progress bar only when the destroyed activity's class name matches the decoded
     * name and the privacy policy is confirmed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (isLaunchPageActive(activity)) {
            UserManager.hideProgressBar(activity)
        }
    }

    /**
     * Suppresses the ad for the next return to the foreground; the flag is cleared on that return.
     */
    fun markSkipNextAd() {
        this.skipNextAd = true
    }

}
