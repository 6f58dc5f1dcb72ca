/*
 * Keeps one home-screen panel widget's layout in step with device status and user styling, for the
 * XPanel codes it checks. bind stores the inflated root and gathers its TextViews; until then
 * rootView is null and every update method does nothing. refresh takes one status snapshot from
 * NewAppWidgetManager and hands it to the wifi, cellular, battery/storage, brightness and
 * bluetooth updaters, then fills the system and model labels. The colour and background methods
 * read the current config through getConfig(), so they follow any later setConfig call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.ArrayList

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StorageState
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class XPanelClassicWhiteLogic(
    private var widgetInfo: WidgetConfig
) {

    /**
     * Built once from the constructor's widget code; bind replaces widgetInfo but does not rebuild
     * this, so only setConfig changes it afterwards.
     */
    private var config: XPanelConfig =
        XPanelConfig.fromWidgetCode(widgetInfo.code)

    fun setConfig(config: XPanelConfig) {
        this.config = config

    }

    fun getConfig(): XPanelConfig {
        return config
    }

    /**
     * Null until bind runs; each method below returns early or skips its block while it is null.
     */
    var rootView: View? = null

    /**
     * Filled only by bind and cleared at the start of each bind, so updateTextColor reaches just
     * the views of the most recently bound root.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * A disabled colour choice always resolves to black; otherwise the bean's own colour is
     * returned unchanged.
     */
    fun resolveColor(bean: ColorBean): Int {
        return if (bean.disable) {
            Color.BLACK
        } else {
            bean.color
        }
    }
    /**
     * Returns quietly when nothing is bound or the layout has no ivBg view.
     */
    fun setBackgroundAlpha(value: Int) {
        rootView?.let { view ->
            val iv = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return
            AlphaApplier.applyAlpha(iv, value)
        }
    }

    /**
     * The lambda given to BackgroundLoader.load sets a plain colour parsed from the config's
     * background colour string; Color.parseColor throws IllegalArgumentException if that string is
     * not a colour it recognises.
     */
    fun updateBackground(config: BackgroundColorChoose) {
        val context = rootView?.context ?: return
        val iv = rootView?.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return

        BackgroundLoader.load(context, iv, config) {
            iv.setBackgroundColor(
                Color.parseColor(
                    getConfig().backgroundColor.color
                )
            )
        }
    }
    /**
     * Each collected TextView goes to TextColorUtil.applyColor with a lambda that sets the
     * config's text colour on that view.
     */
    fun updateTextColor(color: ColorBean) {
        textViews.forEach { tv ->
            // Title views tagged false are left out of the recolouring
            if (tv.id == R.id.tvWifiTitle && tv.tag == false) {return@forEach}
            if (tv.id == R.id.tvCellularTitle && tv.tag == false) {return@forEach}
            if (tv.id == R.id.tvBluetoothTitle && tv.tag == false) {return@forEach}
            TextColorUtil.applyColor(tv, color){
                tv.setTextColor(
                    getConfig().textColor.color
                )
            }
        }

    }

    /**
     * Clearing before collecting keeps a second bind from adding the same views twice.
     */
    fun bind(view: View, widgetInfo:WidgetConfig) {
        rootView = view
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetBitmapHelper.collectTextViews(view, list)
        textViews.addAll(list)
        this.widgetInfo = widgetInfo
    }


    /**
     * All five updaters share one status snapshot, so the panel shows a single consistent reading.
     */
    fun refresh(){
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        updateWifi(deviceStatus)
        updateCellular(deviceStatus)
        updateBatteryAndStorage(deviceStatus)
        updateBrightness(deviceStatus)
        updateBluetooth(deviceStatus)
        val code = widgetInfo.code
        // Only the 42 and 44 layouts get the ROM version and device model; other codes leave those
        // labels untouched.
        rootView?.let { view ->
            if (code == WidgetType.XPanel_Classic_42.code || code == WidgetType.XPanel_Classic_44.code) {
                view.findViewById<TextView>(R.id.tvSystemType).text = WidgetBitmapHelper.getRomVersion()
                view.findViewById<TextView>(R.id.tvDeviceType).text = DeviceUtils.getModel()
            }
        }
    }
    /**
     * The storage ring shows the remaining share: used 30 and total 120 give 100 - 3000/120 = 75.
     */
    fun updateBatteryAndStorage(status: StorageState) {
        rootView?.let {



            // modeValue drives both the bar and the percentage text, so 64 fills the bar to 64 and
            // shows 64%.
            it.findViewById<SimpleHorizontalProgressBar>(com.strawberry.cmbz.R.id.pbBattery).progress = status.modeValue.toFloat()
            it.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery).text = "${StringCodec.decode("")}${status.modeValue}%"

            val pbStorage = it.findViewById<CircularProgressBar>(R.id.pbStorage)
            val progressStorage = 100f - (status.sdCardSpace.used * 100f).div(status.sdCardSpace.total)
            pbStorage.progress = progressStorage
            val tvLastStorage = it.findViewById<TextView>(R.id.tvLastStorage)
            tvLastStorage.text = "${StringCodec.decode("")}${WidgetBitmapHelper.formatFileSize(status.sdCardSpace.used)}"

            // The memory ring and its two labels exist only for the 44 code and use the same
            // remaining-share formula on dataSpace.
            if (widgetInfo.code == WidgetType.XPanel_Classic_44.code) {
                val pbMemory = it.findViewById<CircularProgressBar>(R.id.pbMemory)
                val progressMemory = 100f - (status.dataSpace.used * 100f).div(status.dataSpace.total)
                pbMemory.progress = progressMemory
                val tvLastMemory = it.findViewById<TextView>(R.id.tvLastMemory)
                val tvTotalMemory = it.findViewById<TextView>(R.id.tvTotalMemory)
                tvLastMemory.text = "${StringCodec.decode("")}${WidgetBitmapHelper.formatFileSize(status.dataSpace.used)}"
                tvTotalMemory.text = "${StringCodec.decode("")}${WidgetBitmapHelper.formatFileSize(status.dataSpace.total)}"
            }

        }
    }
    /**
     * The 22 layout is skipped before any lookup. Any level above 0 shows the coloured icon, while
     * 0 or below shows the gray one.
     */
    fun updateBrightness(status: StorageState) {
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        rootView?.let {
            val ivBrightness = it.findViewById<ImageView>(R.id.ivBrightness)
            if (status.level > 0) {
                ivBrightness.setImageResource(R.mipmap.ic_brightness_28d4cf_open)
            } else {
                ivBrightness.setImageResource(R.mipmap.ic_brightness_gray)
            }
            // The safe call leaves the percentage unset when the layout has no tvBrightness.
            it.findViewById<TextView>(R.id.tvBrightness)?.apply {
                this.text = "${status.level}%"
            }
        }
    }
    /**
     * Also skipped for the 22 code; isLockedValue picks both the icon and the label.
     */
    fun updateBluetooth(status: StorageState) {
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        rootView?.let {
            val ivBluetooth = it.findViewById<ImageView>(R.id.ivBluetooth)
            if (status.isLockedValue) {
                ivBluetooth.setImageResource(R.mipmap.ic_blueteeth_28d4cf_open)
            } else {
                ivBluetooth.setImageResource(R.mipmap.ic_blueteeth_gray)
            }
            it.findViewById<TextView>(R.id.tvBluetooth)?.apply {
                this.text = StringCodec.decode(if (status.isLockedValue) "" else "")
            }
        }
    }
    /**
     * isVisible chooses the coloured or gray cellular icon along with its label.
     */
    fun  updateCellular(status: StorageState) {
        rootView?.let {
            val ivCellular = it.findViewById<ImageView>(R.id.ivCellular)
            val tvCellular = it.findViewById<TextView>(R.id.tvCellular)
            if (status.isVisible) {
                ivCellular.setImageResource(R.mipmap.ic_cellular_28d4cf_open)
                tvCellular.text = StringCodec.decode("")
            } else {
                ivCellular.setImageResource(R.mipmap.ic_cellular_gray_open)
                tvCellular.text = StringCodec.decode("")
            }
        }
    }

    /**
     * isEnabled chooses the coloured or gray wifi icon along with its label.
     */
    fun updateWifi(status: StorageState) {
        rootView?.let {
            val ivWifi = it.findViewById<ImageView>(R.id.ivWifi)
            val tvWifi = it.findViewById<TextView>(R.id.tvWifi)
            if (status.isEnabled) {
                ivWifi.setImageResource(R.mipmap.ic_wifi_28d4cf_open)
                tvWifi.text = StringCodec.decode("")
            } else {
                ivWifi.setImageResource(R.mipmap.ic_wifi_gray_open)
                tvWifi.text = StringCodec.decode("")
            }
        }
    }

}
