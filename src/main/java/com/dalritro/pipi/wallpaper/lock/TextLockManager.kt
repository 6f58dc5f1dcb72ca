/*
 * Keeps the text-lock feature's state in SPUtils preferences and in BitmapLoader.store(), and
 * controls a bound TextLockService through its binder. setTextLock first checks the overlay and
 * accessibility permissions, then makes sure the wallpaper file is on disk (downloading it if
 * needed), then calls applyTextLock. applyTextLock saves the wallpaper, enables the lock, binds
 * the service and saves the locked package names. onForegroundAppChanged later reads those names
 * and asks the binder to show or hide the lock. The in-memory fields are shared by every caller
 * and are saved only through the explicit put calls.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppInfoProvider
import unnamed.BitmapLoader
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.LoadListener
import unnamed.StringCodec
import unnamed.StringReplacer
import unnamed.UserManager

/**
 * A singleton, so every field below is process-wide state shared by all callers.
 */
object TextLockManager {

    private val wallPaperKey = StringCodec.decode("")
    private val lockEnabledKey = StringCodec.decode("")
    private val legacyKey = StringCodec.decode("")
    private val lockActiveKey = StringCodec.decode("")
    private val tagCacheKey = StringCodec.decode("")
    private val textCacheKey = StringCodec.decode("")
    private val lockTextKey = StringCodec.decode("")
    private val lockedAppsKey = StringCodec.decode("")
    private val guideShownKey = StringCodec.decode("")
    private val permissionAskedKey = StringCodec.decode("")

    /**
     * A weak reference, so getBinder gives null before the service connects or after the binder is
     * collected, and every binder call is written to allow that null.
     */
    private var serviceReference: WeakReference<TextLockService.TextLockBinder>? = null
    /**
     * Starts at 0, so the first cooldown check passes; only recordLastCheck updates it.
     */
    private var lastCheckTime = 0L
    /**
     * Changed only through setMinIntervalMillis, which never stores less than 1000.
     */
    private var minIntervalMillis = 1000L
    /**
     * Filled lazily by getWallPaper and replaced directly by applyTextLock.
     */
    private var cachedWallPaper: WallPaperBean? = null
    /**
     * Kept only in memory until applyTextLock saves it, and then only the package names are
     * stored.
     */
    private var lockedApps: ArrayList<AppInfoBean>? = null
    /**
     * Holds at most one pending request; each requestOverlayPermission replaces it, and it is
     * cleared once it fires.
     */
    private var permissionCallback: PermissionCallback? = null

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.d(StringCodec.decode(""))
            // The cast assumes the service returns a TextLockService.TextLockBinder; getBinder
            // reads the stored reference.
            serviceReference = WeakReference(service as TextLockService.TextLockBinder)
        }

        // Only logs, so serviceReference keeps the old weak reference until it is collected or
        // replaced.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.d(StringCodec.decode(""))
        }
    }

    fun activateLock() = SPUtils.getInstance().put(lockActiveKey, true)
    fun enableTextLock() = SPUtils.getInstance().put(lockEnabledKey, true)
    fun disableTextLock() = SPUtils.getInstance().put(lockEnabledKey, false)
    fun deactivateLock() = SPUtils.getInstance().put(lockActiveKey, false)
    fun isLockActive(): Boolean = SPUtils.getInstance().getBoolean(lockActiveKey, false)
    /**
     * For example, 300 is stored as 1000, while 5000 is kept as is.
     */
    fun setMinIntervalMillis(l: Long) { minIntervalMillis = if (l < 1000) 1000 else l }

    fun getLockText(): String = SPUtils.getInstance().getString(lockTextKey, StringCodec.decode(""))

    fun setLockText(text: String) = SPUtils.getInstance().put(lockTextKey, text)

    /**
     * Matches the two page tags by their info string; any other tag, including null, takes the
     * else branch.
     */
    fun resolveTagLabel(tag: String?): String = when (tag) {
        PageTag.TEXT_LOCK_LIST_VIEW.info -> StringCodec.decode("")
        PageTag.VIDEO_COMMUNITY.info     -> StringCodec.decode("")
        else                             -> StringCodec.decode("")
    }

    /**
     * Reads from BitmapLoader.store() rather than SPUtils, and gives an empty string when nothing
     * was cached.
     */
    fun getCachedTag(): String = BitmapLoader.store().getString(tagCacheKey, "")

    fun getCachedText(): String = BitmapLoader.store().getString(textCacheKey, "")

    fun markPermissionRequested() = SPUtils.getInstance().put(permissionAskedKey, true)
    fun isPermissionRequested(): Boolean = SPUtils.getInstance().getBoolean(permissionAskedKey, false)
    fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(guideShownKey, false)
    /**
     * Does nothing unless the lock is already enabled; otherwise it rewrites the flag and binds
     * the service again in this process.
     */
    fun resumeTextLock(context: Context) {
        if (isTextLockEnabled()) { enableTextLock(); bindLockService(context) }
    }

    fun getServiceReference(): WeakReference<TextLockService.TextLockBinder>? = serviceReference
    fun setServiceReference(ref: WeakReference<TextLockService.TextLockBinder>?) { serviceReference = ref }

    /**
     * Each pending callback fires at most once; with none pending, nothing happens.
     */
    fun failPermissionCallback() { permissionCallback?.onFailed(); permissionCallback = null }
    fun grantPermissionCallback() { permissionCallback?.onGranted(); permissionCallback = null }

    fun recordLastCheck() { lastCheckTime = System.currentTimeMillis() }

    /**
     * Returns null and does nothing when no binder is available.
     */
    fun stopLockService() = getBinder()?.hideLock()

    // Only asks the service to show the lock once a wallpaper is set and the minimum interval has passed
    fun refreshLockService() { if (getWallPaper() != null && isCooldownOver()) getBinder()?.showLock() }

    /**
     * A parse failure or an empty value gives null; a null result is not cached, so the next call
     * reads the preferences again.
     */
    fun getWallPaper(): WallPaperBean? {
        if (cachedWallPaper != null) return cachedWallPaper
        val raw = SPUtils.getInstance().getString(wallPaperKey)

        cachedWallPaper = if (!TextUtils.isEmpty(raw)) {
            try {
                GsonUtils.fromJson(raw, WallPaperBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null

        return cachedWallPaper
    }

    /**
     * Only package names are kept; a null list is saved as an empty JSON array.
     */
    fun saveAppList(list: ArrayList<AppInfoBean>?) {
        val pkgs = ArrayList<String?>()
        list?.let { pkgs.addAll(it.map { it.packageName }) }
        SPUtils.getInstance().put(lockedAppsKey, GsonUtils.toJson(pkgs))
    }

    fun isTextLockEnabled(): Boolean = SPUtils.getInstance().getBoolean(lockEnabledKey, false)
    /**
     * Returns quietly if activity or tpl is null; each step runs only from the previous step's
     * callback.
     */
    fun setTextLock(activity: Activity?, tpl: WallPaperBean?, callback: () -> Unit = {}) {
        if (activity == null || tpl == null) return
        checkOverlayPermission(activity, {
            Tag.d(StringCodec.decode(""))
            ensureWallpaperReady(activity, tpl, {
                Tag.d(StringCodec.decode(""))
                applyTextLock(activity, tpl, callback)
            })
        })
    }
    fun cacheLockTexts(tag: String, text: String) {
        cacheTag(tag)
        cacheText(text)
    }

    private fun cacheTag(tag: String) { BitmapLoader.store().put(tagCacheKey, tag) }

    /**
     * Only runs while the lock is enabled; a locked package asks the service to show the lock
     * (subject to the wallpaper and cooldown checks), and any other package hides it.
     */
    fun onForegroundAppChanged(pkg: String) {
        if (isTextLockEnabled()) {
            if (getLockedPackageNames().contains(pkg)) refreshLockService() else stopLockService()
        }
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? = lockedApps

    /**
     * Reads the JSON list written by saveAppList; callers compare package names exactly.
     */
    fun getLockedPackageNames(): List<String> = GsonUtils.fromJson(SPUtils.getInstance().getString(lockedAppsKey, StringCodec.decode("")), GsonUtils.getListType(String::class.java)) as List<String>

    fun setLockedApps(apps: ArrayList<AppInfoBean>?) { lockedApps = apps }

    private fun getBinder(): TextLockService.TextLockBinder? = serviceReference?.get()

    /**
     * The comparison is strict: with lastCheckTime 10000 and an interval of 1000, a time of 11000
     * gives false and 11001 gives true.
     */
    private fun isCooldownOver(): Boolean = System.currentTimeMillis() - lastCheckTime > minIntervalMillis

    /**
     * BIND_AUTO_CREATE creates the service if needed; every bind shares the single
     * serviceConnection.
     */
    private fun bindLockService(context: Context) = context.bindService(Intent(context, TextLockService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)

    /**
     * If the local file already exists, the callback runs at once with 200 and nothing is
     * downloaded.
     */
    private fun ensureWallpaperReady(activity: Activity, tpl: WallPaperBean, callback: (Int) -> Unit) {
        val local = WallPaperModuleHelper.getLocalWallpaperPath(activity, tpl)
        if (File(local).exists()) {
            callback(200)
            return
        }

        UserManager.showProgressBar(StringCodec.decode(""), 0, activity)
        DownloadHelper.download(activity, tpl, object : LoadListener<WallPaperBean> {
            override fun onProgress(current: Int, max: Int) { /* no-op */ }
            override fun onSuccess(t: WallPaperBean) {
                UserManager.hideProgressBar(activity)
                // The callback runs only if the activity is still alive and the file now exists;
                // progress updates are ignored.
                if (!activity.isDestroyed) {
                    val p = WallPaperModuleHelper.getLocalWallpaperPath(activity, tpl)
                    if (File(p).exists()) callback(200)
                }
            }

            // A cancelled download only hides the progress bar; the callback never runs, so
            // setTextLock goes no further.
            override fun onCancel() { UserManager.hideProgressBar(activity) }
        })
    }

    /**
     * The wallpaper is cached and saved before the service is bound, so getWallPaper is already
     * set when refreshLockService later checks it; the caller's callback runs last.
     */
    fun applyTextLock(activity: Activity, tpl: WallPaperBean, callback: () -> Unit = {}) {
        enableTextLock()
        cachedWallPaper = tpl
        SPUtils.getInstance().put(wallPaperKey, GsonUtils.toJson(tpl))
        bindLockService(activity)
        WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.TEXT_LOCK, tpl, AppInfoProvider.getExecutableItem(activity))
        persistLockedApps()
        markGuideShown()
        callback()
    }

    private fun persistLockedApps() { saveAppList(lockedApps) }

    private fun markGuideShown() = SPUtils.getInstance().put(guideShownKey, true)

    private fun cacheText(text: String) { BitmapLoader.store().put(textCacheKey, text) }

    /**
     * Succeeds at once only when both the overlay permission and the accessibility service are
     * present; otherwise it shows the dialog.
     */
    private fun checkOverlayPermission(context: Activity, result: (Int) -> Unit) {
        if (hasOverlayPermission() && isAccessibilityServiceEnabled(context)) {
            result(200)
            return
        }

        DialogFactory.DialogBuilder(context).setCustomDialog(Permission4TextLockDialog(context, { decision -> when (decision) {
            // Only decision 200 continues the chain; any other decision ends it without a
            // callback.
            200 -> result(200)
        } })).show()
    }

    /**
     * Builds "package/canonicalName" for DecorateAccessibilityService and looks for it in a
     * colon-separated Secure setting through StringReplacer.containsIgnoreCase.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val service = "${context.packageName}/" + DecorateAccessibilityService::class.java.canonicalName
        val enabled = try {
            // A missing setting counts as 0, which makes the method return false.
            Settings.Secure.getInt(context.applicationContext.contentResolver, StringCodec.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
            0
        }
        val spliter = TextUtils.SimpleStringSplitter(':')
        if (enabled == 1) {
            val settings = Settings.Secure.getString(context.applicationContext.contentResolver, StringCodec.decode(""))
            // A null settings string skips the scan and returns false.
            settings?.let {
                spliter.setString(settings)
                while (spliter.hasNext()) {
                    val componentNameStr = spliter.next()
                    if (StringReplacer.containsIgnoreCase(componentNameStr, service, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun openAccessibilitySettings(context: Context) = context.startActivity(Intent(StringCodec.decode("")))
    
    /**
     * Below Android M no runtime overlay grant exists, so this returns true.
     */
    fun hasOverlayPermission(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    /**
     * Maps onFailed to 0 and onGranted to 1, then opens PermissionForDecorateViewActivity; the
     * result arrives only when grantPermissionCallback or failPermissionCallback is called.
     */
    fun requestOverlayPermission(context: Context, result: Callback2<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onFailed() = result.call(0)
            override fun onGranted() = result.call(1)
        }

        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * Implemented inside requestOverlayPermission and held in permissionCallback until one of its
     * methods fires.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }
}
