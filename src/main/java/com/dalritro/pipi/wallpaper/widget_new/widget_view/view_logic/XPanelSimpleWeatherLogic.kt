/*
 * Binds weather data and appearance settings onto the view tree of two weather widget layouts,
 * chosen by config.code. The background and alpha methods work on the ivBg image view, and text
 * color goes to TextViews cached in textViews, so collectTextViews must run before updateTextColor
 * has any effect. updateWeather fills the location and current conditions for the 22 layout. For
 * the 42 layout it fills the location, apparent temperature and comfort icon, then four daily
 * forecasts through bindDailyWeather.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WeatherIconHelper
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import java.util.Calendar

/**
 * 小组件逻辑类：XPanel_Simple_Weather_22 / XPanel_Simple_Weather_42
 */
class XPanelSimpleWeatherLogic {

    /**
     * Shared state between collectTextViews and updateTextColor; stays empty until
     * collectTextViews runs, so updateTextColor does nothing before then.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Returns at once when the layout has no ivBg, leaving the background untouched; config is not
     * read here.
     */
    fun updateBackgroundColor(view: View, chooseColor: BackgroundColorChoose, config: WidgetConfig) {
        val context = view.context
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        // The trailing lambda handed to BackgroundLoader paints ivBg with a single parsed color
        // instead of the chosen background.
        BackgroundLoader.load(
            context,
            ivBg,
            chooseColor
        ) { ivBg.setBackgroundColor(Color.parseColor(StringCodec.decode(""))) }
    }

    fun collectTextViews(view: View) {
        // Clearing first means calling this again on a rebuilt view replaces the cache instead of
        // adding duplicates.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetBitmapHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    /**
     * Each cached TextView gets the chosen color, with a callback that sets white handed to
     * TextColorUtil.
     */
    fun updateTextColor(colorBean: ColorBean, config: WidgetConfig) {
        textViews.forEach { tv ->
            TextColorUtil.applyTextColor(tv, colorBean) { tv.setTextColor(Color.WHITE) }
        }
    }

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        // The safe call makes this a no-op on layouts without ivBg.
        view.findViewById<ImageView>(R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, alpha) }
    }

    /**
     * Fills only the views of the layout matching config.code; any other code changes nothing.
     */
    fun updateWeather(view: View, config: WidgetConfig, locationWeather: WeatherFetcher.LocationWeather?) {
        // A null result leaves every view showing what it had before.
        locationWeather ?: return

        when (config.code) {
            WidgetType.XPanel_Simple_Weather_22.code -> {
                val tvLocation = view.findViewById<TextView>(WallpaperR.id.tvLocation)
                val ivTemperature = view.findViewById<ImageView>(WallpaperR.id.ivTemperature)
                val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature)
                val tvMaxMinTemperature = view.findViewById<TextView>(WallpaperR.id.tvMaxMinTemperature)
                val tvApparentTemperature = view.findViewById<TextView>(WallpaperR.id.tvApparentTemperature)
                val tvApparent = view.findViewById<TextView>(WallpaperR.id.tvApparent)

                val location = locationWeather.location
                val query = locationWeather.query

                // Shows the city when it equals the district, otherwise the district, so a
                // city-level entry does not repeat itself; for example, city and district both
                // equal to the same name show that name once.
                tvLocation.text = if (location.city == location.district) location.city else location.district

                // Missing current weather falls back to empty strings, which are still passed to
                // WeatherIconHelper for an icon and description.
                val skycon = query.curWeather?.skycon ?: ""
                val skyconDes = query.curWeather?.skyconDes ?: ""

                ivTemperature.setImageResource(WeatherIconHelper.getIconRes(skycon))
                tvTemperature.text = WeatherIconHelper.getDescription(skycon, skyconDes)

                val min = query.curWeather?.temperatureMin ?: 0
                val max = query.curWeather?.temperatureMax ?: 0
                // Missing values become 0, so min 18 and max 26 read "18/26", while no data reads
                // "0/0".
                tvMaxMinTemperature.text = "$min/$max"

                val apparent = query.curWeather?.apparentTemperature ?: 0
                tvApparentTemperature.text = "$apparent°"

                tvApparent.text = query.curWeather?.comfortDes ?: ""
            }

            // The wide layout shares the location and apparent temperature logic with the 22
            // layout and adds a comfort icon plus a four-day strip.
            WidgetType.XPanel_Simple_Weather_42.code -> {
                val tvLocation = view.findViewById<TextView>(WallpaperR.id.tvLocation)
                val tvApparentTemperature = view.findViewById<TextView>(WallpaperR.id.tvApparentTemperature)
                val ivApparent = view.findViewById<ImageView>(WallpaperR.id.ivApparent)

                val location = locationWeather.location
                val query = locationWeather.query

                tvLocation.text = if (location.city == location.district) location.city else location.district

                val apparent = query.curWeather?.apparentTemperature ?: 0
                tvApparentTemperature.text = "$apparent°"

                val comfortLevel = query.curWeather?.comfortLevel ?: StringCodec.decode("")
                ivApparent.setImageResource(WeatherIconHelper.getComfortIcon(comfortLevel))

                // A null list becomes empty, so it falls into the size check below.
                val daily = query.dailyWeather ?: emptyList()
                // bindDailyWeather reads indexes 0 to 3, so fewer than four entries skip the whole
                // strip; the location, temperature and comfort icon set above remain.
                if (daily.size < 4) return

                // Day1
                val ivTemperature = view.findViewById<ImageView>(WallpaperR.id.ivTemperature)
                val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature)
                val tvDay = view.findViewById<TextView>(WallpaperR.id.tvDay)
                val tvMaxMinTemperature = view.findViewById<TextView>(WallpaperR.id.tvMaxMinTemperature)
                // Each day passes its own view set and index; only indexes 2 and 3 also write the
                // day label.
                bindDailyWeather(daily, ivTemperature, tvTemperature, tvMaxMinTemperature, tvDay, 0)

                // Day2
                val ivTemperature2 = view.findViewById<ImageView>(WallpaperR.id.ivTemperature2)
                val tvTemperature2 = view.findViewById<TextView>(R.id.tvTemperature2)
                val tvDay2 = view.findViewById<TextView>(WallpaperR.id.tvDay2)
                val tvMaxMinTemperature2 = view.findViewById<TextView>(WallpaperR.id.tvMaxMinTemperature2)
                bindDailyWeather(daily, ivTemperature2, tvTemperature2, tvMaxMinTemperature2, tvDay2, 1)

                // Day3
                val ivTemperature3 = view.findViewById<ImageView>(WallpaperR.id.ivTemperature3)
                val tvTemperature3 = view.findViewById<TextView>(WallpaperR.id.tvTemperature3)
                val tvDay3 = view.findViewById<TextView>(WallpaperR.id.tvDay3)
                val tvMaxMinTemperature3 = view.findViewById<TextView>(WallpaperR.id.tvMaxMinTemperature3)
                bindDailyWeather(daily, ivTemperature3, tvTemperature3, tvMaxMinTemperature3, tvDay3, 2)

                // Day4
                val ivTemperature4 = view.findViewById<ImageView>(WallpaperR.id.ivTemperature4)
                val tvTemperature4 = view.findViewById<TextView>(WallpaperR.id.tvTemperature4)
                val tvDay4 = view.findViewById<TextView>(WallpaperR.id.tvDay4)
                val tvMaxMinTemperature4 = view.findViewById<TextView>(WallpaperR.id.tvMaxMinTemperature4)
                bindDailyWeather(daily, ivTemperature4, tvTemperature4, tvMaxMinTemperature4, tvDay4, 3)
            }
        }
    }

    /**
     * 绑定某一天的天气情况
     */
    private fun bindDailyWeather(
        dailyWeather: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        index: Int
    ) {
        // Callers guarantee index is within the list through the size check in updateWeather.
        val day = dailyWeather[index]
        val skycon = day.skycon ?: ""
        val skyconDes = day.skyconDes ?: ""

        ivTemperature.setImageResource(WeatherIconHelper.getIconRes(skycon))
        tvTemperature.text = WeatherIconHelper.getDescription(skycon, skyconDes)

        // Nulls become 0 in the same way as the current weather line, giving "min/max".
        val min = day.temperatureMin ?: 0
        val max = day.temperatureMax ?: 0
        tvMaxMinTemperature.text = "$min/$max"

        // 从第三天开始显示星期几
        if(index >= 2) {
            // Counts forward from today by index days; for example, on a Friday index 2 gives
            // Sunday and index 3 gives Monday. For indexes 0 and 1, tvDay keeps its layout text.
            val day = Calendar.getInstance()
            day.add(Calendar.DAY_OF_WEEK, index)
            val weekDay = day.get(Calendar.DAY_OF_WEEK)
            // 星期几
            tvDay.text = when (weekDay) {
                // Each Calendar weekday constant maps to its own decoded label. The else branch is
                // only a fallback, since DAY_OF_WEEK always returns one of these seven.
                Calendar.SUNDAY -> StringCodec.decode("")
                Calendar.MONDAY -> StringCodec.decode("")
                Calendar.TUESDAY -> StringCodec.decode("")
                Calendar.WEDNESDAY -> StringCodec.decode("")
                Calendar.THURSDAY -> StringCodec.decode("")
                Calendar.FRIDAY -> StringCodec.decode("")
                Calendar.SATURDAY -> StringCodec.decode("")
                else -> ""
            }
        }
    }
}
