/*
 * Keeps the state of a wallpaper decoration shown by DecorateService: the chosen WallPaperBean,
 * the enable flags and an opacity value are stored through SPUtils, while the service binder is
 * held only as a weak reference. saveWallPaper or restoreIfEnabled sets the service flag and binds
 * the service, and once onServiceConnected stores the binder, handleAction, pauseDecorating and
 * resumeDecorating drive it by calling hide or show. requestPermission opens a permission activity
 * and parks a callback that a later notifyPermissionGranted or notifyPermissionFailed call uses
 * once and then clears.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object CalendarWallpaperManager {

    // Storage keys
    private val wallPaperKey = StringCodec.decode("")
    private val primaryEnabledKey2 = StringCodec.decode("")
    private val secondaryEnabledKey = StringCodec.decode("")
    private val primaryEnabledKey = StringCodec.decode("")
    private val opacityKey = StringCodec.decode("")

    // Permission request result callback
    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Only one request can be pending: a new requestPermission call replaces it, and either notify
     * method clears it after use, so a second notify does nothing.
     */
    private var permissionCallback: PermissionCallback? = null
    /**
     * In-memory copy of the saved bean, set by saveWallPaper or by the first successful read in
     * getWallPaperBean.
     */
    private var cachedBean: WallPaperBean? = null
    /**
     * Weak, so this object does not keep the binder alive; before any connection or after it is
     * cleared, currentBinder returns null and show and hide calls are skipped.
     */
    private var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    /**
     * Held in memory only and starts at 50 each time the process starts; only the derived alpha is
     * stored.
     */
    private var opacityPercent = 50

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Tag.logWithTag(StringCodec.decode(""))
            // Assumes the bound service returns a DecorateBinder; any other binder type makes this
            // cast throw.
            setBinderRef(WeakReference(iBinder as DecorateService.DecorateBinder))
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only logs; the old weak reference stays until it is replaced or collected.
            Tag.logWithTag(StringCodec.decode(""))
        }
    }

    // Action strings
    private val actionPrimary = StringCodec.decode("")
    private val actionSecondary = StringCodec.decode("")

    val instance get() = this

    fun setBinderRef(weakReference: WeakReference<DecorateService.DecorateBinder>?) {
        binderRef = weakReference
    }

    /**
     * Does nothing unless the service flag is set. actionPrimary resumes only when the secondary
     * flag is on, actionSecondary only when the primary flag is on, and any other action hides the
     * decoration; resuming also needs a saved bean.
     */
    fun handleAction(action: String) {
        if (isServiceEnabled()) {
            if (action == actionPrimary) {
                if (isSecondaryEnabled()) {
                    resumeDecoratingIfAllowed()
                }
            } else if (action == actionSecondary) {
                if (isPrimaryEnabled()) {
                    resumeDecoratingIfAllowed()
                }
            } else {
                pauseDecoratingAction()
            }
        }
    }

    /**
     * Either flag being on is enough to set the service flag again and bind the service, for
     * example after the process restarts.
     */
    fun restoreIfEnabled(context: Context) {
        if (isPrimaryEnabled() || isSecondaryEnabled()) {
            enableService()
            bindDecorateService(context)
        }
    }

    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    fun isServiceEnabled(): Boolean = SPUtils.getInstance().getBoolean(primaryEnabledKey2, false)

    private fun enableService() {
        SPUtils.getInstance().put(primaryEnabledKey2, true)
    }

    private fun disableService() {
        SPUtils.getInstance().put(primaryEnabledKey2, false)
    }

    private fun bindDecorateService(context: Context) {
        context.bindService(
            Intent(context, DecorateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Entry to look for: the package name, a slash, then the service's canonical class name.
        val currentRules = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var accessibilityEnabled = 0
        try {
            // A missing setting throws SettingNotFoundException, which leaves accessibilityEnabled
            // at 0, so the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(context.applicationContext.contentResolver, StringCodec.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
        }
        val simpleStringSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver, StringCodec.decode(""))
            if (settingValue != null) {
                // The setting holds colon-separated entries: a value "a/b:c/d" is checked as "a/b"
                // and then "c/d", returning true at the first entry that StringReplacer.matches
                // accepts.
                simpleStringSplitter.setString(settingValue)
                while (simpleStringSplitter.hasNext()) {
                    val accessibilityService = simpleStringSplitter.next()
                    if (StringReplacer.matches(accessibilityService, currentRules, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(StringCodec.decode("")))
    }

    fun requestPermission(context: Context, permissionCallback: Callback2<Int>) {
        // Turns the outcome into an Int for the caller: 1 when granted, 0 when failed.
        this.permissionCallback = object : PermissionCallback {
            override fun onGranted() { permissionCallback.call(1) }
            override fun onFailed() { permissionCallback.call(0) }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * The bean is cached before binding, so getWallPaperBean returns it at once without reading
     * the JSON back.
     */
    fun saveWallPaper(context: Context, wallPaperBean: WallPaperBean) {
        enableService()
        cachedBean = wallPaperBean
        val json = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(wallPaperKey, json)
        bindDecorateService(context)
    }

    /**
     * Loads lazily: with no cached bean, the stored JSON is parsed and cached. An empty stored
     * string gives null, and a parse that throws returns null without caching anything.
     */
    fun getWallPaperBean(): WallPaperBean? {
        if (cachedBean == null) {
            val json = SPUtils.getInstance().getString(wallPaperKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    val bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    try {
                        cachedBean = bean
                        return bean
                    } catch (e: Exception) {
                        return bean
                    }
                } catch (e: Exception) {
                    return null
                }
            }
        }
        return cachedBean
    }

    fun getBinderRef(): WeakReference<DecorateService.DecorateBinder>? = binderRef

    private fun currentBinder(): DecorateService.DecorateBinder? = binderRef?.get()

    /**
     * Returns the stored alpha, or 0.5 when none has been saved, not the percent.
     */
    fun getOpacity(): Float =
        SPUtils.getInstance().getFloat(opacityKey, 0.5f)

    fun setOpacity(percent: Int) {
        opacityPercent = percent
        // Maps 0..100 linearly onto 0.1..0.7: 0 gives 0.1, 50 gives 0.1 + 0.5 × 0.6 = 0.4, and 100
        // gives 0.7. Values outside 0..100 are not clamped.
        val alpha = 0.1f + (percent.toFloat() / 100.0f * 0.6f)
        SPUtils.getInstance().put(opacityKey, alpha)
    }

    fun getOpacityPercent(): Int = opacityPercent

    fun isPrimaryEnabled(): Boolean = SPUtils.getInstance().getBoolean(primaryEnabledKey, false)

    fun setPrimaryEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(primaryEnabledKey, enabled)
    }

    fun isSecondaryEnabled(): Boolean = SPUtils.getInstance().getBoolean(secondaryEnabledKey, false)

    fun setSecondaryEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(secondaryEnabledKey, enabled)
    }

    fun pauseDecorating() {
        currentBinder()?.hide()
    }

    fun resumeDecorating() {
        // Showing needs a saved bean; with none, or with no live binder, nothing happens.
        if (getWallPaperBean() != null) {
            currentBinder()?.show()
        }
    }

    private fun pauseDecoratingAction() {
        pauseDecorating()
    }

    private fun resumeDecoratingIfAllowed() {
        resumeDecorating()
    }
}
