/*
 * Renders an app widget in three sizes by inflating an off-screen layout, filling it with device
 * status (battery, storage, Wi-Fi, cellular, brightness, Bluetooth, ROM and model), drawing it
 * into a rounded bitmap and pushing that bitmap as the background of a RemoteViews layout. render
 * must run first because it stores the context and the inflated root view that every other method
 * reads. After that, device-status events update only the changed parts of the stored view and
 * then push the whole widget again. The widget code picks the 44, 42 or fallback 22 layout pair.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.WidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetRequest

class XPanelAstronautAdapter(newId: Int, newConfig: WidgetConfig) :
    WidgetAdapter(newId, newConfig) {
    /**
     * Off-screen view inflated by render; while it is null, every updater and pushWidget does
     * nothing.
     */
    private var rootView: View? = null
    /**
     * Parsed once from the construction-time code; used when no stored XPanelConfig exists, and as
     * the default text and background colors.
     */
    private val config: XPanelConfig = XPanelConfig.fromWidgetCode(newConfig.code)
    /**
     * Assigned in render before rootView; pushWidget reads it only inside rootView?.let, so it is
     * never read before assignment.
     */
    private lateinit var context: Context

    /**
     * Runs on the main thread because it edits views. One status snapshot is fetched and shared by
     * every updater for this event, and the widget is pushed once after all changes. For example,
     * two changed keys give two view edits but one updateAppWidget call. A key that matches no
     * branch is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        Tag.logWithTag(
            Tag.coreTag,
            StringDecoder.decode("") + event.changes.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        val status = NewAppWidgetManager.getDeviceStatus()
        event.changes.forEach {
            when (it) {
                StringDecoder.decode("") -> updateBattery(status)
                StringDecoder.decode("") -> updateWifi(status)
                StringDecoder.decode("") -> updateCellular(status)
                StringDecoder.decode("") -> updateBrightness(
                    status
                )

                StringDecoder.decode("") -> updateBluetooth(status)
            }
        }
        pushWidget()
    }

    /**
     * The icon and label come from status.lockedValue. Safe calls skip any layout that lacks these
     * views.
     */
    private fun updateBluetooth(status: StorageState) {
        rootView?.let {
            val ivBluetooth = it.findViewById<ImageView>(R.id.ivBluetooth)
            val tvBluetooth = it.findViewById<TextView>(R.id.tvBluetooth)
            if (status.lockedValue) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringDecoder.decode("")
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Switches the icon and label on status.visible.
     */
    private fun updateCellular(status: StorageState) {
        rootView?.let {
            val ivCellular = it.findViewById<ImageView>(R.id.ivCellular)
            val tvCellular = it.findViewById<TextView>(R.id.tvCellular)
            if (status.visible) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringDecoder.decode("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringDecoder.decode("")
            }
        }
    }

    private fun updateBrightness(status: StorageState) {
        rootView?.let {
            val ivBrightness = it.findViewById<ImageView>(R.id.ivBrightness)
            val tvBrightness = it.findViewById<TextView>(R.id.tvBrightness)
            // Any level above zero shows the "on" icon; only level 0 shows the other one.
            if (status.level > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = StringDecoder.decode("")
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringDecoder.decode("")
            }
        }
    }

    private fun updateWifi(status: StorageState) {
        rootView?.let {
            val ivWifi = it.findViewById<ImageView>(R.id.ivWifi)
            val tvWifi = it.findViewById<TextView>(R.id.tvWifi)
            // Switches the icon and label on status.enabled.
            if (status.enabled) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringDecoder.decode("")
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Besides the battery, this also fills the storage ring and labels, so any battery change
     * refreshes storage as well.
     */
    private fun updateBattery(status: StorageState) {
        rootView?.let {
            val pbBattery = it.findViewById<ProgressBar>(com.strawberry.cmbz.R.id.pbBattery)
            // modeValue feeds both the bar and the text, so a value of 57 shows progress 57 and
            // "57%".
            pbBattery?.progress = status.modeValue

            val tvBattery = it.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery)
            tvBattery?.text = "${status.modeValue}%"

            val pbStorage = it.findViewById<CircularProgressBar>(R.id.pbStorage)
            // Converts to float before dividing so the result keeps its fraction, e.g. used 32 and
            // total 128 gives 3200/128 = 25.0.
            pbStorage?.progress = status.sdCardSpace.used.toFloat() * 100f / status.sdCardSpace.total

            val tvLastStorage = it.findViewById<TextView>(R.id.tvLastStorage)
            tvLastStorage?.text =
                StringDecoder.decode("") + WidgetBitmapHelper.formatFileSize(status.sdCardSpace.used)

            val tvTotalStorage = it.findViewById<TextView>(R.id.tvTotalStorage)
            tvTotalStorage?.text =
                StringDecoder.decode("") + WidgetBitmapHelper.formatFileSize(status.sdCardSpace.total)
        }
    }

    /**
     * Snapshots the already-filled off-screen view into a bitmap, then sets it as the "bg" image
     * of a second layout. Text colors, click targets and the update are then applied to that
     * second layout.
     */
    private fun pushWidget() {
        rootView?.let {
            val widgetConfig =
                getWidgetConfig().getConfig(XPanelConfig::class.java) ?: this.config
            val widgetType = getWidgetConfig().code
            val remoteViews: RemoteViews
            // Each size uses its own second-layer layout and bitmap size from dimension resources.
            // Only the 44 branch also colors tvDate2 here.
            if (widgetType == WidgetType.XPanel_Astronaut_44.code) {
                remoteViews =
                    createRemoteViews(this.context, R.layout.view_xpanel_astronaut_44_1_layer2)

                val width = this.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = this.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                val bitmap = WidgetBitmapHelper.createRoundedViewBitmap(
                    it,
                    width,
                    height
                )
                remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)
                remoteViews.setTextColor(R.id.tvDate2, widgetConfig.textColor.color)
            } else if (widgetType == WidgetType.XPanel_Astronaut_42.code) {
                remoteViews =
                    createRemoteViews(this.context, R.layout.view_xpanel_astronaut_42_1_layer2)
                val width = this.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = this.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                val bitmap = WidgetBitmapHelper.createRoundedViewBitmap(
                    it,
                    width,
                    height
                )
                remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)
            } else {
                remoteViews =
                    createRemoteViews(this.context, R.layout.view_xpanel_astronaut_22_1_layer2)
                // The fallback size draws a square bitmap, using one dimension for both width and
                // height.
                val width = this.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                val bitmap = WidgetBitmapHelper.createRoundedViewBitmap(
                    it,
                    width,
                    width
                )
                remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)
            }

            // These views live on the RemoteViews layer, not in the bitmap, so they get the
            // configured text color directly.
            remoteViews.setTextColor(com.strawberry.cmbz.R.id.tvTime, widgetConfig.textColor.color)
            remoteViews.setTextColor(R.id.tvWeek, widgetConfig.textColor.color)
            remoteViews.setTextColor(com.strawberry.cmbz.R.id.tvDate, widgetConfig.textColor.color)
            remoteViews.setTextColor(R.id.tvDate2, widgetConfig.textColor.color)
            remoteViews.setTextColor(R.id.tvAP, widgetConfig.textColor.color)

            // Tapping the cellular area opens the cellular settings screen. FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing matching PendingIntent.
            remoteViews.setOnClickPendingIntent(
                R.id.clickCellular,
                PendingIntent.getActivity(
                    this.context,
                    100,
                    WidgetBitmapHelper.getCellularSettingsIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // Tapping the Wi-Fi area opens the Wi-Fi settings screen.
            remoteViews.setOnClickPendingIntent(
                R.id.clickWifi,
                PendingIntent.getActivity(
                    this.context,
                    100,
                    WidgetBitmapHelper.getWifiSettingsIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // A tap anywhere else on the root uses the intent built for this widgetId.
            remoteViews.setOnClickPendingIntent(
                com.strawberry.cmbz.R.id.rootView, createPendingIntent(
                    this.context,
                    widgetId
                )
            )
            AppWidgetManager.getInstance(this.context).updateAppWidget(widgetId, remoteViews)
        }
    }

    /**
     * Full refresh used on the first render. It reads one status snapshot and runs every updater,
     * so the bitmap starts out complete.
     */
    private fun updateAll() {
        val status = NewAppWidgetManager.getDeviceStatus()
        updateWifi(status)
        updateCellular(status)
        updateBattery(status)
        updateBrightness(status)
        updateBluetooth(status)

        rootView?.let {
            // Only the 42 and 44 sizes get the ROM version and device model.
            if (getWidgetConfig().code == WidgetType.XPanel_Astronaut_42.code || getWidgetConfig().code == WidgetType.XPanel_Astronaut_44.code) {
                val tvSystemType = it.findViewById<TextView>(R.id.tvSystemType)
                tvSystemType?.text = WidgetBitmapHelper.getRomVersion()

                val tvDeviceType = it.findViewById<TextView>(R.id.tvDeviceType)
                tvDeviceType?.text = DeviceUtils.getModel()
            }
        }
    }

    /**
     * The incoming config's code chooses the first-layer layout to inflate. Text colors and
     * background are applied to every TextView before the view is stored, and then updateAll and
     * pushWidget fill and publish it.
     */
    override fun render(context: Context, manager: AppWidgetManager, id: WidgetRequest, config: WidgetConfig) {
        val layoutId: Int
        if (config.code.equals(WidgetType.XPanel_Astronaut_44.code)) {
            layoutId = R.layout.view_xpanel_astronaut_44_1_layer1
        } else if (config.code.equals(WidgetType.XPanel_Astronaut_42.code)) {
            layoutId = R.layout.view_xpanel_astronaut_42_1_layer1
        } else {
            layoutId = R.layout.view_xpanel_astronaut_22_1_layer1
        }
        // Inflated with no parent, so the view exists only to be drawn into a bitmap.
        val rootView = View.inflate(context, layoutId, null)

        val widgetConfig =
            getWidgetConfig().getConfig(XPanelConfig::class.java) ?: this.config
        this.context = context
        val views = arrayListOf<TextView>()
        // Gathers every TextView in the tree so that one loop can apply the configured color. The
        // returned count is not used here.
        collectTextViews(rootView, views)
        views.forEach { view ->
            TextColorUtil.applyTextColor(
                view, widgetConfig.textColor,
                resetToDefault = {
                    view.setTextColor(this.config.textColor.color)
                }
            )
        }
        // Loads the configured background. If that fails, the placeholder falls back to the
        // default color string parsed with Color.parseColor.
        val imgBg = rootView.findViewById<ImageView>(com.strawberry.cmbz.R.id.imgBg)
        BackgroundLoader.loadBackground(
            context, imgBg, widgetConfig.backgroundColor,
            placeholder = {
                imgBg.setBackgroundColor(
                    Color.parseColor(
                        this.config.backgroundColor.color
                    )
                )
            }
        )
        // Must be stored before updateAll, because the updaters read this field and would
        // otherwise do nothing.
        this.rootView = rootView
        updateAll()
        pushWidget()
    }

    /**
     * Adds every TextView in the tree, depth first, to result, and returns the number of
     * non-ViewGroup views found. ViewGroups themselves are not counted, so an empty ViewGroup
     * returns 0. For example, a root holding a TextView, an ImageView and a FrameLayout with one
     * TextView returns 3 and adds 2 views.
     */
    private fun collectTextViews(view: View?, result: ArrayList<TextView>): Int {
        if (view == null) return 0

        // 如果是 ViewGroup，递归遍历子视图
        return if (view is ViewGroup) {
            var total = 0
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                total += if (child is ViewGroup) {
                    // A nested ViewGroup adds its own leaf count to the total instead of counting
                    // as 1.
                    collectTextViews(view.getChildAt(i), result)
                } else {
                    if (child is TextView) {
                        result.add(child)
                    }
                    1 // 当前子视图计数加1
                }
            }
            total
        } else {
            // 非 ViewGroup 直接返回1（视图计数加1）
            if (view is TextView) {
                result.add(view)
            }
            // A root that is a single non-group view counts as one, whether or not it is a
            // TextView.
            1
        }
    }
}
