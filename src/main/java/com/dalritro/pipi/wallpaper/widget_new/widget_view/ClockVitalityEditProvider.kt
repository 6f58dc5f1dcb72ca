/*
 * Edit preview for a clock widget. bindContent restores the saved configuration onto the view by
 * calling the same setters the editor uses for background, text color, alpha and time format, and
 * it also shows an image for the current weekday. Each setter first writes its value into the
 * shared config and then updates the view, so getDisplayName and getEditConfigs reflect the latest
 * edits. textViews is filled only in bindContent, so text recoloring reaches only views collected
 * by the last bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.Calendar

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetBaseView
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

class ClockVitalityEditProvider(sg: WidgetConfig) : WidgetBaseView(sg) {

    // 收集到的所有 TextView
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * The stored config is read once, falling back to defaults for this code, and every setter
     * then mutates that same instance.
     */
    private val configLazy = lazy {
        store.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forCode(sg.code)
    }
    private val config: ClockCustomConfig get() = configLazy.value

    // 颜色回调中使用的默认配置
    private val defaultConfig: ClockCustomConfig = ClockCustomConfig.forCode(sg.code)

    /**
     * Serializes the current config as JSON, including edits made since it was loaded.
     */
    override fun getDisplayName(): String = GsonUtils.toJson(config)

    override fun resolveResourceId(code: String): Int {
        // Only Clock_Vitality_42 gets the 42 layout, and any other code falls back to the 22
        // layout.
        return if (code == WidgetType.Clock_Vitality_42.code)
            R.layout.layout_widget_clock_vitality_42_1
        else
            R.layout.layout_widget_clock_vitality_22_1
    }

    override fun bindContent(context: Context) {
        val root = getView()

        // 收集 TextView
        textViews.clear()
        // The list is cleared first so that rebinding does not collect duplicate TextViews.
        WidgetBitmapHelper.collectTextViews(root, textViews)

        // 恢复数据
        setBackgroundColorChooser(config.backgroundColor)
        setTextColor3(config.textColor)
        setCornerRadius(config.alpha)
        setSaveEnabled(config.is24HourFormat)

        // 星期图片
        val dayOfWeek = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // The resource name ends in Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
        // Saturday. getIdentifier returns 0 when nothing matches, and the check below skips that
        // case.
        val imageRes = context.getResources().getIdentifier(
            StringDecoder.decode("") + dayOfWeek, StringDecoder.decode(""), context.getPackageName()
        )
        if (imageRes != 0) {
            root.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(imageRes)
        }
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        // The value is stored before the view lookup, so the config changes even when ivBg is
        // absent.
        config.backgroundColor = choose
        val root = getView()
        val context = root.getContext()
        val bg = root.findViewById<ImageView?>(com.strawberry.cmbz.R.id.ivBg) ?: return

        // The lambda is the loader's fallback, and it shows the default background resource.
        BackgroundLoader.loadBackground(context, bg, choose) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { tv ->
            TextColorUtil.applyTextColor(tv, bean) {
                tv.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun setSaveEnabled(is24h: Boolean) {
        super.setSaveEnabled(is24h)
        config.is24HourFormat = is24h

        val tvClock = getView().findViewById<TextClock?>(R.id.textClock2) ?: return
        // The pattern depends on the widget code. Setting format12Hour and format24Hour to the
        // same value makes the TextClock show the chosen format regardless of the system 24-hour
        // setting.
        val fmt = if (store.code == WidgetType.Clock_Vitality_22.code) {
            if (is24h) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            if (is24h) StringDecoder.decode("") else StringDecoder.decode("")
        }
        tvClock.format12Hour = fmt
        tvClock.format24Hour = fmt
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TimeFormat(config.is24HourFormat),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.alpha = alpha
        val bg = getView().findViewById<ImageView?>(com.strawberry.cmbz.R.id.ivBg) ?: return
        // The alpha is applied as given, and its range is not checked here.
        AlphaApplier.applyAlpha(bg, alpha)
    }

}
