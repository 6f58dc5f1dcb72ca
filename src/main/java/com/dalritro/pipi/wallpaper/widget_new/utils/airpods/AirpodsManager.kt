/*
 * Keeps one app-wide AirpodsManager that stores an AirpodsConfig as JSON in SharedPreferences,
 * starts or stops AirpodsService to match that config, and shows a full-screen overlay popup with
 * a Bluetooth device's battery level. saveConfig writes the config and then starts the service,
 * and clearConfig removes it and then stops the service. startServiceIfConfigured starts the
 * service only when a non-empty config string is stored. showDeviceBattery reads the level by
 * reflection and passes it to showPopView, which adds an AirpodsPopView to the WindowManager.
 * popViewRef both blocks a second popup and lets the dismiss listener find the view to remove.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import java.lang.ref.WeakReference
import unnamed.StringCodec

class AirpodsManager private constructor() {


    /**
     * Weak, so this process-wide singleton does not keep the view alive by itself; a null or
     * cleared reference means no popup is tracked.
     */
    private var popViewRef: WeakReference<AirpodsPopView>? = null

    /**
     * Returns early while a popup is still referenced, so a second call during that time adds
     * nothing. The text shown prefers config.customName over the Bluetooth device name.
     */
    private fun showPopView(batteryLevel: Int, deviceName: String) {
        if (popViewRef?.get() != null) {
            return
        }
        val application = MainApplication.getCurrentApplication()
        val service = application.getSystemService(StringCodec.decode("")) as WindowManager
        val layoutParams = createPopLayoutParams()
        val popView = AirpodsPopView(application.applicationContext)
        val config = loadConfig()
        val airpodsName = config.widgetCode
        popView.setDeviceName(airpodsName)
        popView.setPopText(if (config.customName.isNotEmpty()) config.customName else deviceName)
        // Only -1 is replaced by 100 before display; every other value, including other negatives,
        // passes through unchanged.
        popView.setAirpodsStatus(if (batteryLevel == -1) 100 else batteryLevel, false)
        // A click dismisses the popup with a true flag and then opens AirpodsMainAct for
        // config.widgetCode.
        popView.setAirpodsViewClickListener {
            setPopViewVisible(true)
            AirpodsMainAct.startNewTask(application.applicationContext, airpodsName)
        }
        popView.onDismissListener = (object : AirpodsPopView.DismissListener {
            override fun onDismiss() {
                // Removes the view held by the reference, not the captured popView, and clears
                // popViewRef so that the next showPopView call can add a new popup.
                val removeView = popViewRef?.get() ?: return
                service.removeView(removeView)
                popViewRef = null
            }
        })
        // popViewRef is set only after addView and show return. If addView throws, the reference
        // stays null and the exception reaches the catch in showDeviceBattery.
        service.addView(popView, layoutParams)
        popView.show()
        popViewRef = WeakReference(popView)
    }

    private fun setPopViewVisible(visible: Boolean = false) {
        val popView = popViewRef?.get() ?: return
        popView.dismiss(visible)
    }

    private fun createPopLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is required for overlays from Android O onwards, and older
            // releases use TYPE_PHONE; both need the draw-over-other-apps permission.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Keeps key input out of the overlay, reports touches outside it, and lets it show
            // over the lock screen and wake the display.
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            format = PixelFormat.RGBA_8888
            // The window covers the full screen size reported by ScreenUtils, anchored top-left
            // with zero offset.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }

    fun prepare() {

    }

    /**
     * Overwrites any earlier config under CONFIG_KEY, then starts the service; starting an already
     * running service sends it another start request instead of creating a second instance.
     */
    fun saveConfig(airpodsConfig: AirpodsConfig) {
        val config = GsonUtils.toJson(airpodsConfig)
        SPUtils.getInstance().put(CONFIG_KEY, config)
        startAirpodsService()
    }

    private fun startAirpodsService() {
        val application = MainApplication.getCurrentApplication()
        application.startService(Intent(application, AirpodsService::class.java))
    }

    fun startServiceIfConfigured() {
        if (hasSavedConfig()) {
            startAirpodsService()
        }
    }

    private fun stopAirpodsService() {
        val application = MainApplication.getCurrentApplication()
        application.stopService(Intent(application, AirpodsService::class.java))
    }

    /**
     * Looks up a public no-argument method by its decoded name on the device's class and casts the
     * result to Int. Any failure, from a missing method to a non-Int result, is caught and only
     * printed, so no popup appears.
     */
    fun showDeviceBattery(device: BluetoothDevice) {
        try {
            val invokeResult =
                device.javaClass.getMethod(StringCodec.decode("")).invoke(device)
            val level = invokeResult as Int
            Tag.logWithDetails(StringCodec.decode("") + device.name + StringCodec.decode("") + level)
            showPopView(level, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only for a non-empty stored string, so a missing key counts as no saved config.
     */
    fun hasSavedConfig(): Boolean {
        val config = SPUtils.getInstance().getString(CONFIG_KEY)
        return config.isNotEmpty()
    }

    fun clearConfig() {
        SPUtils.getInstance().remove(CONFIG_KEY)
        stopAirpodsService()
    }

    /**
     * A missing or empty entry yields a default AirpodsConfig, but a Gson parse exception on
     * stored text is not caught here.
     */
    fun loadConfig(): AirpodsConfig {
        val config = SPUtils.getInstance().getString(CONFIG_KEY)
        return if (config.isNotEmpty()) {
            GsonUtils.fromJson(config, AirpodsConfig::class.java)
        } else {
            AirpodsConfig()
        }
    }

    /**
     * get, getInstance and getInstanceLazy all return the same INSTANCE.
     */
    companion object {
        fun get() = INSTANCE
        fun getInstance() = INSTANCE
        fun getInstanceLazy() = INSTANCE

        @JvmField
        val CONFIG_KEY = StringCodec.decode("")
        /**
         * Created on first access under a lock, so concurrent first callers share one instance;
         * with the private constructor, this is the only way to obtain a manager.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AirpodsManager()
        }
    }
}
