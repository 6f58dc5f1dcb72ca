/*
 * Converts solar dates to lunar dates and names lunar months and days, reading month lengths and
 * leap data from the per-year bit table. Every lookup goes through info, which clamps the year
 * into the table.
 */
package unnamed

/**
 * Chinese lunar calendar for 1900-2049. Each entry of [INFO] describes one lunar year: bits 15..4 say which of
 * months 1..12 have 30 days, bits 3..0 the leap month (0 = none), bit 16 whether the leap month has 30 days.
 */
object CalendarUtils {
    private val INFO = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
    )
    private const val MONTHS = "正二三四五六七八九十冬腊"
    private const val DIGITS = "一二三四五六七八九十"

    /**
     * Years before 1900 use the first entry, and years past the table use the last one.
     */
    private fun info(year: Int) = INFO[(year - 1900).coerceIn(0, INFO.size - 1)]
    fun leapMonth(year: Int) = info(year) and 0xf
    fun leapDays(year: Int) = if (leapMonth(year) == 0) 0 else if (info(year) and 0x10000 != 0) 30 else 29
    /**
     * 0x10000 shr month tests bit 16 minus month, so month 1 checks bit 15 and month 12 checks bit
     * 4.
     */
    fun getMonthDays(year: Int, month: Int) = if (info(year) and (0x10000 shr month) != 0) 30 else 29
    fun yearDays(year: Int) = (1..12).sumOf { getMonthDays(year, it) } + leapDays(year)

    /** Lunar [year, month, day, 1 if the month is the leap month else 0] of a solar date (month 1..12). */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        // Both calendars are set up the same way, so their difference divided by 86,400,000 ms
        // counts whole days since 1900-01-31. The loops below map that date to lunar 1900, month
        // 1, day 1.
        val base = java.util.GregorianCalendar(1900, 0, 31).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        val date = java.util.GregorianCalendar(year, month - 1, day).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        var offset = ((date.timeInMillis - base.timeInMillis) / 86_400_000L).toInt()
        var y = 1900
        // Whole lunar years are subtracted while the offset still covers them, stopping at the
        // table's last year.
        while (y < 1900 + INFO.size - 1 && offset >= yearDays(y)) offset -= yearDays(y++)
        val leap = leapMonth(y)
        var m = 1
        var isLeap = false
        while (true) {
            val days = if (isLeap) leapDays(y) else getMonthDays(y, m)
            if (offset < days) break
            offset -= days
            // The month with the leap month's number is followed by its leap copy before m
            // advances, so with leap month 4 the order is 4, leap 4, 5. For example, if month 1
            // has 29 days, an offset of 40 leaves 11, which gives month 2, day 12.
            if (!isLeap && m == leap) isLeap = true else { isLeap = false; m++ }
        }
        return intArrayOf(y, m, offset + 1, if (isLeap) 1 else 0)
    }

    fun getLunarMonthName(month: Int, leap: Boolean) = (if (leap) "闰" else "") + MONTHS[(month - 1).coerceIn(0, 11)] + "月"

    /**
     * The tens digit picks the prefix and the units digit the numeral, so day 3 gives 初三, day 15
     * gives 十五 and day 21 gives 廿一.
     */
    fun getLunarDayName(day: Int) = when {
        day == 10 -> "初十"
        day == 20 -> "二十"
        day == 30 -> "三十"
        else -> "初十廿三"[(day - 1) / 10].toString() + DIGITS[(day - 1) % 10]
    }
}
