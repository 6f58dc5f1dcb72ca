/*
 * Three edit providers for calendar widgets. Each keeps a config that is read lazily from the
 * store or built from defaults. getDisplayName serialises that config to JSON, and bindContent
 * re-applies it to the view. Every setter first writes the new value into config and then applies
 * it to the inflated view, so getEditConfigs reports the last value set. The regular provider
 * edits background, alpha and text colour; the student and worker providers edit only text colour.
 * A shared extension recolours every TextView, passing a default colour as the fallback.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.TextColorUtil
import unnamed.WidgetBaseView
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

/** Calendar widgets (regular, student word card, worker week), edited like the clock widgets: colours and alpha. */
class CalendarRegularEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    /**
     * Resolved on first access, not in the constructor: a stored CalendarCustomConfig is used if
     * present, otherwise the defaults for store.code.
     */
    private val config by lazy { store.getConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.forCode(store.code) }
    /**
     * Built once from widgetConfig.code and never modified, so it keeps holding the stock
     * background and text colour used as fallbacks after the user edits config.
     */
    private val initialConfig = CalendarCustomConfig.forCode(widgetConfig.code)

    /**
     * Returns the current config serialised by Gson rather than a readable label.
     */
    override fun getDisplayName(): String = GsonUtils.toJson(config)
    /**
     * Calendar_Regular_1 gets the first layout; every other id, including Calendar_Regular_2, gets
     * the second.
     */
    override fun resolveResourceId(id: String) =
        if (id == WidgetType.Calendar_Regular_1.code) R.layout.layout_widget_non_mainstream_red_22 else R.layout.layout_widget_cute_clouds_22

    /**
     * Replays the three stored values through the setters, which write them back into config
     * unchanged and draw them.
     */
    override fun bindContent(view: Context) {
        setBackgroundColorChooser(config.backgroundColor)
        setTextColor3(config.textColor)
        setCornerRadius(config.alpha)
    }

    override fun setBackgroundColorChooser(backgroundColorChoose: BackgroundColorChoose) {
        config.backgroundColor = backgroundColorChoose
        // The value is saved before the view lookup, so it is kept even when the layout has no
        // ivBg and nothing is drawn.
        val ivBg = getView().findViewById<ImageView>(R.id.ivBg) ?: return
        // The lambda paints the stock background resource taken from initialConfig.
        BackgroundLoader.load(ivBg.context, ivBg, backgroundColorChoose) { ivBg.setImageResource(initialConfig.backgroundColor.resId) }
    }

    /**
     * Despite its name, radius carries the alpha value: it is stored in config.alpha and applied
     * to ivBg.
     */
    override fun setCornerRadius(radius: Int) {
        config.alpha = radius
        getView().findViewById<ImageView>(R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, radius) }
    }

    override fun setTextColor3(color3: ColorBean) {
        config.textColor = color3
        applyTextColor(color3, initialConfig.textColor)
    }

    override fun getEditConfigs() = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor),
    )
}

class CalendarStudentEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    /**
     * Same lazy rule as the regular provider, but a missing config falls back to createDefault()
     * without regard to the widget code.
     */
    private val config by lazy { store.getConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault() }

    override fun getDisplayName(): String = GsonUtils.toJson(config)
    /**
     * The student and worker providers both inflate the same one-week layout, whatever the id.
     */
    override fun resolveResourceId(id: String) = R.layout.view_widget_calendar_one_week
    override fun bindContent(view: Context) = setTextColor3(config.textColor)

    override fun setTextColor3(color3: ColorBean) {
        config.textColor = color3
        // A new default config is built on each call only to read its text colour as the fallback.
        applyTextColor(color3, StudentCalendarConfig.createDefault().textColor)
    }

    override fun getEditConfigs() = listOf(EditConfig.TextColor(config.textColor))
}

class CalendarWorkerEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    private val config by lazy { store.getConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault() }

    override fun getDisplayName(): String = GsonUtils.toJson(config)
    override fun resolveResourceId(id: String) = R.layout.view_widget_calendar_one_week
    override fun bindContent(view: Context) = setTextColor3(config.textColor)

    override fun setTextColor3(color3: ColorBean) {
        config.textColor = color3
        applyTextColor(color3, WorkerCalendarConfig.createDefault().textColor)
    }

    override fun getEditConfigs() = listOf(EditConfig.TextColor(config.textColor))
}

/**
 * Collects every TextView under getView() and applies color to each. The lambda sets the fallback
 * ColorBean's colour instead.
 */
private fun WidgetBaseView.applyTextColor(color: ColorBean, fallback: ColorBean) {
    val textViews = mutableListOf<TextView>()
    WidgetBitmapHelper.collectTextViews(getView(), textViews)
    textViews.forEach { tv -> TextColorUtil.applyTextColor(tv, color) { tv.setTextColor(fallback.color) } }
}
