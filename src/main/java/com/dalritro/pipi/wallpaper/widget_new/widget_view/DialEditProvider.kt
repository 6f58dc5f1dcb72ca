/*
 * Drives the edit preview of dial clock widgets: it picks a preview layout by the widget's code,
 * holds one lazily loaded config, and passes each edit through that config into DialViewLogic so
 * the stored settings and the view stay in step. Vintage and Broken Screen dials use the
 * ClockWeatherConfig subtype, which adds a location editor, sets the span count from its daily
 * count, and sends a tracking event when data is empty. The setters call the base class first,
 * then write the config, then redraw, so the view must already be inflated.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class DialEditProvider(appWidgetPo: WidgetConfig) : WidgetBaseView(appWidgetPo) {

    /**
     * Used by bindContent, the setters and onWeatherLoaded, and always given the same view, store
     * and config, so every redraw reads the current settings.
     */
    private val viewLogic = DialViewLogic()

    /**
     * Built on first access and then reused, so edits from the setters build up in one instance
     * that getDisplayName later serialises. Vintage and Broken Screen codes read a stored
     * ClockWeatherConfig and the rest read a stored ClockCustomConfig; if nothing is stored, a new
     * default for that code is used.
     */
    private val config: ClockCustomConfig by lazy {
        val widget = store.code
        // 尝试从存储中获取配置，如果失败则创建默认配置
        if (widget == WidgetType.XPanel_Dial_Vintage.code || widget == WidgetType.XPanel_Dial_Broken_Screen.code) {
            appWidgetPo.getConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        } else {
            appWidgetPo.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forCode(store.code)
        }
    }

    /**
     * Weather dials only: after the base handling, builds a tracking event whose location type
     * follows the location source (1, 2, 3 or any other). City comes from the config, and area and
     * address come from WidgetDetailAct.activityInfo, falling back to an empty string when that
     * info or its weakly held activity is null.
     */
    override fun onDataEmpty() {
        super.onDataEmpty()
        val widget = store.code
        if ((widget == WidgetType.XPanel_Dial_Vintage.code || widget == WidgetType.XPanel_Dial_Broken_Screen.code)
                && config is ClockWeatherConfig) {
            // An explicit cast is needed because Kotlin cannot smart-cast a lazy-delegated
            // property, even right after the is check.
            val instance = config as ClockWeatherConfig
            val locationType = when (instance.customArea.locationBean.source) {
                1 -> StringCodec.decode("")
                2 -> StringCodec.decode("")
                3-> StringCodec.decode("")
                else -> StringCodec.decode("")
            }
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    location_type = locationType,
                    city = instance.customArea.locationBean.city,
                    area = WidgetDetailAct.activityInfo?.unlockWay ?:"",
                    address = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                    widget = store.code
                )
            )
        }
    }

    /**
     * Weather dials take their span count from customArea.dailyNum, so a dailyNum of 4 gives 4
     * spans; every other case keeps the base value.
     */
    override fun getSpanCount(): Int {
        val widget = store.code
        return if (widget == WidgetType.XPanel_Dial_Vintage.code || widget == WidgetType.XPanel_Dial_Broken_Screen.code) {
            if(config is ClockWeatherConfig){
                (config as ClockWeatherConfig).customArea.dailyNum
            }else{
                super.getSpanCount()
            }
        }else{
            super.getSpanCount()
        }
    }

    /**
     * For the three codes that have editors, the name is the config as Gson JSON, so it carries
     * any edits made so far; other codes get a fixed decoded string.
     */
    override fun getDisplayName(): String {
        val widget = store.code
        return if (widget == WidgetType.XPanel_Dial_Vintage.code
            || widget == WidgetType.XPanel_Dial_Broken_Screen.code
            || widget == WidgetType.Clock_Dial_Simple.code) {
        GsonUtils.toJson(config) }
        else {
            StringCodec.decode("") }
    }

    /**
     * Macaron has no branch of its own and, like any unknown code, falls through to the Macaron
     * layout.
     */
    override fun resolveResourceId(code: String): Int {
        return when(code) {
        WidgetType.XPanel_Dial_Taikongren.code -> {
            R.layout.layout_widget_dial_taikongren_22_1_preview
        }
        WidgetType.Clock_Dial_Simple.code -> {
            R.layout.layout_widget_dial_simple_22_1_preview
        }
        WidgetType.XPanel_Dial_Vintage.code -> {
            R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
        }
        WidgetType.XPanel_Dial_Broken_Screen.code -> {
            R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
        } else -> {
        R.layout.layout_widget_dial_macaron_22_1_preview } }
    }

    /**
     * The new value is written into config.alpha, and only the alpha is redrawn, so later
     * getDisplayName and getEditConfigs calls see it.
     */
    override fun setCornerRadius(cornerRadius: Int) {
        super.setCornerRadius(cornerRadius)
        // 同时更新配置和视图
        config.alpha = cornerRadius
        viewLogic.updateAlpha(view, view.context, store, config)
    }

    /**
     * Base binding always runs first. Simple dials then apply text colour, background and alpha,
     * weather dials apply only background and alpha, and other codes keep just the base binding.
     * Weather data arrives separately through onWeatherLoaded.
     */
    override fun bindContent(context: Context) {
        viewLogic.bindBase(view, context, store)
        val widget = store.code
        when(widget){
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(view, context, store,config)
                viewLogic.updateBackground(view, context, store,config)
                viewLogic.updateAlpha(view, context, store, config)
            } WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(view, context, store,config)
                viewLogic.updateAlpha(view, context, store, config)
            } else -> {
            } }
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        super.setBackgroundColorChooser(choose)
        // Storing the choice before the redraw means updateBackground reads the new value from the
        // config.
        config.backgroundColor = choose
        viewLogic.updateBackground(view, view.context, store, config)
    }

    override fun setTextColor3(textColor3: ColorBean) {
        super.setTextColor3(textColor3)
        // 同时更新配置和视图
        config.textColor = textColor3
         viewLogic.updateTextColor(view, view.context, store, config)
    }

    /**
     * A null weather result is passed on unchanged to updateWeather together with the current
     * config.
     */
    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather?) {
        viewLogic.updateWeather(view, view.context, store, config, weather)
    }

    /**
     * Only the Taikongren, Macaron and Simple codes return true; all other codes, the weather
     * dials included, return false.
     */
    override fun isSupported(code: String): Boolean {
        when(code) {
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.Clock_Dial_Simple.code
            -> {
                return true }
            else -> {
                return false }
        }
    }

    /**
     * Lists the editors for the current code in display order. Weather dials put customArea first,
     * cast to EditConfig, so it must implement EditConfig or the cast throws. If the config is not
     * a ClockWeatherConfig, only background and alpha are offered.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val widget = store.code
        when(widget){
            WidgetType.Clock_Dial_Simple.code -> {
                return listOf(
                    EditConfig.TextColor(this.config.textColor),
                    EditConfig.BackgroundColor(this.config.backgroundColor),
                    EditConfig.Alpha(this.config.alpha)
                )
            }
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    return listOf((config as ClockWeatherConfig).customArea as EditConfig,
                        EditConfig.BackgroundColor(this.config.backgroundColor),
                        EditConfig.Alpha(this.config.alpha)
                    )
                }
                return listOf(
                    EditConfig.BackgroundColor(this.config.backgroundColor),
                    EditConfig.Alpha(this.config.alpha)
                )
            }
            else -> {
                return emptyList() }
        }
    }


    /**
     * After loading, Macaron and weather dials animate the flSecond frame, while Taikongren
     * animates it along with its three translate frames. Each lookup is null-safe, so an id
     * missing from the layout is skipped.
     */
    override fun onPostLoad() {
        val widget = store.code
        when(widget){
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {


                 val flRotationSecond = view.findViewById<FrameLayout>(R.id.flSecond)

                // scheduleLayoutAnimation only arms the ViewGroup's layout animation, which then
                // runs on its next layout pass.
                flRotationSecond?.scheduleLayoutAnimation()
             } WidgetType.XPanel_Dial_Taikongren.code -> {

                val flRotationSecond = view.findViewById<FrameLayout>(R.id.flSecond)

                val flTranslate1 = view.findViewById<FrameLayout>(R.id.flTranslate1)

                val flTranslate2 = view.findViewById<FrameLayout>(R.id.flTranslate2)

                val flTranslateLight = view.findViewById<FrameLayout>(R.id.flTranslateLight)
                flRotationSecond?.scheduleLayoutAnimation()

                flTranslate1?.scheduleLayoutAnimation()

                flTranslate2?.scheduleLayoutAnimation()

                flTranslateLight?.scheduleLayoutAnimation()


             } else -> {
            } }

    }
}
