/*
 * Holds process-wide user state in one singleton object and answers app-wide questions from it:
 * VIP ownership, launch counts, login type, app mode and style. Two network calls feed it.
 * fetchUserInfo stores the device's user record in SPUtils and broadcasts it on EventBus, and
 * fetchHomeInsertTag fills insertTag in memory. Most getters re-read and re-parse the stored user
 * JSON on every call, while userConfig is cached in memory only after loadUserConfig first reads
 * it. Progress-bar helpers attach an overlay to the top activity's decor view and detach it again.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.VipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object UserManager {

    /**
     * Cache filled by loadUserConfig. It stays null until then, so hasUserConfig and getUserToken
     * report nothing before that call or an outside assignment.
     */
    var userConfig: PageRecord? = null
    /**
     * Set only by markLoaded and never cleared here, so once true it stays true for the life of
     * the process.
     */
    var dataLoaded = false
    /**
     * Written by fetchHomeInsertTag on a successful response; null before that.
     */
    var insertTag: HomeInsertTagBean? = null
    /**
     * Defaults to IAA, so isIaaMode is true and isIapMode is false until something assigns another
     * mode.
     */
    var appMode = AppMode.IAA
    var mainBodyType = MainBodyType.COMPANY
    /**
     * When null, isNatureStyle treats the style as controlled and natural, so it returns true.
     */
    var mainTab: MainTabBean? = null
    /**
     * Constant true, so isFeatureAvailable depends only on the two login checks.
     */
    private val featureEnabled = true
    /**
     * Preference key for the boolean that isFirstRunDone reads and markSpFlagSet writes.
     */
    var spKey = StringCodec.decode("")

    fun hasAnyVip(): Boolean {
        // Short-circuits in this order, and each check re-reads and parses the stored user info. A
        // basic-VIP user costs one parse, and a user with no VIP costs three.
        return hasBasicVip() || hasSuperVip() || hasMonthlyVip()
    }

    /**
     * Requests the user record, merges per-device flags into it, persists it and notifies
     * listeners. The callback, if given, receives 1 after that or 0 when the request fails.
     */
    fun fetchUserInfo(callback: ResultCallback? = null) {
        JsonRequestSender2().sendUserInfoRequest(object : NetRequest.NetRequestListener {
            override fun onSuccess(data: JSONObject?) {
                val deviceInfo = if (data == null) {
                    null
                } else {
                    // The record sits as a JSON string under one field of the response, so it is
                    // read with optString and then parsed separately by Gson.
                    GsonUtils.fromJson(data.optString(StringCodec.decode("SVBHVA==")), DeviceInfo::class.java)
                }
                val userInfo = deviceInfo?.userInfo
                if (userInfo != null) {
                    val vipDoc = if (deviceInfo == null) {
                        ""
                    } else {
                        deviceInfo.vipDoc ?: ""
                    }
                    // These five device-level values are copied onto the user record so that later
                    // getters such as isPopAdEnabled and isQqWxSkinAb can read them back from
                    // storage alone.
                    userInfo.vipDoc = vipDoc
                    userInfo.popVipWindows = if (deviceInfo == null) 0 else deviceInfo.popVipWindows
                    userInfo.qqWxSkinAB = if (deviceInfo == null) 1 else deviceInfo.qqWxSkinAB
                    userInfo.firstStartAdPositionAB = if (deviceInfo == null) 0 else deviceInfo.firstStartAdPositionAB
                    userInfo.isPopAdForSlideHomeList = if (deviceInfo == null) 0 else deviceInfo.isPopAdForSlideHomeList

                    TaskAbManager.saveTaskAb(deviceInfo?.taskAB)
                    // Saved before the event is posted, so a subscriber that calls getUserInfo
                    // reads the new record rather than the previous one.
                    saveUserInfo(userInfo)
                    val event = AdConfigEvent2()
                    event.userInfo = userInfo
                    event.vipDoc = deviceInfo?.vipDoc ?: ""
                    EventBus.getDefault().post(event)
                    if (callback != null) {
                        callback.onResult(1)
                    }
                }
            }

            override fun onFailure2(data: JSONObject?) {
                if (callback != null) {
                    callback.onResult(0)
                }
            }
        })
    }

    /**
     * 用户信息接口数据暂时保存
     */
    fun saveUserInfo(userInfo: DevicesUserInfo) {
        // Stores the whole record as one JSON string, replacing any earlier one.
        val userJson = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(StringCodec.decode(""), userJson)
    }

    fun getUserInfo(): DevicesUserInfo? {
        val userJson = SPUtils.getInstance().getString(StringCodec.decode(""))
        // Empty or absent storage yields null. Every getter below treats null as its own default:
        // 0, false, or 1 for the skin flag.
        return if (TextUtils.isEmpty(userJson)) null else GsonUtils.fromJson(userJson, DevicesUserInfo::class.java)
    }

    /**
     * 获取设备信息
     */
    fun buildStatsJson(): JSONObject {
        // One timestamp feeds both the time field and the signature, so the two stay consistent. A
        // fresh object is built on every call.
        val timestamp = System.currentTimeMillis()
        val userId = AppConfig.getUserId()
        val deviceId = DeviceInformation.getDeviceId()
        val androidId = DeviceInformation.getDeviceId()
        val channel = AppConfig.getChannel()
        val sign = AESUtils.generateSign(timestamp, StringCodec.decode(""))

        val json = JSONObject()
        json.put(StringCodec.decode(""), userId)
        json.put(StringCodec.decode(""), userId)
        // Device details go out encrypted, unlike the plain OS, brand, model and screen fields
        // added below.
        json.put(StringCodec.decode(""), AESUtils.encrypt(DeviceInformation.getDeviceInfo()))
        json.put(StringCodec.decode(""), timestamp)
        json.put(StringCodec.decode(""), sign)
        json.put(StringCodec.decode(""), StringCodec.decode(""))
        json.put(StringCodec.decode(""), StringCodec.decode(""))
        // Ad counters are looked up for the install channel read above.
        json.put(StringCodec.decode(""), AdStats.getAdShowCount(channel))
        json.put(StringCodec.decode(""), AdStats.getAdClickCount(channel))
        json.put(StringCodec.decode(""), AdStats.getAdClickCount(channel).toString())
        json.put(StringCodec.decode(""), AdStats.getAdShowCount(channel))
        json.put(StringCodec.decode(""), deviceId)
        json.put(StringCodec.decode(""), androidId)
        json.put(StringCodec.decode(""), DeviceInformation.getOsVersion())
        json.put(StringCodec.decode(""), DeviceInformation.getBrand())
        json.put(StringCodec.decode(""), AdStats.getAdLastTime())
        json.put(StringCodec.decode(""), StringCodec.decode(""))
        json.put(StringCodec.decode(""), AppConfig.getVersionName())
        json.put(StringCodec.decode(""), AppConfig.getLoginType())
        json.put(StringCodec.decode(""), AppConfig.getLoginType())
        json.put(StringCodec.decode(""), DeviceInformation.getOsVersion())
        json.put(StringCodec.decode(""), DeviceInformation.getModel())
        json.put(StringCodec.decode(""), DeviceInformation.getScreenSize())
        json.put(StringCodec.decode(""), DeviceInformation.getScreenDensity())
        // Same value that isLoggedIn returns.
        json.put(StringCodec.decode(""), PushManager2.isEnabled())
        return json
    }

    /**
     * 进度条相关
     */
    fun showProgressBar(title: String = StringCodec.decode(""), ab: Int = 0, activity: Activity? = null) {
        try {
            // The given activity wins and the top activity is only a fallback. With neither,
            // nothing is shown.
            val activity = activity ?: ActivityUtils.getTopActivity()
            // 1. 获取最顶部的 Activity
            if (activity != null) {
                // 2. 获取 DecorView，这是 Window 的根 View
                val decorView = activity.window.decorView as ViewGroup
                // 3. 检查是否已存在，避免重复添加
                val existing = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
                if (existing != null) {
                    // Removing first keeps at most one overlay per decor view when show is called
                    // twice, for example to change the title.
                    decorView.removeView(existing)
                }
                // 4. 加载 XML 布局
                val progressView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_progress_bar, null)
                // The ab value rides along as the view's tag for any code that later finds the
                // overlay.
                progressView.tag = ab
                // 5. 如果需要，做一些文本或样式设置
                val tvProgress = progressView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress)
                tvProgress.text = title
                // 6. 添加到 DecorView 顶部
                decorView.addView(progressView)
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so callers never see it.
            e.printStackTrace()
        }
    }

    fun hideProgressBar(activityProgress: Activity? = null) {
        try {
            // Should receive the same activity that showProgressBar used. Otherwise the top
            // activity may differ and the overlay stays.
            val activity = activityProgress ?: ActivityUtils.getTopActivity()
            if (activity != null) {
                val decorView = activity.window.decorView as ViewGroup
                val existing = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
                if (existing != null) {
                    // Calling this when no overlay exists does nothing.
                    decorView.removeView(existing)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun fetchHomeInsertTag(callback: ResultCallback) {
        // Uses the same 1/0 result scheme as fetchUserInfo. On success, insertTag is replaced with
        // the parsed bean.
        JsonRequestSender2().sendHistoryRequest(object : NetRequest.NetRequestListener {
            override fun onSuccess(data: JSONObject?) {
                val insertInfo = if (data == null) {
                    null
                } else {
                    GsonUtils.fromJson(data.optString(StringCodec.decode("SVBHVA==")), HomeInsertTagBean::class.java)
                }
                insertTag = insertInfo!!
                callback.onResult(1)
            }

            override fun onFailure2(data: JSONObject?) {
                callback.onResult(0)
            }
        })

    }

    fun markLoaded() {
        dataLoaded = true
    }

    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun hasUserConfig(): Boolean {
        return userConfig != null
    }

    fun getUserToken(): String {
        // Reads only the in-memory cache, not storage. Call loadUserConfig first or this returns
        // an empty string.
        return userConfig?.title ?: ""
    }

    fun getPlatformName(): String {
        // Compares the login type against two decoded values and returns the matching decoded
        // label, with a third label for anything else. getPlatformCode and getPlatformTag follow
        // the same three-way pattern.
        val loginType = AppConfig.getLoginType()
        if (loginType == StringCodec.decode("")) {
            return StringCodec.decode("")
        } else if (loginType == StringCodec.decode("")) {
            return StringCodec.decode("")
        } else {
            return StringCodec.decode("")
        }
    }

    fun getPlatformCode(): String {
        val loginType = AppConfig.getLoginType()
        if (loginType == StringCodec.decode("")) {
            return StringCodec.decode("")
        } else if (loginType == StringCodec.decode("")) {
            return StringCodec.decode("")
        } else {
            return StringCodec.decode("")
        }
    }

    fun getPlatformTag(): String {
        val loginType = AppConfig.getLoginType()
        if (loginType == StringCodec.decode("")) {
            return StringCodec.decode("")
        } else if (loginType == StringCodec.decode("")) {
            return StringCodec.decode("")
        } else {
            return StringCodec.decode("")
        }
    }

    fun matchesPlatformCode(code: Int): Boolean {
        // Maps the numeric code to a label and compares it with a decoded constant.
        // matchesPlatformKind does the same against its own constant.
        val currentCode = PlatformLookup.getPlatformLabel(code)
        return StringCodec.decode("") == currentCode
    }

    fun matchesPlatformKind(code: Int): Boolean {
        val currentCode = PlatformLookup.getPlatformLabel(code)
        return StringCodec.decode("") == currentCode
    }

    fun getLaunchCount(): Int {
        // Defaults to 0 when nothing is stored.
        return SPUtils.getInstance().getInt(StringCodec.decode(""), 0)
    }

    fun incrementLaunchCount() {
        // Reads the count, adds one and logs the new value before writing it back.
        val count = SPUtils.getInstance().getInt(StringCodec.decode(""), 0) + 1
        Tag.logWithTag(StringCodec.decode("") + count)
        SPUtils.getInstance().put(StringCodec.decode(""), count)
    }

    fun isFirstLaunch(): Boolean {
        // True only when the stored count is exactly 1. Before any increment it is 0, giving
        // false, and from the second increment on it is 2 or more, also false.
        return getLaunchCount() == 1
    }

    fun isFirstRunDone(): Boolean {
        // False until markSpFlagSet has run once; nothing here resets it.
        return SPUtils.getInstance().getBoolean(spKey, false)
    }

    fun markSpFlagSet() {
        SPUtils.getInstance().put(spKey, true)
    }

    fun isDisabledFeatureDefault(): Boolean {
        // Always false.
        return false
    }

    fun hasWallpapers(): Boolean {
        // Counts every wallpaper type, so any stored wallpaper makes this true.
        return WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) > 0
    }

    fun isLoggedIn(): Boolean {
        return PushManager2.isEnabled()
    }

    fun isLoggedInSpecial(): Boolean {
        // Both login variants require PushManager2.isEnabled() and differ only in the decoded
        // login type they compare against.
        return PushManager2.isEnabled() && AppConfig.getLoginType() == StringCodec.decode("")
    }

    fun isLoggedInDefault(): Boolean {
        return PushManager2.isEnabled() && AppConfig.getLoginType() == StringCodec.decode("")
    }

    fun isFeatureAvailable(): Boolean {
        return featureEnabled && (isLoggedInSpecial() || isLoggedInDefault())
    }

    fun isCompanyBody(): Boolean {
        return mainBodyType == MainBodyType.COMPANY
    }

    fun isPersonalBody(): Boolean {
        return mainBodyType == MainBodyType.PERSONAL
    }

    fun isFirstDay(): Boolean {
        val userInfo = getUserInfo()
        // No stored record means false. getFirstDayFlag gives the same answer as 1 or 0 for
        // callers that need a number.
        return userInfo != null && userInfo.firstDay
    }

    fun getFirstDayFlag(): Int {
        val userInfo = getUserInfo()
        return if (userInfo != null && userInfo.firstDay) 1 else 0
    }

    fun isQqWxSkinAb(): Boolean {
        val userInfo = getUserInfo()
        // Defaults to 1 without a stored record, so this is true before fetchUserInfo has ever
        // saved one.
        val qqWxSkinAB = if (userInfo == null) 1 else userInfo.qqWxSkinAB
        return qqWxSkinAB == 1
    }

    fun hasSuperVip(): Boolean {
        // Type 3; hasMonthlyVip and hasBasicVip pass 2 and 1.
        return hasVipType(3)
    }

    fun hasMonthlyVip(): Boolean {
        return hasVipType(2)
    }

    fun hasBasicVip(): Boolean {
        return hasVipType(1)
    }

    /**
     * 判断是否是广告模式
     */
    fun isIaaMode(): Boolean {
        return appMode == AppMode.IAA
    }

    fun getUserSex(): Int {
        val userInfo = getUserInfo()
        // Returns 0 when no record is stored.
        return if (userInfo == null) 0 else userInfo.sex
    }

    fun isPopAdEnabled(): Boolean {
        val userInfo = getUserInfo()
        val popAd = if (userInfo == null) 0 else userInfo.isPopAdForSlideHomeList
        // Only the value 1 enables it; 0, the default, and any other number disable it.
        return popAd == 1
    }

    fun isIapMode(): Boolean {
        // Identity comparison behaves the same as equality for enum constants.
        return appMode === AppMode.IAP
    }

    fun loadUserConfig(): PageRecord? {
        // Checks memory first, then storage. The first successful read is cached, but an empty
        // stored value leaves the cache null, so the next call reads storage again.
        if (userConfig != null) {
            return userConfig
        } else {
            val config = SPUtils.getInstance().getString(StringCodec.decode(""))
            if (!TextUtils.isEmpty(config)) {
                userConfig = GsonUtils.fromJson(config, PageRecord::class.java)
                return userConfig
            } else {
                return null
            }
        }
    }

    fun relaunchHome(activity: Activity) {
        // Navigation runs through the start-ad flow. onNavigate clears the whole activity stack
        // and opens the launcher from the activity passed in, while the eCPM reported to onDone is
        // ignored.
        AdConfigManager2.showStartAd(activity, object : NavigationCallback {
            override fun onNavigate() {
                ActivityUtils.finishAllActivities()
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }

            override fun onDone(ecpm: Int) {
            }
        })
    }

    /**
     * Without a mainTab, the style counts as controlled.
     */
    private val isAppStyleControlled: Boolean
        get() = if (mainTab == null) true else mainTab!!.controlAppStyle

    private val resolveAppStyle: AppStyle
        get() {
            var appStyle = AppStyle.NATURAL_MODE
            // Becomes NO_NATURAL_MODE only when a mainTab exists with naturalStatus false;
            // otherwise it stays natural.
            if (mainTab != null && !mainTab!!.naturalStatus) {
                appStyle = AppStyle.NO_NATURAL_MODE
            }
            return appStyle
        }

    private fun hasVipType(type: Int): Boolean {
        val userInfo = getUserInfo()
        var hasVip = false
        // Any null link in the chain from record to list means no VIP of any type.
        if (userInfo != null && userInfo.wallpaperVipDto != null && userInfo.wallpaperVipDto.wallpaperVipList != null) {
            val vipIterator = userInfo.wallpaperVipDto.wallpaperVipList.iterator()
            // Scans the whole list without stopping at the first match. For example, types [1, 3]
            // give true for 1 and 3 and false for 2.
            while (vipIterator.hasNext()) {
                val vip = vipIterator.next() as VipBean
                if (vip.vipType == type) {
                    hasVip = true
                }
            }
        }
        return hasVip
    }

    interface ResultCallback {
        /**
         * Receives 1 for success and 0 for failure from both fetch methods.
         */
        fun onResult(code: Int)
    }

    /**
     * A mainTab with controlAppStyle true and naturalStatus false gives false, and controlAppStyle
     * false gives false regardless. No mainTab gives true.
     */
    fun isNatureStyle(): Boolean = isAppStyleControlled && resolveAppStyle == AppStyle.NATURAL_MODE

    /** a live wallpaper set for free after a reward (DecorateDetailActivity): nothing reads such a count, none is kept */
    fun addFreeLiveSetCount() {}
}
