/*
 * Fills in the views of the Fat Shark XPanel widget variants, told apart by WidgetType codes, with
 * device status, text colors and backgrounds. updateAllStatus reads one status snapshot from
 * NewAppWidgetManager and passes it to the per-item update methods, each of which looks up its
 * views by id in the given root and sets icons, text or progress. collectTextViews caches the
 * root's TextViews in a list that updateTextColor later walks, so it must run on the current view
 * first or colors go to stale views or to none. Several methods act only for specific variant
 * codes and leave other variants' views untouched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

/**
 * Its only state is the cached TextView list, so one instance can serve any variant as long as
 * collectTextViews is called for the view being styled.
 */
class XPanelFatSharkLogic {

    /**
     * Filled only by collectTextViews, which replaces its whole contents; while it is empty,
     * updateTextColor changes nothing.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * The color lambda in updateTextColor makes text with these ids white; this list is checked
     * before the other two, so an id that is also listed there still ends up white.
     */
    private val timeIds = listOf(
        com.strawberry.cmbz.R.id.tvTime, com.strawberry.cmbz.R.id.tvDate,
        com.strawberry.cmbz.R.id.tvBattery,
        R.id.tvBrightness,
        R.id.tvWeekDay
    )
    /**
     * The color lambda in updateTextColor gives these ids one fixed parsed color instead of the
     * variant's default text color.
     */
    private val storageIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )
    /**
     * Labels and values of the three connectivity items, which the color lambda in updateTextColor
     * also gives one fixed parsed color.
     */
    private val connectivityIds = listOf(
        R.id.tvBluetoothTitle,
        R.id.tvBluetooth,
        R.id.tvCellularTitle,
        R.id.tvCellular,
        R.id.tvWifiTitle,
        R.id.tvWifi,
    )

    @SuppressLint("SetTextI18n")
    private fun formatUsage(used: Long, total: Long): String {
        // Dividing by 1024 cubed in floating point gives binary gigabytes, so 3,221,225,472 bytes
        // becomes exactly 3.0.
        val gbUsed = used / (1024.0 * 1024 * 1024)  // Bytes to GB
        val gbTotal = total / (1024.0 * 1024 * 1024)

        // 转换为 GB 并取整
        val usedGB = Math.ceil(gbUsed.toDouble()).toInt()
        val totalGB = Math.ceil(gbTotal.toDouble()).toInt()

        // The result is "used/total" followed by a decoded suffix, for example "4/64" plus that
        // suffix.
        return "$usedGB/$totalGB" + StringDecoder.getString("")
    }

    fun updateWifi(
        remoteViews: View,
        widgetConfig: WidgetConfig,
        status: StorageState
    ) {

        // The icon follows status.isEnabled, and the label is written only for the 42 variant;
        // findViewById is used as non-null, so the layout must contain these ids.
        val bluetooth = remoteViews.findViewById<ImageView>(R.id.ivWifi)
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            remoteViews.findViewById<TextView>(R.id.tvWifi).text =
                StringDecoder.getString(
                    if (status.isEnabled) {
                        ""
                    } else {
                        ""
                    }
                )
        }

        if (status.isEnabled) {
            bluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            bluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun collectTextViews(view: View) {
        textViews.clear()
        textViews.addAll(arrayListOf<TextView>().apply {
            WidgetBitmapHelper.collectTextViews(view, this)
        })
    }

    fun updateBluetooth(
        remoteViews: View,
        widgetConfig: WidgetConfig,
        status: StorageState
    ) {
        // The Bluetooth state is read from status.isLockedValue; only the 42 variant gets the
        // label text.
        val bluetooth = remoteViews.findViewById<ImageView>(R.id.ivBluetooth)
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            remoteViews.findViewById<TextView>(R.id.tvBluetooth).text =
                StringDecoder.getString(
                    if (status.isLockedValue) {
                        ""
                    } else {
                        ""
                    }
                )
        }

        if (status.isLockedValue) {
            bluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            bluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateCellular(
        remoteViews: View,
        widgetConfig: WidgetConfig,
        status: StorageState
    ) {
        // The cellular state is read from status.isVisible; only the 42 variant gets the label
        // text.
        val cellular = remoteViews.findViewById<ImageView>(R.id.ivCellular)
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            remoteViews.findViewById<TextView>(R.id.tvCellular).text =
                StringDecoder.getString(
                    if (status.isVisible) {
                        ""
                    } else {
                        ""
                    }
                )
        }
        if (status.isVisible) {
            cellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            cellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    fun updateAllStatus(
        remoteViews: View,
        widgetConfig: WidgetConfig
    ) {
        // One snapshot is shared by every update in this pass, so all items show the same reading.
        val storageState = NewAppWidgetManager.getDeviceStatus()
        // The 22 variant skips the connectivity and brightness items and receives only the
        // progress bars.
        if (widgetConfig.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(remoteViews, widgetConfig, storageState)
            updateCellular(remoteViews, widgetConfig, storageState)
            updateBrightness(remoteViews, widgetConfig, storageState)
            updateBluetooth(remoteViews, widgetConfig, storageState)
        }
        updateProgressBars(remoteViews, widgetConfig, storageState)
    }

    fun updateProgressBars(
        remoteViews: View,
        widgetConfig: WidgetConfig,
        status: StorageState
    ) {
        // Battery percentage comes from status.modeValue and drives both the bar and the text, so
        // a value of 80 shows "80%".
        remoteViews.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery).setProgress(
            status.modeValue
        )
        remoteViews.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery).text = "${status.modeValue}%"

        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // The ring shows the free percentage: 30 used of 120 total gives 100 - 25 = 75.
            // Because the math is in floats, a zero total yields a non-finite value instead of
            // throwing.
            remoteViews.findViewById<CircularProgressBar>(R.id.pbMemory).progress =
                100f - status.dataSpace.used * 100f / status.dataSpace.total
            remoteViews.findViewById<TextView>(R.id.tvLastMemory).text = formatUsage(
                status.dataSpace.used, status.dataSpace.total
            )
        }

        // The storage ring for both the 42 and 44 variants uses the sdCardSpace figures, computed
        // the same way as memory.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code ||
            widgetConfig.code == WidgetType.XPanel_Fat_Shark_44.code
        ) {
            remoteViews.findViewById<CircularProgressBar>(R.id.pbStorage).progress =
                100f - status.sdCardSpace.used * 100f / status.sdCardSpace.total
            remoteViews.findViewById<TextView>(R.id.tvLastStorage).text = formatUsage(
                status.sdCardSpace.used, status.sdCardSpace.total
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateBrightness(
        remoteViews: View,
        widgetConfig: WidgetConfig,
        status: StorageState
    ) {
        val brightness = remoteViews.findViewById<ImageView>(R.id.ivBrightness)
        // Any level above 0 shows the open icon, and 0 or below shows the plain one.
        brightness.setImageResource(
            if (status.level > 0) {
                R.mipmap.img_widget_xpanel_fat_shark_light_open
            } else {
                R.mipmap.img_widget_xpanel_fat_shark_light
            }
        )
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // Only the 42 variant shows the level as percent text.
            remoteViews.findViewById<TextView>(R.id.tvBrightness).text = "${status.level}%"
        }
    }

    fun updateTextColor(
        colorBean: ColorBean,
        widgetConfig: WidgetConfig
    ) {
        // Looked up once per call to supply the default text color for views outside the three id
        // lists.
        val config = XPanelConfig.fromWidgetCode(widgetConfig.code)
        // All color selection sits in the lambda passed to applyTextColor, and TextColorUtil
        // decides whether and when that lambda runs.
        textViews.forEach { view ->
            TextColorUtil.applyTextColor(view, colorBean) {
                // Fixed colors per view group, otherwise the widget's default text color
                val targetColor = when {
                    timeIds.contains(view.id) -> Color.WHITE
                    storageIds.contains(view.id) -> Color.parseColor(StringDecoder.getString(""))
                    connectivityIds.contains(view.id) -> Color.parseColor(StringDecoder.getString(""))
                    else -> config.textColor.color
                }
                view.setTextColor(targetColor)
            }
        }
    }

    fun setBackgroundImage(
        remoteViews: View,
        targetAlpha: Int
    ) {
        // The safe call means nothing happens when the layout has no ivBg.
        remoteViews.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)?.let {
            AlphaApplier.applyBackground(it, targetAlpha)
        }
    }

    fun updateBackgroundColor(
        remoteViews: View,
        unsplashImageData: BackgroundColorChoose,
        widgetConfig: WidgetConfig
    ) {
        val context = remoteViews.context
        // The trailing lambda paints the variant's configured background color onto the ImageView,
        // and BackgroundLoader decides when it is invoked.
        remoteViews.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)?.let { imageView ->
            val config = XPanelConfig.fromWidgetCode(widgetConfig.code)
            BackgroundLoader.load(
                context,
                imageView,
                unsplashImageData,
            ) {
                imageView.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
            }
        }
    }
}
