/*
 * Builds an editable clock widget view in two sizes and keeps the user's choices in a clock
 * config, loaded from the store or defaulted by widget code. bindContent collects the text views,
 * then replays each stored value through the same setters the editor calls. Each setter records
 * its value in the config and then applies it to the view. getEditConfigs and getDisplayName read
 * that config back.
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

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.WidgetBaseView
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper

class ClockKulomiEditProvider(
    widgetConfig: WidgetConfig,

    ) : WidgetBaseView(widgetConfig) {
    override fun getDisplayName() = GsonUtils.toJson(config.value)
    /**
     * Created on first use; falls back to the defaults for this widget code when the store holds
     * no clock config.
     */
    private val config = lazy { store.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forCode(widgetConfig.code)}
    // Defaults for this widget code; the color callbacks apply these
    private val initialConfig = ClockCustomConfig.forCode(widgetConfig.code)
    private val textViews = mutableListOf<TextView>()

    /**
     * Only the 42 code gets the 42 layout; every other code, unknown ones included, gets the 22
     * layout.
     */
    override fun resolveResourceId(code: String) = if(code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1 else R.layout.layout_widget_clock_kulomi_22_1

    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.value.alpha = alpha
        view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, alpha) }
    }

    override fun bindContent(context: Context) {
        // Cleared first so that binding again does not add duplicates.
        textViews.clear()
        WidgetBitmapHelper.collectTextViews(view, textViews)

        setBackgroundColorChooser(config.value.backgroundColor)
        setTextColor3(config.value.textColor)
        setCornerRadius(config.value.alpha)
        setSaveEnabled(config.value.is24HourFormat)

        // The weekday text is set only when content is bound, so it does not change by itself as
        // days pass.
        if (store.code == WidgetType.Clock_Kulomi_42.code) {
            val tvDate = view.findViewById<TextView>(R.id.textClock3)
            tvDate.text = WidgetBitmapHelper.getWeekdayName()
        }
    }

    override fun setBackgroundColorChooser(backgroundColor: BackgroundColorChoose) {
        config.value.backgroundColor = backgroundColor
        val context = view.context
        // The choice is already saved in config before this early return, so a layout without ivBg
        // still keeps it.
        val ivBg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return
        BackgroundLoader.load(context, ivBg, backgroundColor) { ivBg.setImageResource(initialConfig.backgroundColor.resId) }
    }

    override fun setTextColor3(textColor: ColorBean) {
        config.value.textColor = textColor
        textViews.forEach { tv ->
            TextColorUtil.applyTextColor(tv, textColor) { tv.setTextColor(initialConfig.textColor.color) }
        }
    }

    override fun setSaveEnabled(is24HourFormat: Boolean) {
        super.setSaveEnabled(is24HourFormat)
        config.value.is24HourFormat = is24HourFormat

        // Both fields get the same pattern because TextClock chooses between them by the system
        // 24-hour setting, so the stored choice applies either way.
        view.findViewById<TextClock>(R.id.textClock1)?.let { clock ->
            val fmt = (if (is24HourFormat) StringDecoder.decode("")
            else StringDecoder.decode(""))
            clock.format12Hour = fmt
            clock.format24Hour = fmt
        }
    }

    /**
     * Current values in a fixed order: time format, background, alpha, text color.
     */
    override fun getEditConfigs() = listOf(
        EditConfig.TimeFormat(config.value.is24HourFormat),
        EditConfig.BackgroundColor(config.value.backgroundColor),
        EditConfig.Alpha(config.value.alpha),
        EditConfig.TextColor(config.value.textColor)
    )
}
