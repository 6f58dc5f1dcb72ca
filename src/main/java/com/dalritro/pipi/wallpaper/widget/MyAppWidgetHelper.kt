/*
 * Gathers device and calendar readings for home-screen widgets and keeps a stored list of widget
 * ids. init stores a weak reference to the Application. The timer refresh, battery reading and
 * storage formatting read the context back through that reference, so before init they do nothing,
 * return zero or return an empty string. Widget ids persist as one JSON-encoded config in SPUtils
 * under configKey, which addWidget and removeWidget read and rewrite whole. A refresh walks widget
 * types 1 to 8 and hands each one to its own widget class.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.CalendarUtils
import unnamed.StringCodec
import unnamed.WidgetConfig

object MyAppWidgetHelper {
    /**
     * Holds the Application, which lives as long as the process. get() returning null is still
     * handled by every reader.
     */
    private var appContextRef: WeakReference<Context?>? = null
    /**
     * The SPUtils key under which the whole WidgetConfig is stored as JSON.
     */
    private val configKey = StringCodec.decode("")
    fun init(application: Application) {
        appContextRef = WeakReference<Context?>(application)
        checkContext()
    }

    fun getAppContextRef(): WeakReference<Context?>? {
        return appContextRef
    }

    fun setAppContextRef(ref: WeakReference<Context?>?) {
        appContextRef = ref
    }

    fun checkContext() {
        val context = appContextRef
    }

    // 配置读写
    private fun loadConfig(): WidgetConfig {
        // An absent or empty entry falls back to a fresh default config, so callers never get null
        // from this method.
        val json = SPUtils.getInstance().getString(configKey)
        return if (TextUtils.isEmpty(json)) {
            WidgetConfig()
        } else {
            GsonUtils.fromJson(json, WidgetConfig::class.java)
        }
    }

    fun addWidget(widgetId: Int) {
        // Read-modify-write: the full config is loaded, changed in memory, then serialized back as
        // a whole.
        val config = loadConfig()
        config.widgetIds.add(widgetId)
        SPUtils.getInstance().put(configKey, GsonUtils.toJson(config))
    }

    fun removeWidget(widgetId: Int) {
        val config = loadConfig()
        config.widgetIds.remove(widgetId)
        SPUtils.getInstance().put(configKey, GsonUtils.toJson(config))
    }

    // 只刷新某一类
    fun updateWidgetByType(context: Context, widgetType: Int) {
        // Unknown types fall through to the empty else branch and are ignored.
        when (widgetType) {
            1 -> AppWidget1.updateViews(context)
            2 -> AppWidget2.refresh(context)
            3 -> AppWidget3.refresh(context)
            4 -> AppWidget4.refresh(context)
            5 -> AppWidget5.Updater.updateWidget(context)
            6 -> AppWidget6.Updater.updateWidget(context)
            7 -> AppWidget7.Updater.updateWidget(context)
            8 -> AppWidget8.Updater.updateWidget(context)
            else -> {}
        }
    }


    fun updateAppWidgetByTimer() {
        runOnMain {
            // Does nothing if init was never called or the context has been cleared.
            getAppContextRef()?.get()?.let { context ->
                Tag.log(StringCodec.decode(""))
                // The range 1..8 matches the numbered branches of updateWidgetByType, so every
                // widget class is refreshed once per tick.
                for (i in 1..8) {
                    updateWidgetByType(context, i)
                }
            }
        }
    }

    // -------------------- 数据获取方法 --------------------

    fun getBatteryPercent(): Int {
        if (appContextRef != null) {
            // Registering a null receiver only returns the current sticky Intent for the filter,
            // without subscribing to anything.
            val batteryIntent =
                getAppContextRef()?.get()?.registerReceiver(null, IntentFilter(StringCodec.decode("")))
            val level = batteryIntent?.getIntExtra(StringCodec.decode(""), 0) ?: 0
            val scale = batteryIntent?.getIntExtra(StringCodec.decode(""), 100) ?: 100
            // Integer percent: a level of 45 on a scale of 100 gives 45. With no intent, the
            // defaults 0 and 100 give 0.
            return level * 100 / scale
        }
        return 0
    }

    fun isBluetoothEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    // 按农历计算今年剩余天数
    fun getDaysLeftInYear(): Int {
        val calendar = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(StringCodec.decode(""))
        }
        val lunar = CalendarUtils.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        val lunarYear = lunar[0]
        val lunarMonth = lunar[1]
        val lunarDay = lunar[2]
        // Counts the days left in the current lunar month. For example, day 5 of a 30-day month
        // leaves 25, and the loop then adds every later month up to 12.
        var daysLeft = CalendarUtils.getMonthDays(lunarYear, lunarMonth) - lunarDay
        // When lunarMonth is 12 the range is empty and only the current month's remainder counts.
        for (m in (lunarMonth + 1)..12) {
            daysLeft += CalendarUtils.getMonthDays(lunarYear, m)
        }
        return daysLeft
    }

    fun getTodayDateString(): String {
        val calendar = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(StringCodec.decode(""))
        }
        val lunar = CalendarUtils.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The result is the decoded prefix, then the lunar month name, then the lunar day name.
        return StringCodec.decode("") +
                CalendarUtils.getLunarMonthName(lunar[1], false) +
                CalendarUtils.getLunarDayName(lunar[2])
    }

    fun isMobileDataConnected(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    fun setClickIntent(context: Context, appWidgetId: Int, string: String, requestCode: Int, view: RemoteViews, index: Int) {
        val intent = Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(StringCodec.decode(""), appWidgetId)
            putExtra(StringCodec.decode(""), string)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. Extras do
        // not make intents distinct, so callers need different request codes to keep separate
        // click targets.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        view.setOnClickPendingIntent(index, pendingIntent)
    }

    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    fun getStorageUsagePercent(): Int {
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            ((totalBlocks.toDouble() - availableBlocks) / totalBlocks * 100).toInt()
        } catch (_: Exception) {
            // Any failure reading the volume reports 0 percent.
            0
        }
    }

    fun getAvailableStorageSize(): String? {
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val availableBlocks = stat.availableBlocksLong
            val blockSize = stat.blockSizeLong
            // If the context has been cleared, !! throws, and the catch below turns that into an
            // empty string.
            Formatter.formatFileSize(appContextRef?.get()!!, availableBlocks * blockSize)
        } catch (e: Exception) {
            ""
        }
    }
}
