/*
 * Pins home-screen shortcuts for installed apps one at a time from a shared queue, and chains each
 * request to the launcher's confirmation. Callers register a context and then replace the queue.
 * scheduleNext pins the head entry and arms a delayed toast. The launcher's callback broadcast
 * reaches the private receiver, which cancels that toast and pins the next entry. When the queue
 * runs dry or the context is gone, a toast is shown and a KindHolder event is posted;
 * getInstalledApps builds the candidate list and findLauncherActivity supplies the launch target
 * each shortcut opens.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import org.greenrobot.eventbus.EventBus
import unnamed.KindHolder
import unnamed.StringCodec
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

object ShortcutsManager {
    /**
     * Matches only the pin-confirmation action, the same one the callback PendingIntent in
     * pinShortcut broadcasts.
     */
    private val filter by lazy { IntentFilter().apply { addAction(pinAction) } }
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Cancels the delayed toast armed by scheduleNext, since the launcher has answered
                // the request.
                handler.removeCallbacksAndMessages(null)
                // Each confirmation advances the queue by one; false means nothing was left or the
                // context was dropped, which ends the chain.
                if (!pinNext()) {
                    ToastUtils.showShort(StringCodec.decode(""))
                    EventBus.getDefault().post(KindHolder())
                }
            }
        }
    }
    /**
     * Weak so the singleton does not keep an activity alive; null before register and after
     * unregister, and pinNext does nothing then.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Queue of apps still to be pinned, always consumed from index 0.
     */
    private var pendingBeans = Collections.synchronizedList(ArrayList<AppInfoBean>())
    var shortcutPermission = StringCodec.decode("")

    private var pinAction = StringCodec.decode("")

    /**
     * Bound to the main looper so the delayed toast runs on the UI thread wherever scheduleNext
     * was called from.
     */
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToast()
        }
    }

    private fun showToast() {
        when {
            // Skips the toast once the context has been released.
            contextRef?.get() == null -> {}
            else -> ToastUtils.showShort(StringCodec.decode(""))
        }
    }

    private fun scheduleNext() {
        when {
            // Pins the head entry right away; if nothing was pinned, the user is told at once and
            // the event is posted.
            !pinNext() -> {
                ToastUtils.showShort(StringCodec.decode(""))
                EventBus.getDefault().post(KindHolder())
            }

            else -> {
                handler.removeCallbacksAndMessages(null)
                // Shows the toast after 1.5 s unless a confirmation broadcast cancels it first;
                // any earlier pending message is dropped so only one is armed.
                handler.sendEmptyMessageDelayed(4096, 1500L)
            }
        }

    }

    /**
     * Returns true when an entry was taken off the queue and handed to pinShortcut, whether or not
     * the launcher accepts it; false when the context is gone or the queue is empty.
     */
    fun pinNext() = run {
        var successive = false
        val ctx = contextRef?.get()
        when {
            ctx == null -> {}
            else -> when {
                pendingBeans.size > 0 -> {
                    val info = pendingBeans[0]
                    // Removed before pinning, so the next confirmation moves on to the following
                    // app instead of this one again.
                    pendingBeans.removeAt(0)
                    pinShortcut(ctx, info)
                    successive = true
                }

                else -> {}
            }
        }
        successive
    }

    private fun pinShortcut(context: Context, bean: AppInfoBean) {

        // Empty string when the package has no matching launcher activity.
        val act = findLauncherActivity(context, bean.packageName)

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val sm = context.getSystemService(ShortcutManager::class.java)!!
                when {
                    // If the launcher cannot pin shortcuts, no request is made.
                    sm.isRequestPinShortcutSupported -> {


                        // From O on, the shortcut opens ShortcutsTransitAct, which reads the
                        // package and activity name from these extras and launches the app itself.
                        val intent = Intent(context, ShortcutsTransitAct::class.java).apply {
                            action = StringCodec.decode("")
                            addCategory(StringCodec.decode(""))
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra(StringCodec.decode(""), bean.packageName)
                            putExtra(StringCodec.decode(""), act)

                        }

                        // The id joins theme id and package name, e.g. theme 7 and com.example.app
                        // give 7com.example.app, so one app gets a separate id per theme.
                        val info = ShortcutInfo.Builder(context, "${bean.themeId}${bean.packageName}")
                                .setShortLabel("${bean.label}")
                                .apply {
                                    when {
                                        // The owning activity is set on every ROM except Vivo.
                                        !RomUtils.isVivo() -> setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                                    }
                                }
                                .setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                                .setIntent(intent)
                                .build()
                        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent
                        // for every pin; the launcher sends it once the pin succeeds, which feeds
                        // the receiver above.
                        val callback = PendingIntent.getBroadcast(context, 1000, Intent(pinAction), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        sm.requestPinShortcut(info, callback.intentSender)
                    }
                }
            }

            else -> {
                when {
                    ShortcutManagerCompat.isRequestPinShortcutSupported(context) -> {
                        val shortcut = Intent()
                        shortcut.action = StringCodec.decode("")
                        // Below O the shortcut launches the app's activity directly; with no
                        // launcher activity found, the class name is empty.
                        shortcut.setClassName(bean.packageName, act)
                        shortcut.addCategory(StringCodec.decode(""))
                        shortcut.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        shortcut.putExtra(StringCodec.decode(""), false)

                        val info = ShortcutInfoCompat.Builder(context, "${bean.themeId}${bean.packageName}")
                                .setShortLabel(" ${bean.label} ")
                                .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                                .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                                .setIntent(shortcut)
                                .build()

                        val callback = PendingIntent.getBroadcast(context, 1000, Intent(pinAction), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        // A failure here is ignored, and the request is simply not made.
                        try {
                            ShortcutManagerCompat.requestPinShortcut(context, info, callback.intentSender)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }



    /**
     * Returns the class name of an activity in the given package that matches the resolve intent
     * built below. With several matches the last one wins, and an empty string comes back when
     * none matches or the query throws.
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, packageName: String): String {
        var start = ""
        try {
            val resolveIntent = Intent()
            resolveIntent.action = StringCodec.decode("")
            resolveIntent.addCategory(StringCodec.decode(""))

            val apps = context.packageManager.queryIntentActivities(resolveIntent, 0x00000001)
            for (app in apps) {
                if (TextUtils.equals(app.activityInfo.packageName, packageName)) {
                    start = app.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return start
    }

    /**
     * Must run before queueing: pinNext needs the stored context, and the receiver must be
     * listening to hear the launcher's confirmations.
     */
    fun register(context: Context) {
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, filter)
    }

    fun unregister(context: Context) {
        // Must match an earlier register call; unregistering a receiver that is not registered
        // throws.
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    /**
     * Drops whatever was queued and pins just this app.
     */
    fun replacePending(info: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(info)
        scheduleNext()
    }

    /**
     * Replaces the queue with the list and starts pinning from its first entry; an empty list goes
     * straight to the toast and event.
     */
    fun replacePendingList(infos: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(infos)
        scheduleNext()
    }

    /**
     * Lists installed apps as AppInfoBeans with label, package name and icon. System apps are kept
     * only when they have a launch intent, and below O an app must also request
     * shortcutPermission.
     */
    fun getInstalledApps(context: Context) = run {
        val packageManager = context.packageManager
        mutableListOf<AppInfoBean>().also {
            val pkgs = packageManager.getInstalledPackages(0)
            pkgs.forEach { pi ->
                val systemApp = (pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                when {
                    // system apps without a launch intent are skipped
                    systemApp && packageManager.getLaunchIntentForPackage(pi.applicationInfo.packageName) == null -> {}

                    else -> {
                        // Fetched with permissions so that the request list can be checked on
                        // older versions.
                        val packageInfo = packageManager.getPackageInfo(pi.applicationInfo.packageName, PackageManager.GET_PERMISSIONS)

                        var hasGrantedPermission = false
                        when {
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                                // A package that requests no permissions yields null here, which
                                // leaves the flag false and the app excluded.
                                packageInfo.requestedPermissions?.indexOfFirst { p ->
                                    shortcutPermission == p
                                }?.let {
                                    hasGrantedPermission = it >= 0
                                }
                            }

                            else -> hasGrantedPermission = true
                        }

                        when {
                            hasGrantedPermission -> it.add(AppInfoBean(packageManager.getApplicationLabel(pi.applicationInfo).toString(),
                                    pi.applicationInfo.packageName,
                                    icon = pi.applicationInfo.loadIcon(packageManager)))
                        }
                    }
                }
            }
        }
    }
}
