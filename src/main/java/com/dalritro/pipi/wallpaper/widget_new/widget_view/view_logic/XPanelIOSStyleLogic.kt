/*
 * Binds device status and colour choices onto two XPanel widget layouts, branching on the widget
 * code so that only Apple_Color_42 and Dial_AppleWatch views are touched. refreshStatusViews reads
 * the device status once and passes it to the per-item updaters. Colour, avatar and background
 * calls then restyle the same inflated view. updateTextColor only styles the text views cached by
 * collectTextViews, so collectTextViews must run on the current view first or stale or missing
 * views are coloured.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import kotlin.math.ceil

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StepCounter
import unnamed.StorageState
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

/**
 * Each instance keeps a text-view cache, so one instance should serve one inflated layout at a
 * time.
 */
class XPanelIOSStyleLogic {

    /**
     * Filled only by collectTextViews and read by updateTextColor. It holds references to views of
     * the last layout scanned.
     */
    private val textViews: MutableList<TextView> = ArrayList()

    /**
     * The storageState argument is not read here. The step count comes straight from StepCounter.
     */
    fun updateStepCount(view: View, widgetConfig: WidgetConfig, storageState: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvStep).text = StepCounter.getStepCount().toString()
        }else if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            // Steps are shown as a percentage of 10000 and rounded up, so 4321 steps gives 43.21
            // and then 44, displayed as "44%". Nothing clamps the value here, so 12000 steps
            // yields 120.
            val progress = ceil(((StepCounter.getStepCount().toFloat() / 10000) * 100)).toFloat()
            pbStep.setProgress(progress)
            tvStep.text = "${progress.toInt()}%"
        }
    }

    /**
     * Fetches the device status once so every updater in one refresh sees the same snapshot. Any
     * other widget code leaves the view unchanged.
     */
    fun refreshStatusViews(
        view: View,
        widgetConfig: WidgetConfig
    ){
        val storageState = NewAppWidgetManager.getDeviceStatus()
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifi(view, widgetConfig, storageState)
            updateCellular(view, widgetConfig, storageState)
            updateBrightness(view, widgetConfig, storageState)
            updateBluetooth(view, widgetConfig, storageState)
            updateStepCount(view, widgetConfig, storageState)
        } else if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code){
            updateBatteryStorage(view, widgetConfig, storageState)
            updateStepCount(view, widgetConfig, storageState)
        }
    }

    /**
     * When bean.disable is true, icon tints are cleared and progress bars fall back to fixed
     * colours. Otherwise bean.color drives tints and bars. Text colours go through TextColorUtil
     * with a block that picks the per-view colour.
     */
    fun updateTextColor(
        view: View,
        bean: ColorBean,
        widgetConfig: WidgetConfig
    ){
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The status texts, weekday labels and status icons are listed by id so the shared
            // text loop can tell them apart.
            val whiteStatusViewIds = listOf(
                R.id.tvCellular, R.id.tvWifi, R.id.tvBluetooth, R.id.tvBrightness, R.id.tvStep
            )
            val weekDayIds = listOf(
                com.strawberry.cmbz.R.id.tvMonday, R.id.tvWeekDay1, com.strawberry.cmbz.R.id.tvTuesday, R.id.tvWeekDay2,
                com.strawberry.cmbz.R.id.tvWednesday, R.id.tvWeekDay3, com.strawberry.cmbz.R.id.tvThursday, R.id.tvWeekDay4,
                com.strawberry.cmbz.R.id.tvFirday, R.id.tvWeekDay5, com.strawberry.cmbz.R.id.tvSaturday, R.id.tvWeekDay6,
                com.strawberry.cmbz.R.id.tvSunday, R.id.tvWeekDay7
            )
            val statusIconIds = listOf(
                R.id.ivCellular, R.id.ivWifi, R.id.ivBluetooth, R.id.ivBrightness,
                R.id.ivStep
            )

            // Supplies the fallback text colour for views that are neither status texts nor
            // weekday labels.
            val config = XPanelConfig.fromWidgetCode(widgetConfig.code)

            // Iterates the cached views rather than searching the current view, so ids absent from
            // the cache are never coloured.
            textViews.forEach { tv ->
                TextColorUtil.setColor(tv, bean){
                    // Status texts stay white and weekday labels black; the rest follow the config colour
                    val color = when (tv.id) {
                        in whiteStatusViewIds -> Color.WHITE
                        in weekDayIds -> Color.BLACK
                        else -> config.textColor.color
                    }
                    tv.setTextColor(color)
                }
            }

            statusIconIds.forEach { id ->
                val iv = view.findViewById<ImageView>(id)
                // A null tint list removes any earlier tint, so a disabled bean restores the
                // drawables' own colours.
                if (!bean.disable) {
                    iv.imageTintList = android.content.res.ColorStateList.valueOf(bean.color)
                } else {
                    iv.imageTintList = null
                }
            }
        }else if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code){
            // The three sector bars share one colour scheme: the foreground uses bean.color and
            // the track uses the same colour at 0.6 alpha.
            val progressViewIds = listOf(
                R.id.pbStep, com.strawberry.cmbz.R.id.pbBattery, R.id.pbStorage
            )
            val iconIds = listOf(
                R.id.ivStep, R.id.ivBattery, R.id.ivStorage,
            )
            // All cached texts on the dial layout are set to white, whatever the bean colour.
            textViews.forEach { tv ->
                TextColorUtil.setColor(tv, bean){
                    tv.setTextColor(Color.WHITE)
                }
            }
            progressViewIds.forEach { id ->
                val pb = view.findViewById<SimpleSectorProgressBar>(id)
                if (!bean.disable) {
                    pb?.setProgressBarColor(bean.color)
                    pb.setBackgroundProgressBarColor(WidgetBitmapHelper.applyAlpha(0.6f, bean.color))
                } else {
                    pb?.setProgressBarColor(Color.WHITE)
                    pb?.setBackgroundProgressBarColor(Color.parseColor(StringCodec.decode("")))
                }
            }

            iconIds.forEach { id ->
                val iv = view.findViewById<ImageView?>(id)
                if (!bean.disable) {
                    iv?.imageTintList = android.content.res.ColorStateList.valueOf(bean.color)
                } else {
                    iv?.imageTintList = null
                }
            }
        }
    }

    /**
     * Acts only when the widget is the dial type and the config is an XPanelAppleWatchConfig. Both
     * background and drawable are cleared first so an earlier avatar does not remain if the new
     * one fails to load.
     */
    fun updateDialAvatar(
        view: View,
        config: XPanelConfig,
        widgetConfig: WidgetConfig
    ){
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            val item = config.avatar.customAvatarBean
            val avatarView = view.findViewById<ImageView>(R.id.ivDial)
            avatarView.background = null
            avatarView.setImageDrawable(null)
            // itemType 0 loads a file from disk and -1 uses the default watch face. Any other
            // value is matched against AppWatchEnum by resName.
            when (item.itemType) {
                0 -> {
                    val realPath = item.filePath
                    WidgetBitmapHelper.loadImageInto(realPath, avatarView)
                }
                -1 -> {
                    avatarView.setImageResource(AppWatchEnum.Default.resId)
                }
                else -> {
                    // With no matching resName the method returns early, leaving the dial empty
                    // after the clearing above.
                    val enum = AppWatchEnum.values().find { it.resName == item.resName } ?: return
                    avatarView.setImageResource(enum.resId)
                }
            }
        }
    }

    /**
     * Rebuilds the cache from scratch by clearing it first, so calling this again for a new layout
     * does not keep views from the previous one.
     */
    fun collectTextViews(view: View) {
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetBitmapHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    /**
     * A layout without ivBg is left untouched.
     */
    fun setBackgroundAlpha(view: View, alpha: Int) {
        val ivBg = view.findViewById<ImageView?>(com.strawberry.cmbz.R.id.ivBg)
        if (ivBg != null) {
            AlphaApplier.apply(ivBg, alpha)
        }
    }

    /**
     * Returns early when the layout has no ivBg. Otherwise loading is delegated to
     * BackgroundLoader with a trailing block.
     */
    fun updateBackgroundColor(
        view: View,
        colorBean: BackgroundColorChoose,
        widgetConfig: WidgetConfig
    ){
        val ivBg = view.findViewById<ImageView?>(com.strawberry.cmbz.R.id.ivBg)
        ivBg ?: return
        XPanelConfig.fromWidgetCode(widgetConfig.code)
        BackgroundLoader.load(
            view.context,
            ivBg,
            colorBean,
        ){
            // When BackgroundLoader runs this block, only the Apple_Color_42 widget gets its
            // bundled background image. Other codes keep whatever the loader produced.
            if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
                ivBg.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            }
        }
    }

    fun updateBrightness(view: View, widgetConfig: WidgetConfig, storageState: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Shows storageState.level with a percent sign, so a level of 75 reads "75%".
            view.findViewById<TextView>(R.id.tvBrightness).text = "${storageState.level}%"
        }
    }

    fun updateWifi(view: View, widgetConfig: WidgetConfig, storageState: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The displayed text is chosen by the isEnabled flag and passed through StringCodec
            // before it is set.
            val iconChar = if (storageState.isEnabled) "" else ""
            view.findViewById<TextView>(R.id.tvWifi).text = StringCodec.decode(iconChar)
        }
    }

    fun updateCellular(view: View, widgetConfig: WidgetConfig, storageState: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The cellular text follows the same scheme, keyed on isVisible.
            val iconChar = if (storageState.isVisible) "" else ""
            view.findViewById<TextView>(R.id.tvCellular).text = StringCodec.decode(iconChar)
        }
    }

    fun updateBluetooth(view: View, widgetConfig: WidgetConfig, storageState: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The bluetooth text follows the same scheme, keyed on isLockedValue.
            val iconChar = if (storageState.isLockedValue) "" else ""
            view.findViewById<TextView>(R.id.tvBluetooth).text = StringCodec.decode(iconChar)
        }
    }

    fun updateBatteryStorage(
        view: View,
        widgetConfig: WidgetConfig,
        storageState: StorageState
    ) {
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.strawberry.cmbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            // getModeValue drives both the battery bar and its label, so they always show the same
            // number.
            pbBattery.setProgress(storageState.getModeValue().toFloat())
            tvBattery.text = "${storageState.getModeValue()}%"
            // Multiplying before dividing keeps the percentage from collapsing to zero when the
            // sizes are whole numbers. For example, 30 used of 120 total gives 3000 / 120 = 25,
            // shown as "25%".
            val progress = storageState.getSdCardSpace().usedSpace * 100 / storageState.getSdCardSpace().totalSpace
            pbStorage.setProgress(progress.toFloat())
            tvStorage.text = "${progress.toInt()}%"
        }
    }

}
