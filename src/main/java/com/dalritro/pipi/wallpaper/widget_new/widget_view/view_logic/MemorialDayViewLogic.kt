/*
 * Works out the next date of a memorial day from a stored time and repeat cycle, and fills a
 * widget view with that result along with its background, alpha and text colour. Only updateTexts
 * calls calculateCountdown. It shows the day count without its sign, adds a title suffix chosen by
 * the sign, shows the formatted target date, and keeps the signed count in daysLeft. Each update
 * method looks up its own views by id, so the methods can run in any order on a layout that holds
 * those ids.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.absoluteValue
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * <p>纪念日</p>
 */
class MemorialDayViewLogic {

    /**
     * Returns the formatted target date and the whole days from today to it; the count can be
     * negative when the computed date falls before today.
     */
    private fun calculateCountdown(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val currentTime = Calendar.getInstance() // 当前时间
        val nextReminderTime = Calendar.getInstance()

        when (setting.cycleTime) {
            3 -> { // 每周
                val setTime = Calendar.getInstance()
                setTime.timeInMillis = setting.time // 设定的时间
                val dayOfWeek = setTime[Calendar.DAY_OF_WEEK] // 设定的星期几
                val currentDayOfWeek = currentTime[Calendar.DAY_OF_WEEK] //获取当前是周几

                // Example: the set day is Monday (2) and today is Wednesday (4), so a week is
                // added, then the weekday is set to Monday, giving next week's Monday; if today is
                // Monday no week is added and the count is 0.
                if (currentDayOfWeek > dayOfWeek) {
                    nextReminderTime.add(Calendar.WEEK_OF_YEAR, 1) //顺延一周
                }
                nextReminderTime[Calendar.DAY_OF_WEEK] = dayOfWeek
            }
            1 -> { // 每年
                val setTime = Calendar.getInstance()
                setTime.timeInMillis = setting.time
                // Starts from the full stored date and time and then replaces only the year, so
                // month and day come from the setting.
                nextReminderTime.timeInMillis = setTime.timeInMillis
                nextReminderTime[Calendar.YEAR] = currentTime[Calendar.YEAR]
                // This comparison still includes the time of day, because the time is cleared only
                // later; a set date of today with a stored time earlier than now therefore moves
                // to next year and counts 365 or 366 days.
                if (nextReminderTime.timeInMillis < currentTime.timeInMillis) {
                    nextReminderTime.add(Calendar.YEAR, 1) // 年份 + 1
                }
            }
            2 -> { // 每月
                val setTime = Calendar.getInstance()
                setTime.timeInMillis = setting.time
                val dayOfMonth = setTime[Calendar.DAY_OF_MONTH]
                val currentDayOfMonth = currentTime[Calendar.DAY_OF_MONTH]
                // Copies the stored date, then overwrites the year and, below, the month, so only
                // the day of month is kept from the setting.
                nextReminderTime.timeInMillis = setTime.timeInMillis
                nextReminderTime[Calendar.YEAR] = currentTime[Calendar.YEAR]
                if (currentDayOfMonth < dayOfMonth) { // 当前日期小于设定的日期，月份直接与当前月对齐
                    nextReminderTime[Calendar.MONTH] = currentTime[Calendar.MONTH]
                } else { // 当前日期 >= 设置的日期
                    // When today is on or after the set day and this month is longer than the set
                    // day, the month stays current, so the target is earlier this month; e.g. set
                    // day 10 and today the 15th of a 31-day month gives -5.
                    if (currentTime.getActualMaximum(Calendar.DAY_OF_MONTH) > dayOfMonth) { // 当前月的总天数大于日期
                        nextReminderTime[Calendar.MONTH] = currentTime[Calendar.MONTH]
                    } else { // 当前月的总天数不大于日期，往后取月份
                        var i = 1
                        // Each pass sets the month to the current month plus i rather than
                        // stepping from the last pass; Calendar carries months past December into
                        // the next year.
                        while (nextReminderTime.getActualMaximum(Calendar.DAY_OF_MONTH) > dayOfMonth) {
                            nextReminderTime[Calendar.MONTH] = currentTime[Calendar.MONTH] + i
                            i++
                        }
                    }
                }
            }
            else -> { // 其他情况直接使用设定的时间
                // The stored time is used as one fixed date, which may lie in the past and give a
                // negative count.
                nextReminderTime.timeInMillis = setting.time
            }
        }

        // Both calendars are cut to midnight before subtracting, so the difference divides into
        // 86400000 ms days whatever the times of day were.
        currentTime[Calendar.HOUR_OF_DAY] = 0
        currentTime[Calendar.MINUTE] = 0
        currentTime[Calendar.SECOND] = 0
        currentTime[Calendar.MILLISECOND] = 0
        nextReminderTime[Calendar.HOUR_OF_DAY] = 0
        nextReminderTime[Calendar.MINUTE] = 0
        nextReminderTime[Calendar.SECOND] = 0
        nextReminderTime[Calendar.MILLISECOND] = 0
        val daysLeft = (nextReminderTime.timeInMillis - currentTime.timeInMillis) / 86400000L
        // The date pattern comes from StringCodec.decode, and the Long day count is narrowed to
        // Int.
        return Pair(TimeUtils.millis2String(nextReminderTime.timeInMillis, StringCodec.decode("")), daysLeft.toInt())
    }

    /**
     * <p>获取距离该事件的天数</p>
     */
    var daysLeft: Int = 0


    /**
     * 更新背景
     */
    fun updateBackground(view: View, context: Context, old: MemorialDayConfig, defaultConfig: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // The lambda falls back to the default config's background resource id; BackgroundLoader
        // decides when it runs.
        BackgroundLoader.decode(context, ivBg, old.backgroundColor, {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        })
    }

    /**
     * 更新透明度
     */
    fun updateAlpha(view: View, context: Context, bean: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        AlphaApplier.decode(ivBg, bean.alpha)
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        val views = ArrayList<TextView>()
        // Fills views with the TextViews found under view, so the colour is applied to all of them
        // and not only to known ids.
        WidgetBitmapHelper.collectTextViews(view, views)
        views.forEach {
            // The lambda sets config.textColor.color straight onto this TextView.
            TextColorUtil.decode(it, config.textColor, {
                it.setTextColor(config.textColor.color)
            })
        }
    }

    /**
     * 更新文字
     */
    fun updateTexts(view: View, context: Context, bean: MemorialDayConfig) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        // tvTitle comes from the other R class, while these two ids come from the wallpaper
        // package's R.
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        val setting = bean.memorialSetting
        val (dateStr, days) = calculateCountdown(setting)
        // The suffix depends only on whether days is negative; zero is treated the same as an
        // upcoming date.
        val daysUnit = StringCodec.decode(if (days < 0) {
            ""
        } else {
            ""
        })
        tvTitle.text = bean.text.text + daysUnit
        // The sign is dropped here and is carried only by the suffix and by daysLeft.
        tvDayNumber.text = "${days.absoluteValue}"
        tvMemorialDay.text = dateStr
        // daysLeft keeps the signed count from the last updateTexts call and is 0 before any call.
        daysLeft = days
    }

}
