/*
 * Turns one Calendar snapshot into strings and numbers for widgets, and also reads battery charge
 * and data-partition storage. The snapshot is taken when the object is first used and is replaced
 * only by refreshCalendar, so every date getter, and the properties that call them, repeat the
 * same values until it is refreshed. getWeekDates works on a copy and leaves the snapshot as it
 * is.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

object CalendarHelper {
    // Property names the widgets read the same values by.
    val year: String @JvmName("yearValue") get() = getYear()
    /**
     * Each getter is renamed on the JVM because its default name, such as getMonth, would clash
     * with the function of that name; each read calls that function again.
     */
    val month: String @JvmName("monthValue") get() = getMonth()
    val dayOfMonth: String @JvmName("dayOfMonthValue") get() = getDayOfMonth()
    val hour: String @JvmName("hourValue") get() = getHour()
    val minute: String @JvmName("minuteValue") get() = getMinute()
    val weekdayName: String @JvmName("weekdayNameValue") get() = getWeekdayName()
    val widgetCount: String @JvmName("widgetCountValue") get() = getWidgetCount()


    private var calendar = Calendar.getInstance()

    fun getWidgetInfo(): String {
        // Reads MyAppWidgetHelper, so the snapshot plays no part here.
        return MyAppWidgetHelper.getTodayDateString()  // 小组件信息
    }

    fun getWeekdayName(): String {
        // Calendar numbers Sunday as 1 through Saturday as 7; each day gets its own decoded label,
        // and any other value gives an empty string.
        return when (getDayOfWeek()) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            else -> ""
        }
    }

    fun getYear(): String {
        return calendar.get(Calendar.YEAR).toString()
    }

    fun getWeekOfYear(): String {
        return calendar.get(Calendar.WEEK_OF_YEAR).toString()
    }

    fun getDayOfYear(): String {
        return calendar.get(Calendar.DAY_OF_YEAR).toString()
    }

    fun getDayOfMonth(): String {
        return calendar.get(Calendar.DAY_OF_MONTH).toString()
    }

    fun getDayOfWeek(): Int {
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun getBatteryLevel(context: Context): Int {
        val batteryManager = context.getSystemService(StringDecoder.decode("")) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    fun getSecond(): String {
        val second = calendar.get(Calendar.SECOND)
        // Below 10 a decoded prefix goes before the digit; 10 and above are returned plain, e.g.
        // 45 gives "45".
        return if (second >= 10) second.toString() else StringDecoder.decode("") + second
    }

    fun getMinute(): String {
        val minute = calendar.get(Calendar.MINUTE)
        return if (minute >= 10) minute.toString() else StringDecoder.decode("") + minute
    }

    fun getHour(): String {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return if (hour >= 10) hour.toString() else StringDecoder.decode("") + hour
    }

    fun getMonth(): String {
        // MONTH counts from 0, so January returns "1".
        return (calendar.get(Calendar.MONTH) + 1).toString()
    }

    fun getWeekDates(): IntArray {
        val result = IntArray(7)
        // Works on a clone so the shared snapshot keeps its day. Setting firstDayOfWeek to Sunday
        // first makes the move land on the Sunday at or before the current day. Adding one DATE at
        // a time rolls across month ends, e.g. a Tuesday the 1st after a 30-day month gives 30, 1,
        // 2, 3, 4, 5, 6.
        val week = calendar.clone() as Calendar
        week.firstDayOfWeek = Calendar.SUNDAY
        week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY) // 确保从周日开始
        for (i in 0..6) {
            result[i] = week.get(Calendar.DAY_OF_MONTH)
            week.add(Calendar.DATE, 1)  // 加1天
        }
        return result
    }

    fun getWidgetCount(): String {
        return MyAppWidgetHelper.getDaysLeftInYear().toString()
    }

    /**
     * 刷新当前日期
     */
    fun refreshCalendar() {
        calendar = Calendar.getInstance()
    }

    /**
     * 获取当前月份的天数
     */
    fun getDaysInMonth(): Int {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 获取可用存储空间
     */
    private fun getAvailableStorage(): Long {
        val path = Environment.getDataDirectory()
        var stat = StatFs(path.path)
        var blockSize = stat.blockSizeLong
        var availableBlocks = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

    /**
     * 获取总存储空间
     */
    private fun getTotalStorage(): Long {
        val path = Environment.getDataDirectory()
        var stat = StatFs(path.path)
        var blockSize = stat.blockSizeLong
        var totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }

    /**
     * 获取存储空间百分比
     */
    fun getBatteryPercent(): Int {
        // Float division, then truncation, e.g. 32 GB free of 128 GB gives 25.
        return (getAvailableStorage() / getTotalStorage().toFloat() * 100).toInt()
    }

    fun getWeekdayAbbr(): String {
        return when (getDayOfWeek()) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            else -> ""
        }
    }

}
