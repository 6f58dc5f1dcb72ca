/*
 * Fills a home-screen widget's inflated view with device status: a battery level, storage usage,
 * on/off states for Wi-Fi, cellular and Bluetooth, a brightness percentage, and background and
 * text colors. bind must run first, because it stores the root view and collects its TextViews.
 * refreshAll then fetches one StorageState from NewAppWidgetManager and passes it to each update
 * method. The toggle updates store each state in its title view's tag, and updateTextColor reads
 * that tag later to decide which titles to skip. The widgetConfig code selects which sections a
 * given widget variant has.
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StorageState
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

class XPanelCoolViewLogic(config: WidgetConfig) {
    /**
     * Replaced on every bind; its code is compared with the XPanel_Cool_22, 42 and 44 types to
     * skip or add sections.
     */
    private var widgetConfig: WidgetConfig
    private var rootView: View? = null
    /**
     * Filled only by bind, so updateTextColor changes nothing before the first bind.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Used for "on" states and as the fallback text color; inactiveColor is used for "off" states.
     */
    private val activeColor = Color.parseColor(StringCodec.decode(""))
    private val inactiveColor = Color.parseColor(StringCodec.decode(""))

    init {
        widgetConfig = config
    }

    /**
     * 按 1024 进制格式化字节数
     */
    private fun formatSize(size: Long): String {
        // Five labels, one for each index from 0 to 4, which is the highest index the loop below
        // can reach.
        val units = arrayOf(StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""))
        var size = size.toDouble()
        var unitIndex = 0
        // For 5,368,709,120 bytes, the loop divides three times to get 5.0 with unitIndex 3, so
        // the result uses the fourth label. toInt truncates, so 1,536 bytes shows as 1 with the
        // second label.
        while (size >= 1024 && unitIndex < 4) {
            size /= 1024
            unitIndex++
        }
        return String.format(StringCodec.decode(""),
                size.toInt(), units[unitIndex])
    }

    /**
     * 更新背景图
     */
    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        rootView?.run {
            // Returns quietly when the layout has no ivBg; the lambda sets the bundled 22_2
            // mipmap, and BackgroundLoader decides when that runs.
            val imgBgView = findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return
            BackgroundLoader.loadBackground(context, imgBgView, choose) {
                imgBgView.setBackgroundResource(R.mipmap.bg_widget_xpanel_cool_22_2)
            }
        }
    }

    fun getRootView(): View? {
        return rootView
    }

    fun setRootView(view: View?) {
        rootView = view
    }

    fun setBackgroundAlpha(alpha: Int) {
        rootView?.let {
            val ivBg = it.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)
            ivBg?.let { ivBg ->
                AlphaApplier.applyAlpha(ivBg, alpha)
            }
        }
    }


    /**
     * Clears the old list first, so rebinding to a new root does not keep TextViews from a
     * previous layout.
     */
    fun bind(rootView: View,mWidgetConfig: WidgetConfig) {
        this.rootView = rootView
        this.textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetBitmapHelper.collectTextViews(this.rootView, list)
        this.textViews.addAll(list)
        widgetConfig=mWidgetConfig
    }


    /**
     * The same value sets the battery drawable's level and the percent text, so a value of 73
     * shows as "73%".
     */
    fun updateBattery(status : StorageState){
        rootView?.let { rootView ->
            rootView.findViewById<ImageView>(com.strawberry.cmbz.R.id.pbBattery)
                .setImageLevel( status.getModeValue())

            rootView.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery)
                .setText(buildString {
                    append(status.getModeValue())
                    append("%")
                })
            //已经用的存储空间
            rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
                .progress = 100F-100F*status.getSdCardSpace().available/status.getSdCardSpace().total
            rootView.findViewById<TextView>(R.id.tvLastStorage)
                .setText(formatSize(status.getSdCardSpace().available))

        }
    }

    /**
     * 根据用户颜色选择获取实际显示颜色
     */
    fun resolveColor(choose: ColorBean): Int {
        // A disabled choice falls back to activeColor instead of the stored color.
        return if (choose.disable) {
            this.activeColor
        } else {
            choose.color
        }
    }

    fun updateTextColor(choose: ColorBean) {
        val excludeIds = listOf(
                R.id.tvWifiTitle,
                R.id.tvRemainingBattery,
                R.id.tvCellularTitle,
                R.id.tvBluetoothTitle
        )

        for (tv in textViews) {
            // 剩余电量文本和已关闭状态的标题不跟随所选颜色
            if (tv.id in excludeIds && (tv.id == R.id.tvRemainingBattery || tv.tag == false)) {
                continue
            }
            TextColorUtil.applyTextColor(tv, choose) {
                tv.setTextColor(activeColor)
            }
        }
    }

    /**
     * Calls updateBattery, updateCellular, updateWifi, updateBluetooth and updateBrightness in
     * that order; it does not call updateTextColor.
     */
    fun refreshAll() {
        val status = NewAppWidgetManager.getDeviceStatus()
        updateBattery(status)
        updateCellular(status)
        updateWifi(status)
        updateBluetooth(status)
        updateBrightness(status)
        rootView?.apply {
            // Only the 42 and 44 variants show the ROM version and device model.
            if (widgetConfig.code == WidgetType.XPanel_Cool_42.code || widgetConfig.code == WidgetType.XPanel_Cool_44.code) {
                findViewById<TextView>(R.id.tvSystemType).text = WidgetBitmapHelper.getRomVersion()
                findViewById<TextView>(R.id.tvDeviceType).text = DeviceUtils.getModel()
            }
        }
    }
    fun updateWifi(status: StorageState) {
        rootView?.let { rootView ->
            val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvWifiTitle)
            // The selected state switches the icon's look, and the tag keeps the state for
            // updateTextColor.
            ivWifi.setSelected(status.isEnabled)
            tvTitle.setTextColor(if (status.isEnabled) activeColor else inactiveColor)
            tvTitle.tag = status.isEnabled

            val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
            tvWifi?.setTextColor(if (status.isEnabled) activeColor else inactiveColor)
            // Both the text and its color follow isEnabled; tvWifi can be absent, hence the safe
            // calls.
            tvWifi?.setText(StringCodec.decode(if (status.isEnabled) "" else ""))
        }
    }
    fun updateCellular(status: StorageState) {
        rootView?.let { rootView ->
            val ivWifi = rootView.findViewById<ImageView>(R.id.ivCellular)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvCellularTitle)
            // Follows the same pattern as updateWifi, driven by isVisible.
            ivWifi.setSelected(status.isVisible)
            tvTitle.setTextColor(if (status.isVisible) activeColor else inactiveColor)
            tvTitle.tag = status.isVisible

            val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
            tvCellular?.setTextColor(if (status.isVisible) activeColor else inactiveColor)
            tvCellular?.setText(StringCodec.decode(if (status.isVisible) "" else ""))
        }
    }
    fun updateBluetooth(status: StorageState) {

        // The 22 variant has no Bluetooth section, so nothing is updated for it.
        if (widgetConfig.code == WidgetType.XPanel_Cool_22.code) {
        }else{
            rootView?.let { rootView ->
                val ivWifi = rootView.findViewById<ImageView>(R.id.ivBluetooth)
                val tvTitle = rootView.findViewById<TextView>(R.id.tvBluetoothTitle)
                // Follows the same pattern as updateWifi, driven by isLockedValue.
                ivWifi.setSelected(status.isLockedValue)
                tvTitle.setTextColor(if (status.isLockedValue) activeColor else inactiveColor)
                tvTitle.tag = status.isLockedValue

                val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
                tvBluetooth?.setTextColor(if (status.isLockedValue) activeColor else inactiveColor)
                tvBluetooth?.setText(StringCodec.decode(if (status.isLockedValue) "" else ""))
            }
        }

    }

    fun updateBrightness(status: StorageState) {
        // This is also skipped for the 22 variant.
        if (widgetConfig.code == WidgetType.XPanel_Cool_22.code) {
        }else{
            rootView?.let { rootView ->
                val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)
                // The level is shown as a percent string, so 40 becomes "40%".
                tvBrightness.setText(buildString {
                    append(status.level)
                    append("%")
                })
            }
        }

    }
}
