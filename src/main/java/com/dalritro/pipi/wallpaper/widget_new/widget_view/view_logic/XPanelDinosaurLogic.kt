/*
 * Fills a dinosaur-themed panel widget view with device status, and applies its background image,
 * background color and text color. updateWidget reads one device snapshot from NewAppWidgetManager
 * and passes it to the per-row updaters. Each updater switches an icon between an "open" image and
 * a plain image and sets a decoded label. The widget code in WidgetConfig decides which sections
 * run: the 22 variant skips the four toggle rows, and the storage and memory rings are filled only
 * for the 42 and 44 variants. Text color changes work on a list that collectTextViews must fill
 * first, so that call has to come before updateTextColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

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

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StepCounter
import unnamed.StorageState
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class XPanelDinosaurLogic {

    /**
     * The only state the class keeps. Each collectTextViews call replaces its contents, so it
     * always holds the TextViews of the most recently collected view.
     */
    private val textViews = ArrayList<TextView>()

    // 更新背景图片
    fun setBackgroundImage(view: View, alpha: Int) {
        // The safe call skips the alpha change when the layout has no ivBg, so layouts without a
        // background image are left as they are.
        view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)?.let {
            AlphaApplier.apply(it, alpha)
        }
    }

    // 更新背景颜色
    fun updateBackgroundColor(
        view: View, bcc: BackgroundColorChoose,
        widgetConfig: WidgetConfig
    ) {
        val context = view.context
        // Returns early when there is no ivBg, so neither the loader nor the placeholder runs for
        // such layouts.
        val ivBg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return
        val xPanelConfig = XPanelConfig.fromWidgetCode(widgetConfig.code)
        // The placeholder lambda falls back to the background resource that the XPanelConfig for
        // this widget code supplies. Whether and when it is invoked is decided by
        // BackgroundLoader.
        BackgroundLoader.load(
            context, ivBg, bcc,
            placeholder = {
                ivBg.setBackgroundResource(xPanelConfig.backgroundColor.resId)
            }
        )
    }

    // 更新字体颜色
    fun updateTextColor(bcc: ColorBean, widgetConfig: WidgetConfig) {
        val xPanelConfig = XPanelConfig.fromWidgetCode(widgetConfig.code)
        textViews.forEach {
            // The lambda gives TextColorUtil a fallback that paints the config's default text
            // color. If collectTextViews was never called, the list is empty and nothing changes.
            TextColorUtil.applyTextColor(it, bcc) { it.setTextColor(xPanelConfig.textColor.color) }
        }
    }

    // 初始化 TextView 列表（用于后续更新字体颜色）
    fun collectTextViews(view: View) {
        // Clearing first drops views from an earlier layout, so repeated calls never duplicate
        // entries.
        textViews.clear()
        // The helper fills a fresh temporary list, which is then copied into the field in one
        // step.
        textViews.addAll(mutableListOf<TextView>().apply { WidgetBitmapHelper.collectTextViews(view, this) })
    }

    // 更新步数信息
    fun updateStep(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvStep)
        // Expects the layout to contain tvStep. The count is shown as a bare integer with no unit.
        tvStep.text = StepCounter.count().toString()
    }

    //更新蓝牙信息
    fun updateBluetooth(view: View, storage: StorageState) {
        val bluetoothImageView = view.findViewById<ImageView>(R.id.ivBluetooth)
        val bluetoothStatusTextView = view.findViewById<TextView>(R.id.tvBluetooth)
        // A true locked flag selects the open Bluetooth icon; otherwise the plain icon is shown.
        // Both branches set the label through StringCodec.
        if ((storage.locked)) {
            bluetoothImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            bluetoothStatusTextView.text = StringCodec.decode("")
        } else {
            bluetoothImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            bluetoothStatusTextView.text = StringCodec.decode("")
        }
    }


    //更新亮度信息
    fun updateBrightness(view: View, storage: StorageState) {
        val brightnessImageView = view.findViewById<ImageView>(R.id.ivBrightness)
        val brightnessStatusTextView = view.findViewById<TextView>(R.id.tvBrightness)
        // Any level above zero counts as on. Zero or a negative level shows the plain brightness
        // icon.
        if (storage.level> 0) {
            brightnessImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            brightnessStatusTextView.text = StringCodec.decode("")
        } else {
            brightnessImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            brightnessStatusTextView.text = StringCodec.decode("")
        }
    }

    //更新Wifi信息
    fun updateWifi(view: View, storage: StorageState) {
        val wifiImageView = view.findViewById<ImageView>(R.id.ivWifi)
        val wifiStatusTextView = view.findViewById<TextView>(R.id.tvWifi)
        // isEnabled alone chooses between the open and plain Wi-Fi icons.
        if ((storage.isEnabled)) {
            wifiImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            wifiStatusTextView.text = StringCodec.decode("")
        } else {
            wifiImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            wifiStatusTextView.text = StringCodec.decode("")
        }
    }


    //  信息更新
    fun updateWidget(view: View, widgetConfig: WidgetConfig) {
        // One snapshot is fetched and shared so every row reflects the same reading.
        val storage = NewAppWidgetManager.getDeviceStatus()
        // For the 22 variant, only battery, the usage rings and steps are updated.
        if (widgetConfig.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, storage)
            updateCellular(view, storage)
            updateBrightness(view, storage)
            updateBluetooth(view, storage)
        }
        updateUsageStats(view, widgetConfig, storage)
        updateStep(view)
    }

    //更新电量、内存和存储信息
    fun updateUsageStats(
        remoteViews: View,
        widgetConfig: WidgetConfig,
        storage: StorageState
    ) {
        // The same value drives both the drawable level and the text. For example, 57 sets image
        // level 57 and the text "57%".
        val lastTime = storage.getModeValue()
        val ivBattery = remoteViews.findViewById<ImageView>(R.id.ivBattery)
        ivBattery.setImageLevel(lastTime)
        val tvBattery = remoteViews.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery)
        tvBattery.text = lastTime.toString() + "%"
        // Only the 44 variant has the memory ring and its labels.
        if (widgetConfig.code == WidgetType.XPanel_Dinosaur_44.code) {
            val memoryProgress = remoteViews.findViewById<CircularProgressBar>(R.id.pbMemory)
            val currentMemory = storage.dataSpace.available
            val totalMemory = storage.dataSpace.total
            // This is the available share of total as a float. For example, 3 GB free of 12 GB
            // gives 25, so the ring shows 75 and the text "25%". toInt truncates, so 25.9 would
            // also show "25%".
            val memoryUsagePercent = (currentMemory * 100f / totalMemory)
            memoryProgress.progress = 100f - memoryUsagePercent
            remoteViews.findViewById<TextView>(R.id.tvMemory).text =
                memoryUsagePercent.toInt().toString() + "%"
            val tvLastMemory = remoteViews.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = remoteViews.findViewById<TextView>(R.id.tvTotalMemory)
            tvLastMemory.text =
                StringCodec.decode("") + WidgetBitmapHelper.formatFileSize(currentMemory)
            tvTotalMemory.text =
                StringCodec.decode("") + WidgetBitmapHelper.formatFileSize(totalMemory)
        }
        // Both the 42 and 44 variants fill the storage ring, using the same math as memory but
        // applied to sdCardSpace.
        if ((widgetConfig.code == WidgetType.XPanel_Dinosaur_42.code) || widgetConfig.code == WidgetType.XPanel_Dinosaur_44.code) {
            val storageProgress = remoteViews.findViewById<CircularProgressBar>(R.id.pbStorage)
            val currentStorage = storage.sdCardSpace.available
            val totalStorage = storage.sdCardSpace.total
            val storageUsagePercent = currentStorage * 100f / totalStorage
            storageProgress.progress = 100f - storageUsagePercent
            remoteViews.findViewById<TextView>(R.id.tvStorage).text =
                storageUsagePercent.toInt().toString() + "%"
            val tvLastStorage = remoteViews.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotalStorage = remoteViews.findViewById<TextView>(R.id.tvTotalStorage)
            // Each label joins a decoded prefix with the size formatted by WidgetBitmapHelper.
            tvLastStorage.text = StringCodec.decode("") + WidgetBitmapHelper.formatFileSize(currentStorage)
            tvTotalStorage.text = StringCodec.decode("") + WidgetBitmapHelper.formatFileSize(totalStorage)
        }
    }

    //更新蜂窝信息
    fun updateCellular(view: View, storage: StorageState) {
        val cellularImageView = view.findViewById<ImageView>(R.id.ivCellular)
        val cellularStatusTextView = view.findViewById<TextView>(R.id.tvCellular)
        // isVisible chooses between the open and plain cellular icons.
        if ((storage.isVisible)) {
            cellularImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            cellularStatusTextView.text = StringCodec.decode("")
        } else {
            cellularImageView.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            cellularStatusTextView.text = StringCodec.decode("")
        }
    }
}
