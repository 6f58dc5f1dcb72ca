/*
 * Collects device status into one mutable StorageState and announces changes on the default
 * EventBus. The status covers four broadcast actions, battery percent, a System setting scaled to
 * a percentage, Wi-Fi and Bluetooth on/off, and a boolean read reflectively from TelephonyManager
 * when the data connection changes. registerReceivers must be called with a Context to start
 * listening. Each register step first seeds currentState from the current system value and then
 * subscribes. Every listener funnels into postUpdate, which records a reason and restarts a 500 ms
 * timer on the main looper, so a burst of changes yields one DeviceStatusEvent listing the
 * collected reasons.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusEvent
import unnamed.StorageState
import unnamed.StringCodec
import java.lang.reflect.Method

/**
 * Device status monitor.
 * Listens to system broadcasts and observers for state changes.
 */
class DeviceStatusMonitor {

    companion object {
        @JvmField
        val lookupKey1 = StringCodec.decode("")
        @JvmField
        val lookupKey2 = StringCodec.decode("")
        @JvmField
        val lookupKey3 = StringCodec.decode("")
        @JvmField
        val lookupKey4 = StringCodec.decode("")
        @JvmField
        val lookupKey5 = StringCodec.decode("")
        @JvmField
        val lookupKey6 = StringCodec.decode("")
        @JvmField
        val lookupKey7 = StringCodec.decode("")
        @JvmField
        val lookupKey8 = StringCodec.decode("")

        // refresh() 使用的原因标识
        @JvmField
        val defaultReason = StringCodec.decode("")
    }

    // 当前状态
    private var currentState = StorageState()

    // 防抖处理
    private val dirtyReasons = HashSet<String>()
    /**
     * Bound to the main looper, so the runnable always runs on the main thread whichever thread
     * called postUpdate.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One shared Runnable instance is required, because removeCallbacks in postUpdate only cancels
     * the pending post when it is given the same object.
     */
    private val runnable by lazy {
        Runnable {
            // The reasons are copied before clear(), so the posted list stays filled. Reasons
            // added after this point start a new batch.
            val reasons = ArrayList(dirtyReasons)
            dirtyReasons.clear()
            EventBus.getDefault().post(DeviceStatusEvent(reasons))
        }
    }

    /**
     * 时间变化广播接收器
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val ctx = context ?: return
            val inbound = intent ?: return
            // Each of the four registered actions maps to its own reason. Only postUpdate is
            // called and currentState is not touched. Any other action does nothing.
            when (inbound.action) {
                StringCodec.decode("") -> postUpdate(StringCodec.decode(""))
                StringCodec.decode("") -> postUpdate(StringCodec.decode(""))
                StringCodec.decode("") -> postUpdate(StringCodec.decode(""))
                StringCodec.decode("") -> postUpdate(StringCodec.decode(""))
            }
        }

        // Subscribes to the same four actions that onReceive matches. No value is seeded, because
        // this receiver keeps no state.
        fun register(ctx: Context) {
            val filter = IntentFilter().apply {
                addAction(StringCodec.decode(""))
                addAction(StringCodec.decode(""))
                addAction(StringCodec.decode(""))
                addAction(StringCodec.decode(""))
            }.also { filter ->
                ctx.registerReceiver(this, filter)
            }
        }
    }

    /**
     * 电池变化广播接收器
     */
    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val ctx = context ?: return
            val inbound = intent ?: return
            when (inbound.action) {
                StringCodec.decode("") -> {
                    // The percent is computed in integers from two int extras, each defaulting to
                    // 0. Multiplying first means the division truncates only once: 57 and 100 give
                    // 57, while 3 and 5 give 300 / 5 = 60.
                    val level = inbound.getIntExtra(StringCodec.decode(""), 0) * 100 /
                            inbound.getIntExtra(StringCodec.decode(""), 0)

                    // 更新到状态对象
                    currentState.refreshStorage(level)
                    postUpdate(StringCodec.decode(""))
                }

                else -> Log.d(StringCodec.decode(""), inbound.action.toString())

            }
        }

        fun register(ctx: Context) {
            val batteryManager = ctx.getSystemService(StringCodec.decode("")) as BatteryManager

            // BATTERY_PROPERTY_CAPACITY seeds the level so currentState holds a value before the
            // first broadcast arrives.
            val level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            currentState.refreshStorage(level)

            val filter = IntentFilter(StringCodec.decode("")).also {
                ctx.registerReceiver(this, it)
            }
        }
    }

    /**
     * 系统设置变化监听
     */
    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // 设置项最大值
        val maxBrightness: Int

        // This runs when DeviceStatusMonitor is constructed, because the observer is a property
        // initializer. MainApplication.getCurrentApplication() must therefore be available then.
        // It resolves an integer resource by name, type and package to use as the scale.
        init {
            val applicationContext = MainApplication.getCurrentApplication().applicationContext
            val identifier = applicationContext.resources.getIdentifier(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
            maxBrightness = applicationContext.resources.getInteger(identifier)
        }


        // The percentage is recomputed and posted on every notification, even when the value is
        // unchanged. The coalescing in postUpdate limits how many events result.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // 读取当前值并计算百分比
            val progress = readBrightnessPercent()
            currentState.updateLevel(progress)
            postUpdate(StringCodec.decode(""))
        }

        fun register(ctx: Context) {
            val initialLevel = readBrightnessPercent()
            currentState.updateLevel(initialLevel)
            // With notifyForDescendants set to true, changes to URIs below the setting's URI also
            // trigger onChange.
            ctx.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringCodec.decode("")),
                true,
                this
            )
        }

        private fun readBrightnessPercent(): Int {
            return try {
                // 读取系统设置值，按最大值换算为百分比
                val delta = Settings.System.getInt(
                    MainApplication.getCurrentApplication().contentResolver,
                    StringCodec.decode("")
                )
                // With maxBrightness 255 and a stored 128, 128 / 255 * 100 = 50.19, which
                // truncates to 50. When the resource value is 0 or negative, the raw setting is
                // returned unscaled.
                if (maxBrightness > 0) (delta.toFloat() / maxBrightness.toFloat() * 100).toInt()
                else delta
            } catch (e: Exception) {
                // Settings.System.getInt without a default throws when the setting is absent. That
                // case and any other failure yield 0 after the stack trace is printed.
                e.printStackTrace()
                0
            }
        }
    }

    /**
     * WiFi状态广播接收器
     * 监听WiFi开关状态变化
     */
    private val wifiReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val safeContext = context ?: return
            val wrapper = intent ?: return
            if (wrapper.action == StringCodec.decode("")) {
                // A missing extra defaults to WIFI_STATE_DISABLED, so it is treated as Wi-Fi off.
                val state = wrapper.getIntExtra(StringCodec.decode(""), WifiManager.WIFI_STATE_DISABLED)

                // Only the settled ENABLED and DISABLED states change currentState and post.
                // ENABLING, DISABLING and UNKNOWN are ignored.
                val flag = when (state) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        currentState.updateEnabled(true)
                        true
                    }
                    WifiManager.WIFI_STATE_DISABLED -> {
                        currentState.updateEnabled(false)
                        true
                    }
                    else -> {
                        false
                    }
                }
                if(flag) postUpdate(StringCodec.decode(""))
            }
        }


        fun register(ctx: Context) {
            // The state is seeded from isWifiEnabled through the application context before
            // subscribing, so it is correct before any broadcast.
            val manager = ctx.applicationContext.getSystemService(StringCodec.decode("")) as WifiManager
            currentState.updateEnabled(manager.isWifiEnabled)

            val filter = IntentFilter().also {
                it.addAction(StringCodec.decode(""))
            }
            ctx.registerReceiver(this, filter)
        }
    }

    /**
     * 蓝牙状态广播接收器
     * 监听蓝牙适配器状态变化
     */
    private val blueToothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val wrapper = intent ?: return
            if (wrapper.action == StringCodec.decode("")) {
                // Int.MIN_VALUE matches no adapter state, so an intent without the extra changes
                // nothing.
                val state = wrapper.getIntExtra(
                    StringCodec.decode(""), Int.MIN_VALUE)
                // TURNING_ON and TURNING_OFF fall into the else branch and are ignored until the
                // adapter settles.
                val flag = when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        currentState.updateLocked(true)
                        true
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        currentState.updateLocked(false)
                        true
                    }
                    else -> {
                        false
                    }
                }
                if(flag) postUpdate(StringCodec.decode(""))
            }
        }

        fun register(ctx: Context) {
            // getDefaultAdapter returns null on a device without Bluetooth, and that case is
            // recorded as false.
            val adapter = BluetoothAdapter.getDefaultAdapter()
            val enabled = adapter?.isEnabled ?: false
            currentState.updateLocked(enabled)

            val filter = IntentFilter().apply {
                addAction(StringCodec.decode(""))
            }
            ctx.registerReceiver(this, filter)
        }
    }

    /**
     * 电话状态监听
     */
    private fun registerPhoneListener(ctx: Context) {
        val proxy = ctx.getSystemService(StringCodec.decode("")) as TelephonyManager
        // Invokes a declared no-argument TelephonyManager method on this instance by reflection. A
        // null result, a non-Boolean result, or any exception such as a missing method all give
        // false.
        val checkHasSim: () -> Boolean = {
            try {
                val method: Method =
                    TelephonyManager::class.java.getDeclaredMethod(StringCodec.decode(""))
                method.invoke(proxy) as? Boolean ?: false
            } catch (e: Exception) {
            e.printStackTrace()
            false
        }}

        // Seeds updateVisible before the listener is attached.
        currentState.updateVisible(checkHasSim())

        @Suppress("DEPRECATION")
        val listener = object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)

                // Only DATA_DISCONNECTED and DATA_CONNECTED re-run the check. CONNECTING and
                // SUSPENDED are ignored.
                when (state) {
                    TelephonyManager.DATA_DISCONNECTED, TelephonyManager.DATA_CONNECTED -> {
                        val hasSim = checkHasSim()
                        currentState.updateVisible(hasSim)
                        // currentState is updated either way, but an event is posted only for
                        // true. A change to false therefore reaches subscribers with the next
                        // update posted for another reason.
                        if (hasSim) postUpdate(StringCodec.decode(""))
                    }

                }
            }
        }
        // LISTEN_DATA_CONNECTION_STATE limits callbacks to onDataConnectionStateChanged. The
        // listener object is kept only by this call.
        proxy.listen(listener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    /**
     * Forces an event through the same 500 ms coalescing with defaultReason, even when nothing
     * changed.
     */
    fun refresh() = postUpdate(defaultReason)

    /**
     * 获取当前设备状态快照
     */
    fun snapshotState(): StorageState {
        // Returns currentState.copy(); the listeners keep mutating currentState itself.
        return currentState.copy()
    }

    /**
     * 注册所有系统广播和观察者
     */
    @Suppress("DEPRECATION")
    fun registerReceivers(ctx: Context) {

        // 监听系统时间变化
        timeChangeReceiver.register(ctx)
        // 监听电池变化
        batteryChangeReceiver.register(ctx)
        // 监听系统设置变化
        brightnessObserver.register(ctx)
        // 注册WiFi监听
        wifiReceiver.register(ctx)
        // 注册蓝牙监听
        blueToothReceiver.register(ctx)
        // 注册电话状态监听
        registerPhoneListener(ctx)
    }

    /**
     * 统一状态变化发布方法
     * @param reason 状态变化原因
     */
    fun postUpdate(reason: String) {
        // The HashSet drops duplicate reasons within one window. Removing and then re-posting
        // restarts the delay. For example, calls at 0, 200 and 400 ms with reasons A, A and B
        // yield one event at 900 ms whose list holds A and B in set iteration order.
        dirtyReasons.add(reason)
        mainHandler.removeCallbacks(runnable)
        mainHandler.postDelayed(runnable, 500)
    }
}
