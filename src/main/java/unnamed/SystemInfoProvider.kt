package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import java.util.Calendar

/** Today's date parts (read fresh by refreshCalendar()), battery level and storage use, for the widgets. */
object SystemInfoProvider {
    @JvmField var year = 0
    @JvmField var month = 0
    @JvmField var dayOfMonth = 0
    @JvmField var hour = 0
    @JvmField var minute = 0
    @JvmField var second = 0
    /** Calendar.DAY_OF_WEEK: 1 = Sunday ... 7 = Saturday. */
    @JvmField var dayOfWeek = 1
    @JvmField var daysInMonth = 30
    /** Days of the month of this week, Sunday first. */
    @JvmField var weekDates = IntArray(7)
    @JvmField var weekdayName = ""
    /** Day of the month, as the day widgets show it. */
    @JvmField var widgetCount = ""

    fun refreshCalendar() {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        weekdayName = WidgetBitmapHelper.getWeekdayName()
        widgetCount = dayOfMonth.toString()
        val week = calendar.clone() as Calendar
        week.add(Calendar.DAY_OF_MONTH, 1 - dayOfWeek)
        weekDates = IntArray(7) { (if (it > 0) week.apply { add(Calendar.DAY_OF_MONTH, 1) } else week).get(Calendar.DAY_OF_MONTH) }
    }

    fun getYear() = year
    fun getMonth() = month
    fun getDayOfMonth() = dayOfMonth
    fun getHour() = hour
    fun getMinute() = minute
    fun getWeekdayName() = weekdayName
    fun getWidgetCount() = widgetCount

    /** Battery charge in percent, from the sticky battery broadcast. */
    fun getBatteryLevel(context: Context): Int {
        val intent: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        return if (scale > 0) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale else 0
    }

    /** Used share of the internal storage, in percent. */
    fun getBatteryPercent(): Int {
        val stat = StatFs(Environment.getDataDirectory().path)
        return if (stat.totalBytes > 0) ((stat.totalBytes - stat.availableBytes) * 100 / stat.totalBytes).toInt() else 0
    }
}
