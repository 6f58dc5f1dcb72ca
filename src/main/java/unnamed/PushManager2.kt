/*
 * Keeps process-wide push state in a singleton: an enabled flag, a token and a lazily created
 * preference store. init enables the config manager, binds it with a freshly built config and
 * creates the store. register instead disables and unbinds, then starts a service request. When
 * that request returns code 200, the result updates the flag and token, saves the token and expire
 * time, and sets the token as an analytics super property before the callback gets 200; any other
 * code gives -1.
 */
package unnamed

import android.app.Application
import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.json.JSONObject

object PushManager2 {
    /**
     * Null until init or isAgreed creates it; both build it from the same key and name.
     */
    private var prefs: PrefsStore? = null
    /**
     * Starts true and is replaced only by a successful registration result.
     */
    private var pushEnabled = true
    /**
     * getToken returns an empty string while this is null.
     */
    private var token: String? = ""

    fun init()  {
        AdConfigManager2.setEnabled(AppConfig.application(), true)
        AdConfigManager2.bindService(AppConfig.application(), createConfig())
        prefs =  PrefsStore(AppConfig.requestKey03(), StringCodec.decode(""))

    }

    /**
     * The callback is optional and may be omitted; when given, it receives 200 on success and -1
     * on any other result code.
     */
    fun register(callback: Callback2<Int>? = null) {
        AdConfigManager2.setEnabled( AppConfig.application(), false)
        AdConfigManager2.unbindService( AppConfig.application(),createConfig())
        requestRegistration(callback)
    }

    fun unregister()  {
        AdConfigManager2.setEnabled( AppConfig.application(), false)
        AdConfigManager2.unbindService( AppConfig.application(),createConfig())
    }

    fun getToken(): String = token.orEmpty()

    fun isEnabled(): Boolean  = pushEnabled

    // Lazily creates the preference store before reading the flag.
    fun isAgreed(): Boolean  = (prefs ?: PrefsStore(AppConfig.requestKey03(), StringCodec.decode(""))).let {
        prefs = it
        it.getBoolean(StringCodec.decode(""),false)
    }

    /**
     * Click handler passed to the config builder; it does nothing.
     */
     private fun onClick(){

    }

    /**
     * Builds a new config on every call, so init, register and unregister each pass their own
     * object to the manager.
     */
    private fun createConfig(): AdConfig  = createNotification( AppConfig.application())

    private fun requestRegistration(callback: Callback2<Int>? = null)  {
        // The lambda hands the service result, together with the caller's callback, to
        // onRegisterResult.
        AdConfigManager2.startService(2) { onRegisterResult(callback, it) }
    }

    // Builds a request parameter object; not called within this object.
    private fun buildParams(): JSONObject  {
        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringCodec.decode(""), AppConfig.appId())
            put(StringCodec.decode(""), AppConfig.appId())
            // The encrypted device id is added only when isAgreed returns true; otherwise an empty
            // string takes its place.
            put(StringCodec.decode(""), if (isAgreed()) AESUtils.encrypt(DeviceInformation.deviceId()) else "")
            put(StringCodec.decode(""), timestamp)
            // The signature reuses the timestamp captured above, so both fields describe the same
            // moment; it is also empty unless agreed.
            put(StringCodec.decode(""), if (isAgreed()) AESUtils.generateSign(timestamp, StringCodec.decode("")) else "")
            put(StringCodec.decode(""), StringCodec.decode(""))
            put(StringCodec.decode(""), StringCodec.decode(""))

            put(StringCodec.decode(""), AdStats.loadTime(AppConfig.requestKey03()))
            put(StringCodec.decode(""), AdStats.clickCount(AppConfig.requestKey03()))
            put(StringCodec.decode(""), AdStats.clickCount(AppConfig.requestKey03()).toString())
            put(StringCodec.decode(""), AdStats.loadTime(AppConfig.requestKey03()))

            put(StringCodec.decode(""), DeviceInformation.osVersion())
            put(StringCodec.decode(""), DeviceInformation.osVersion())
            put(StringCodec.decode(""), DeviceInformation.screenSize())
            put(StringCodec.decode(""), DeviceInformation.appVersion())
            put(StringCodec.decode(""), AdStats.requestKey03())
            put(StringCodec.decode(""), StringCodec.decode(""))

            put(StringCodec.decode(""), AppConfig.channel())
            put(StringCodec.decode(""), AppConfig.channel())
            put(StringCodec.decode(""), AppConfig.channel())

            put(StringCodec.decode(""), DeviceInformation.screenSize())
            put(StringCodec.decode(""), DeviceInformation.brand())
            put(StringCodec.decode(""), DeviceInformation.model())
            put(StringCodec.decode(""), DeviceInformation.language())
        }
    }

    private fun onRegisterResult(callback: Callback2<Int>?, config: DetailConfig) {
        // Only code 200 counts as success; any other code leaves the enabled flag, token and saved
        // values unchanged.
        if (config.code == 200) {
            Tag.log("${StringCodec.decode("")}${config.enabled}${StringCodec.decode("")}${config.token}${StringCodec.decode("")}${config.expireTime}")
            pushEnabled = config.enabled
            token = config.token
            AppConfig.setExpireTime(config.expireTime)

            // The token is saved before the analytics object below reads it back through
            // savedToken.
            AppConfig.saveToken(config.token)
            Tag.logDebug("${StringCodec.decode("")}$pushEnabled")
            Tag.logDebug("${StringCodec.decode("")}${config.token}")
            val mDataJson = JSONObject()
            AppConfig.channel()
            mDataJson.put(StringCodec.decode(""), AppConfig.savedToken())
            SensorsAnalyticsManager.instance.registerSuperProperties2(mDataJson)
            callback?.call(200)
        } else {
            callback?.call(-1)
        }
    }

    /**
     * application may be null, in which case the app name passed to the builder is null too.
     */
    private fun createNotification(application: Application?): AdConfig = AdConfig.builder()
        .countdown( AppConfig.appId())
        .getBannerUrl(StringCodec.decode(""))
        .token(  AppConfig.savedToken())
        .isVip(true)
        .priority(1)
        .pageTag(StringCodec.decode(""))
        .extraTag(AppConfig.channel())
        .appName( application?.resources?.getString(R.string.app_name))
        .appKey(StringCodec.decode(""))
        .splashTimeout(175)
        .title(StringCodec.decode(""))
        .sources(StringCodec.decode(""))
        .allowCache(StringCodec.decode(""))
        .adGroup("")
        .enableLog(true)
        .autoLoad(AppConfig.enabledFlag())
        .activityClass(MainActivity::class.java)
        .trackUrl(  AppConfig.trackUrl())
        .setOnClick { onClick() }
        .enableExpose(true)
        .enableLog(true)
        .getSplashUrl(StringCodec.decode(""))
        .getRewardUrl("")
        .imageUrl("")
        .reportUrl("")
        .adTag("")
        .sourceId("")
        .appSecret("")
        .enableSkip(StringCodec.decode(""))
        .debugMode("")
        .extraTags(StringCodec.decode(""))
        .getHostActivity(StringCodec.decode(""))
        .build()

}
