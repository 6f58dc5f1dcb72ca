/*
 * Starts the SensorsDataAPI analytics SDK at most once per process, and only after PushManager2
 * reports agreement. It then sets the user identity, a one-time install profile, super properties
 * and event hooks. initSensorsData runs the private setup steps in a fixed order. The track
 * callback limits device-info uploads to one per day of the year through a stored preference. Both
 * the event listener and the callback schedule delayed flushes on the main looper.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * As a Kotlin object it has one process-wide state, and instance returns this same object.
 */
object SensorsAnalyticsManager {
    val instance: SensorsAnalyticsManager get() = this
    private val releaseServerUrl = StringCodec.decode("")
    private val debugServerUrl = StringCodec.decode("")
    private val firstInstallKey = StringCodec.decode("")
    /**
     * Set before the SDK starts and never reset, so every later call returns early, even if a step
     * after it throws.
     */
    private var initialized = false
    /**
     * 设置用户标识，用户的唯一性标识
     */
    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(distinctId())
    }

    private fun registerEventListener(){
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener{
            override fun login() {
            }

            override fun logout() {
            }

            override fun resetAnonymousId() {
            }

            override fun trackEvent(obj: JSONObject?) {
                // Only events whose decoded property contains the decoded text trigger a flush one
                // second later; a null event is skipped because the safe-call chain yields null,
                // not true.
                if(obj?.optString(StringCodec.decode(""))?.contains(StringCodec.decode("")) == true){
                    Handler(Looper.getMainLooper()).postDelayed(Runnable{
                        SensorsDataAPI.sharedInstance().flush()
                    },1000)
                }
            }

            override fun identify() {
            }
        })
    }

    /**
     * 注册公共属性
     */
    private fun registerDeviceProperties(){
        // Built fresh on each call and handed to registerSuperProperties2, which registers it as
        // the SDK's super properties.
        val jsonObject = JSONObject()
        jsonObject.put(StringCodec.decode(""), AppConfig.getChannel())
        jsonObject.put(StringCodec.decode(""), AppConfig.getDeviceModel())
        jsonObject.put(StringCodec.decode(""), AppConfig.getSystemInfo())
        jsonObject.put(StringCodec.decode(""), AppConfig.getDeviceModel())
        jsonObject.put(StringCodec.decode(""), false)
        jsonObject.put(StringCodec.decode(""), AppConfig.getChannel())
        jsonObject.put(StringCodec.decode(""), AppUtils.getAppVersionCode().toString())
        jsonObject.put(StringCodec.decode(""), AppUtils.getAppVersionCode())
        jsonObject.put(StringCodec.decode(""), 175)
        registerSuperProperties2(jsonObject)
    }

    private fun trackFragmentScreen(){
        // Any exception here is only printed, so setup still reaches the installation event.
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 神策 SDK 的用户标识，根据设备标识拼接生成
     */
    private fun distinctId(): String {
        val distinctUserId = StringBuffer()
        // With a stored ID for the current channel, the result is that ID plus the device ID;
        // otherwise it is the channel, a decoded fixed string, then the device ID, e.g. channel C
        // and device D give C, the string, then D.
        if (!TextUtils.isEmpty(AdConfigManager.getStoredId(AppConfig.getChannel()))) {
            distinctUserId.append(AdConfigManager.getStoredId(AppConfig.getChannel()))
            distinctUserId.append(DeviceInformation.getDeviceId())
        } else {
            distinctUserId.append(AppConfig.getChannel())
            distinctUserId.append(StringCodec.decode(""))
            distinctUserId.append(DeviceInformation.getDeviceId())
        }
        return distinctUserId.toString()
    }

    private fun registerTrackEventCallBack(){
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(SensorsDataTrackEventCallBack { eventName, properties ->
            if (eventName == StringCodec.decode("") || eventName == StringCodec.decode("")) {
                // 每天只上报一次设备信息
                val nowDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                val dailyReportDate = BitmapLoader.getPreferences()!!.getInt(
                    StringCodec.decode(""), 0)
                if (nowDate == dailyReportDate) {
                    return@SensorsDataTrackEventCallBack true
                }
                // The day is saved before the upload starts, so a failed request is not repeated
                // until the day number changes.
                BitmapLoader.getPreferences()!!.put(StringCodec.decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))

                uploadDeviceInfo()

                // A flush 300 ms later sends the queued events without waiting for the SDK's own
                // schedule.
                Handler(Looper.getMainLooper()).postDelayed(Runnable{
                    SensorsDataAPI.sharedInstance().flush()
                },300)
            }
            return@SensorsDataTrackEventCallBack true
        })
    }

    /**
     * 首次安装上报，只上报一次，所以用 profileSetOnce
     */
    private fun reportFirstInstall() {
        // The flag defaults to true on a fresh install and is cleared before profileSetOnce, so
        // the profile is sent at most once per stored preferences.
        if (BitmapLoader.getPreferences()!!.getBoolean(firstInstallKey,true)) {
            BitmapLoader.getPreferences()!!.put(firstInstallKey,false)
            var jsonObject = JSONObject()
            jsonObject.put(StringCodec.decode(""),AppConfig.getChannel())
            jsonObject.put(StringCodec.decode(""),AppConfig.getDeviceModel())
            jsonObject.put(StringCodec.decode(""),AppUtils.getAppName())
            jsonObject.put(StringCodec.decode(""), AppUtils.getAppVersionCode().toString())
            jsonObject.put(StringCodec.decode(""), AppUtils.getAppVersionCode())
            jsonObject.put(StringCodec.decode(""), StringCodec.decode(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(jsonObject)
        }
    }

    private fun uploadDeviceInfo(){
        val requestUrl = StringBuffer()
        // The base is chosen by debug mode, then decoded path pieces, the AES-encrypted device ID
        // and the channel are appended in that order.
        if (AppConfig.isDebug()){
            requestUrl.append(StringCodec.decode(""))
        }else{
            requestUrl.append(StringCodec.decode(""))
        }
        requestUrl.append(StringCodec.decode(""))
            .append(StringCodec.decode(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(StringCodec.decode(""))
            .append(AppConfig.getChannel())

        // A new client is built on each upload; the call runs asynchronously and its outcome is
        // only logged, never retried.
        val okHttpClient = OkHttpClient.Builder().build()
        val apiService = ApiRequestBuilder(System.currentTimeMillis().toString())
        val request: Request = apiService.build(requestUrl.toString())
        val call: Call = okHttpClient.newCall(request)
        call!!.enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger3.log(StringCodec.decode(""), StringCodec.decode("")+"")
            }

            override fun onResponse(call: Call, response: Response) {
                Logger3.log(StringCodec.decode(""), StringCodec.decode("")+response.code()+StringCodec.decode("")+response.message()+"}")
            }
        })
    }
     
     /**
      * Public, and also used by registerDeviceProperties; each call passes the whole JSONObject to
      * the SDK in one registration.
      */
     fun registerSuperProperties2(jsonObject: JSONObject){
         SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
     }
    
    fun initSensorsData(context: Context) {
        // A call made before agreement leaves initialized false, so a later call after agreement
        // can still start the SDK.
        if (!PushManager2.isAgreed()) return
        if (initialized) return
        initialized = true
        val serverUrl = if (AppConfig.isDebug()) debugServerUrl else releaseServerUrl
        val saConfigOptions = SAConfigOptions(serverUrl)
        saConfigOptions.enableHeatMap(true)
        //设置 AutoTrack 的事件类型
        saConfigOptions.setAutoTrackEventType(11)
            .enableLog(AppConfig.isDebug())
        // Started before every sharedInstance() call below, so identify and the later steps reach
        // the configured instance.
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
        //设置用户的唯一标识
        identifyUser()
        SensorsDataAPI.sharedInstance().enableLog(AppConfig.isDebug())

        // The install profile is reported before the super properties and hooks are registered.
        reportFirstInstall()
        registerDeviceProperties()
        registerEventListener()
        registerTrackEventCallBack()
        trackFragmentScreen()
        //记录 App 安装事件
        SensorsDataAPI.sharedInstance().trackInstallation(StringCodec.decode(""))
    }
}
