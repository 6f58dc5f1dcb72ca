/*
 * Fills a widget preview's text views from the current time, the battery level and a weather
 * result. Each findViewById is followed by ?., so any view id missing from the layout is skipped.
 * Each wrapper class creates a fresh SuperWidgetHelper on every call and forwards to it, so all
 * these layouts share one binding routine.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar

/**
 * The 4x6 super widgets' previews: each helper fills the clock, date, weekday and weather texts its layout holds
 * (a view the layout lacks is skipped).
 */
class SuperWidgetHelper {
    /**
     * Year length minus today's day number: 31 December in a 365-day year gives 365 − 365 = 0, and
     * 1 January gives 364.
     */
    val daysLeftInYear: Int
        get() = Calendar.getInstance().let { it.getActualMaximum(Calendar.DAY_OF_YEAR) - it.get(Calendar.DAY_OF_YEAR) }

    /** Days in the current year (the total the year's progress is counted against). */
    val mobileDataConnected: Int
        get() = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)

    fun bindViews(root: View) {
        val calendar = Calendar.getInstance()
        root.findViewById<TextView>(R.id.tvTime)?.text =
            DateTextHelper.formatNumber(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + DateTextHelper.formatNumber(calendar.get(Calendar.MINUTE))
        // Calendar.MONTH counts from 0, hence the +1: March is 2 and shows as month 3.
        root.findViewById<TextView>(R.id.tvDate)?.text =
            DateTextHelper.formatNumber(calendar.get(Calendar.MONTH) + 1) + "." + DateTextHelper.formatNumber(calendar.get(Calendar.DAY_OF_MONTH))
        root.findViewById<TextView>(R.id.tvWeek)?.text = WidgetBitmapHelper.getWeekdayName()
        root.findViewById<TextView>(R.id.tvDay)?.text = daysLeftInYear.toString()
        // The level comes from SystemInfoProvider as a whole percent, and is 0 when no battery
        // broadcast is available.
        root.findViewById<TextView>(R.id.tvBattery)?.text = SystemInfoProvider.getBatteryLevel(root.context).toString() + "%"
    }

    fun bindWeather(root: View, weather: WeatherFetcher.LocationWeather) {
        val location = weather.location
        // Shows the city alone when the district equals the city, and the district otherwise.
        root.findViewById<TextView>(R.id.tvLocation)?.text = if (location.city == location.district) location.city else location.district
        // With no current conditions it returns after setting the location, leaving the
        // temperature text as it was.
        val current = weather.query.curWeather ?: return
        root.findViewById<TextView>(R.id.tvTemperature)?.text = WeatherIconHelper.getDescription(current.skycon ?: "", current.skyconDes ?: "")
    }
}

class KulomiWidgetBinder {
    fun bindView(root: View) = SuperWidgetHelper().bindViews(root)
}

class MarqueeWidgetHelper {
    fun bindViews(root: View) = SuperWidgetHelper().bindViews(root)
}

class QuasiObjectWidgetHelper {
    fun bindViews(root: View) = SuperWidgetHelper().bindViews(root)
}

class SmartPurpleWidgetHelper {
    fun bindViews(root: View) = SuperWidgetHelper().bindViews(root)
    fun bindWeather(root: View, weather: WeatherFetcher.LocationWeather) = SuperWidgetHelper().bindWeather(root, weather)
}

class SimpleMoonNightWidgetHelper {
    fun bindViews(root: View) = SuperWidgetHelper().bindViews(root)
    fun bindWeather(root: View, weather: WeatherFetcher.LocationWeather) = SuperWidgetHelper().bindWeather(root, weather)
}

class IosViewHolder {
    fun bind(root: View) = SuperWidgetHelper().bindViews(root)
}

class IosQuasiObjectViewHolder {
    fun bind(root: View) = SuperWidgetHelper().bindViews(root)
}
