package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference

/**
 * The app's start-up settings ([SdkConfig], given to [init]) and what follows from them: the application, debug
 * state, channel and keys, plus the push token the server hands out (kept in preferences).
 */
object AppConfig {

    private const val KEY_TOKEN = "app_config_token"
    private const val KEY_EXPIRE = "app_config_token_expire"
    private const val KEY_LOGIN_TYPE = "app_config_login_type"

    private var app: Application? = null
    private var config: SdkConfig? = null
    private var focused: WeakReference<Activity>? = null

    /** Java callers reach the settings as `AppConfig.settings`. */
    @JvmField
    val settings: AppConfig = this

    @JvmStatic
    fun init(application: Application, sdkConfig: SdkConfig) {
        app = application
        config = sdkConfig
    }

    @JvmStatic
    fun application(): Application = app ?: Utils.getApp()

    @JvmStatic
    fun getApplication(): Application = application()

    @get:JvmName("context")
    val context: Context get() = application()

    @JvmStatic
    fun getContext(): Context = application()

    fun appContext(): Context = application()

    /** The activity that last had window focus, else the application. */
    @JvmStatic
    fun currentContext(): Context = focused?.get()?.takeUnless { it.isFinishing } ?: application()

    @JvmStatic
    fun handleFocus(activity: Activity) {
        focused = WeakReference(activity)
    }

    /** A debuggable build; false before the application is known. */
    @JvmStatic
    fun isDebug(): Boolean = ((app?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @get:JvmName("logEnabled")
    val isLogEnabled: Boolean get() = isDebug()

    @JvmStatic
    fun isLogEnabled(): Boolean = isDebug()

    @JvmStatic
    fun isTestEnvironment(): Boolean = isDebug()

    @JvmStatic
    fun isUnlocked(): Boolean = isDebug()

    @get:JvmName("channelValue")
    val channel: String get() = config?.channel ?: ""

    @JvmStatic
    fun channel(): String = channel

    @JvmStatic
    fun getChannel(): String = channel

    val appKey: String get() = config?.appKey ?: ""

    val pushSecret: String get() = config?.secret ?: ""

    @JvmStatic
    fun appId(): String = (config?.appType ?: 0).toString()

    @JvmStatic
    fun getMode(): Int = config?.appType ?: 0

    /** The name the app's own stores and counters are kept under. */
    @JvmStatic
    fun requestKey03(): String = application().packageName

    @JvmStatic
    fun uuidPrefix(): String = channel

    @JvmStatic
    fun getLoginType(): String = SPUtils.getInstance().getString(KEY_LOGIN_TYPE)

    /** The id in the user record UserManager.saveUserInfo keeps; empty before the first fetch. */
    @JvmStatic
    fun getUserId(): String = SPUtils.getInstance().getString(StringCodec.decode("")).takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, DevicesUserInfo::class.java)?.id?.toString() } ?: ""

    @JvmStatic
    fun currentUserId(): String = getUserId()

    @JvmStatic
    fun getVersionName(): String = config?.version?.takeIf { it.isNotEmpty() } ?: AppUtils.getAppVersionName()

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getSystemInfo(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun saveToken(token: String?) {
        SPUtils.getInstance().put(KEY_TOKEN, token ?: "")
    }

    @JvmStatic
    fun savedToken(): String = SPUtils.getInstance().getString(KEY_TOKEN)

    @JvmStatic
    fun setExpireTime(time: Long) {
        SPUtils.getInstance().put(KEY_EXPIRE, time)
    }

    /** A token is held and has not expired. */
    @JvmStatic
    fun enabledFlag(): Boolean =
        savedToken().isNotEmpty() && SPUtils.getInstance().getLong(KEY_EXPIRE, 0L) > System.currentTimeMillis()

    /** No tracking address is configured. */
    @JvmStatic
    fun trackUrl(): String = ""
}
