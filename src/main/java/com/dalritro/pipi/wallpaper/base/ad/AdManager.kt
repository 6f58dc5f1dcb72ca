/*
 * Keeps the app-wide advertising switch and its related state in one singleton. fetchAdState flips
 * enabled from a server-reported open state and broadcasts the change over EventBus. Once
 * startPeriodicCheck arms the main-thread handler, that fetch repeats every intervalMillis, and
 * canShowAd reads the result. loadPlatformInfo fills platformInfo, which isSpecialChannel needs
 * before it can return true. tryConsumeChance keeps a dated per-user counter in SharedPreferences,
 * and showAdView lays an ad layout over the top activity's window.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.AdSlot2
import unnamed.AppConfig
import unnamed.BooleanHolder
import unnamed.DailyChanceState
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.StringCodec
import unnamed.UserManager

object AdManager {
    /**
     * The explicit getAdConfig below would clash with this property's generated getter on the JVM,
     * so the getter is renamed.
     */
    @get:JvmName("adConfigValue")
    var adConfig: InnerAdConfigBean? = null

    fun getAdConfig(): InnerAdConfigBean? = adConfig
    var enabled = true
    /**
     * Delay between state checks: 1 * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    var intervalMillis = 1 * 60 * 60 * 1000L

    var adCallback: AdSlot2? = null
    /**
     * Stays null until loadPlatformInfo gets a response, and is set back to null when that
     * response body is null.
     */
    var platformInfo: PlatformInfo? = null

    /**
     * Runs on the main looper, so each fetch is started from the main thread. Every message
     * fetches the state and then queues the next one, which makes the check repeat.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fetchAdState()
            removeCallbacksAndMessages(CHECK_MESSAGE)
            sendEmptyMessageDelayed(CHECK_MESSAGE, intervalMillis)
        }
    }

    fun startPeriodicCheck() {
        handler.removeCallbacksAndMessages(CHECK_MESSAGE)
        // The first fetch happens only after a full interval; call fetchAdState directly for an
        // immediate value.
        handler.sendEmptyMessageDelayed(CHECK_MESSAGE, intervalMillis)
        Tag.logMessage(StringCodec.decode("") + intervalMillis + StringCodec.decode(""))
    }

    const val CHECK_MESSAGE = 0x1000

    fun loadPlatformInfo(callback: () -> Unit) {
        JsonRequestSender2().sendDefaultRequest(object : NetRequest.NetRequestListener {
            override fun onSuccess(json: JSONObject?) {
                Tag.logWithTag(StringCodec.decode("") + json?.toString())
                platformInfo = if (json == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        json.optString(StringCodec.decode("")),
                        PlatformInfo::class.java
                    )
                }
                // Called on both success and failure, so the caller continues either way; a
                // failure keeps any earlier platformInfo.
                callback()
            }

            override fun onFailure2(json: JSONObject?) {
                callback()
            }
        })
    }

    /**
     * 广告关闭
     */
    fun disable() {
        enabled = false
    }

    /**
     * 广告打开
     */
    fun enable() {
        enabled = true
    }

    /**
     * 广告总开关是否开启(远端控制)
     */
    fun canShowAd(): Boolean {
        // isAdAllowed always returns true, so this currently equals enabled.
        return enabled && isAdAllowed()
    }

    /**
     * 是否是允许投放广告的版本
     */
    private fun isAdAllowed(): Boolean {
        return true
    }

    private fun formatToday(): String {
        val sdf = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA)
        return sdf.format(Date())
    }

    /**
     * 非首日用户按日消耗展示机会，返回本次是否可展示
     */
    fun tryConsumeChance(): Boolean {
        // First-day users and missing user info always get false. Otherwise the saved record
        // decides: with none yet, it saves 2 and returns true; a record dated today returns false
        // with no change; an older record returns true only if its count is above 0, then saves
        // the count minus one, floored at 0, with today's date. Example: 2 stored yesterday gives
        // true and stores 1, the next day gives true and 0, and after that false and 0.
        val userInfo = UserManager.getUserInfo()
        var canShow = false
        if (userInfo != null) {
            Tag.logWithTag(StringCodec.decode("") + userInfo.firstDay + " ")
            if (!userInfo.firstDay) {
                canShow = true
                val str =
                    SPUtils.getInstance().getString(StringCodec.decode(""))
                if (!TextUtils.isEmpty(str)) {
                    val dailyChance = GsonUtils.fromJson(str, DailyChanceState::class.java)
                    val curTime = formatToday()
                    // The comparison is on the formatted string, so only one call per formatted
                    // date gets past this point.
                    if (dailyChance.curDate == curTime) {
                        Tag.logWithTag(StringCodec.decode(""))
                        return false
                    }
                    var chanceNum = dailyChance.chanceNum

                    Tag.logWithTag(StringCodec.decode("") + chanceNum)

                    if (chanceNum <= 0) {
                        canShow = false
                    }
                    --chanceNum
                    if (chanceNum <= 0) {
                        chanceNum = 0
                    }
                    saveChance(chanceNum)
                } else {
                    //目前每日有2次机会去获取结果
                    Tag.logWithTag(StringCodec.decode(""))
                    saveChance(2)
                }
            }
        }
        return canShow
    }

    /**
     * Record written by saveChance; tryConsumeChance reads the same JSON back as DailyChanceState.
     */
    data class DailyChance(var chanceNum: Int = 0, var curDate: String = "")

    private fun saveChance(chanceNum: Int) {
        val dailyState = DailyChance(chanceNum, formatToday())
        SPUtils.getInstance().put(
            StringCodec.decode(""),
            GsonUtils.toJson(dailyState)
        )
    }

    fun showAdView() {
        var topActivity: Activity? = ActivityUtils.getTopActivity() ?: return
        val decorView = (topActivity!!.window.decorView as ViewGroup)
        // Any view with this id already on the window is removed before the ad layout is added.
        val guideView = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
        if (guideView != null) {
            decorView.removeView(guideView)
        }
        // Inflated without a parent and added to the decor view last, so it draws above the
        // activity content.
        val v = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)
        v.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener { }
        decorView.addView(v)
    }

    /**
     * 拉取广告状态（0为关闭、1为开启）
     */
    fun fetchAdState() {
        JsonRequestSender2().requestAdOpenState(object : NetRequest.NetRequestListener {
            override fun onSuccess(json: JSONObject?) {
                val config = if (json == null) null else
                    GsonUtils.fromJson(json.optString(StringCodec.decode("")), AdBean::class.java)

                // A null body or a null state counts as 1, so ads stay on when the server gives
                // nothing; values other than 0 and 1 change nothing.
                val state = config?.adOpenState ?: 1
                Tag.logMessage(StringCodec.decode("") + state)
                when (state) {
                    0 -> {
                        disable()
                        // Subscribers get the new value through EventBus; a failed request leaves
                        // enabled as it was and posts nothing.
                        EventBus.getDefault().post(BooleanHolder(false))
                    }
                    1 -> {
                        enable()
                        EventBus.getDefault().post(BooleanHolder(true))
                    }
                }
            }

            override fun onFailure2(json: JSONObject?) {
                Tag.logMessage(StringCodec.decode(""))
            }
        })
    }

    /**
     * 是否是特殊渠道广告
     */
    fun isSpecialChannel(): Boolean {
        val channel = AppConfig.getChannel() ?: return false
        val specialChannelPromotionPlatform =
            platformInfo?.specialChannelPromotionPlatform ?: return false
        return if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(
                specialChannelPromotionPlatform
            )
        ) {
            val list =
                specialChannelPromotionPlatform.split(StringCodec.decode(""))
                    .toTypedArray()
            // The channel must match one piece of the split list exactly. For pieces a and b,
            // channel b gives index 1 and true, while a longer name that only contains b gives -1.
            val index = list.indexOf(channel)
            index >= 0
        } else false
    }

    /**
     * Kept from shrinking so Gson can still fill the field by its name from JSON.
     */
    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String,
    )
}
