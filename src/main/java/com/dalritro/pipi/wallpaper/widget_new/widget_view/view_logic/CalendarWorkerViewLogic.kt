/*
 * Fills the calendar worker widget's views from the current date and recolors its text.
 * applyDayLayout sets a background, title margins and title text for the weekday. updateWorkWeek
 * switches between the workday and weekend groups, writes the Monday-to-Friday dates from
 * getWeekDates and shows how many days remain until Friday. collectTextViews must run before
 * updateTextColor, because updateTextColor only reads the list that collectTextViews fills.
 * Resource ids are looked up by name at runtime, built from a decoded prefix plus a weekday
 * number.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class CalendarWorkerViewLogic {

    /**
     * Filled only by collectTextViews, so it stays empty until that method has run.
     */
    private val textViews = mutableListOf<TextView>()

    fun applyDayLayout(context: Context, root: View) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // Monday to Friday map to 1 to 5 and both weekend days map to 6. weekNumber - 1 therefore
        // always falls in 0..5 and indexes weekdayNames, and 6 selects the shared weekend margins
        // below.
        val weekNumber = when (dayOfWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }

        // 设置背景
        val bgResId = context.resources.getIdentifier(StringCodec.decode("") + weekNumber, StringCodec.decode(""), context.packageName)
        root.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(bgResId)

        // 定义约束
        val rootLayout = root.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        val textView = root.findViewById<TextView>(com.strawberry.cmbz.R.id.tvTitle) ?: return
        val constraintSet = ConstraintSet()
        // Cloning copies the layout's current constraints, so only the margins change. Margins set
        // in a ConstraintSet take effect only on sides that already have a constraint.
        constraintSet.clone(rootLayout)

        val startMargin: Int
        val topMargin: Int
        val endMargin: Int
        val bottomMargin: Int
        // Wednesday, Thursday and Friday share one margin set, and the else branch covers Saturday
        // and Sunday.
        when (weekNumber) {
            1 -> {
                startMargin = getDimen(context, R.dimen.pipi_dp_70)
                topMargin = getDimen(context, R.dimen.pipi_dp_59)
                endMargin = getDimen(context, R.dimen.pipi_dp_26)
                bottomMargin = getDimen(context, R.dimen.pipi_dp_70)
            }
            2 -> {
                startMargin = getDimen(context, R.dimen.pipi_dp_81)
                topMargin = getDimen(context, R.dimen.pipi_dp_76)
                endMargin = getDimen(context, R.dimen.pipi_dp_9)
                bottomMargin = getDimen(context, R.dimen.pipi_dp_44)
            }
            3, 4, 5 -> {
                startMargin = getDimen(context, R.dimen.pipi_dp_14)
                topMargin = getDimen(context, R.dimen.pipi_dp_75)
                endMargin = getDimen(context, R.dimen.pipi_dp_76)
                bottomMargin = getDimen(context, R.dimen.pipi_dp_45)
            }
            else -> {
                startMargin = getDimen(context, R.dimen.pipi_dp_39)
                topMargin = getDimen(context, R.dimen.pipi_dp_63)
                endMargin = getDimen(context, R.dimen.pipi_dp_57)
                bottomMargin = getDimen(context, R.dimen.pipi_dp_66)
            }
        }
        constraintSet.setMargin(com.strawberry.cmbz.R.id.tvTitle, ConstraintSet.START, startMargin)
        constraintSet.setMargin(com.strawberry.cmbz.R.id.tvTitle, ConstraintSet.TOP, topMargin)
        constraintSet.setMargin(com.strawberry.cmbz.R.id.tvTitle, ConstraintSet.END, endMargin)
        constraintSet.setMargin(com.strawberry.cmbz.R.id.tvTitle, ConstraintSet.BOTTOM, bottomMargin)

        // applyTo writes the edited constraints back into rootLayout; without it the setMargin
        // calls change nothing.
        constraintSet.applyTo(rootLayout)

        // 设置文案
        textView.text = weekdayNames[weekNumber - 1]
        textView.requestLayout()
    }

    fun updateWorkWeek(context: Context, root: View) {
        val calendar = Calendar.getInstance()
        val dow = calendar.get(Calendar.DAY_OF_WEEK)

        val clWorkDay: ViewGroup = root.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends: ViewGroup = root.findViewById<ConstraintLayout>(R.id.clWeekends)

        // On Saturday or Sunday only the weekend group is shown, and the method updates nothing
        // else.
        if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
            clWorkDay.visibility = View.GONE
            clWeekends.visibility = View.VISIBLE
            return
        }

        clWorkDay.visibility = View.VISIBLE
        clWeekends.visibility = View.GONE

        val dateList = getWeekDates()

        // dateList starts at Sunday (index 0), so indexes 1 to 5 are Monday to Friday.
        // getIdentifier returns 0 for an unknown name, and the check skips those.
        for (i in 1..5) {
            val tagId = context.resources.getIdentifier(StringCodec.decode("") + i, StringCodec.decode(""), context.packageName)
            if (tagId != 0) {
                val textView = root.findViewById<TextView>(tagId)
                textView?.text = dateList[i]
            }
        }

        // Weekends have already returned, so only Monday to Friday reach this mapping.
        val imageIndex = when (dow) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 1
        }

        val resId = context.resources.getIdentifier(StringCodec.decode("") + imageIndex, StringCodec.decode(""), context.packageName)
        root.findViewById<ImageView>(R.id.ivImage)?.setImageResource(resId)

        // For example, Wednesday gives imageIndex 3, so the count is 5 - 3 = 2. On Friday the
        // count is 0, and a fixed text is shown instead of a number.
        val daysUntilFriday = 5 - imageIndex
        val tvUntilFriday = root.findViewById<TextView>(R.id.tvUntilFriday)

        if (tvUntilFriday != null) {
            if (daysUntilFriday == 0) {
                tvUntilFriday.text = StringCodec.decode("")
            } else {
                tvUntilFriday.text = "${StringCodec.decode("")}$daysUntilFriday"
            }
        }
    }


    /**
     * Returns seven strings for the Sunday-to-Saturday week that contains today. Each string is
     * the 1-based month followed directly by the day of the month, with no separator; for example,
     * March 7 gives "37".
     */
    private fun getWeekDates(): List<String> {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY)
        val dateList = mutableListOf<String>()
        repeat(7) {
            dateList.add("${calendar.get(Calendar.MONTH) + 1}${calendar.get(Calendar.DAY_OF_MONTH)}")
            calendar.add(Calendar.DATE, 1)
        }
        return dateList
    }


    fun collectTextViews(root: View) {
        // Clearing first keeps repeated calls from adding duplicate views.
        textViews.clear()
        WidgetBitmapHelper.collectTextViews(root, textViews)
    }

    /**
     * For Worker_22, every collected view is recolored against colorBg. For Worker_42, the five
     * day views get a lighter shade of the background and all other views get the normal handling.
     * Any other config code leaves the colors unchanged.
     */
    fun updateTextColor(root: View, config: WidgetConfig, colorBg: ColorBean, defaultColor: ColorBean) {
        when (config.code) {
            WidgetType.Calendar_Worker_22.code -> {
                textViews.forEach { textView ->
                    TextColorUtil.applyTextColor(textView, colorBg) {
                        textView.setTextColor(defaultColor.color)
                    }
                }
            }

            WidgetType.Calendar_Worker_42.code -> {
                val context = root.context

                // These ids are built from the same names as in updateWorkWeek's loop, so they
                // address the Monday-to-Friday date views.
                val specialIds = (1..5).map { i ->
                    context.resources.getIdentifier(StringCodec.decode("") + i, StringCodec.decode(""), context.packageName)
                }

                // Holds every collected view except the day views.
                val excludedViews = textViews.filter { !specialIds.contains(it.id) }
                excludedViews.forEach { textView ->
                    TextColorUtil.applyTextColor(textView, colorBg) {
                        textView.setTextColor(defaultColor.color)
                    }
                }

                // Keeps the disable flag from colorBg and replaces only the color.
                val colorNmSlight = ColorBean(adjustColor(colorBg.color), colorBg.disable)

                // These views are looked up directly from root rather than taken from textViews,
                // and any id for which findViewById returns null is skipped.
                specialIds.forEach { id ->
                    root.findViewById<TextView>(id)?.let { tv ->
                        TextColorUtil.applyTextColor(tv, colorNmSlight) {
                            tv.setTextColor(Color.parseColor(StringCodec.decode("")))
                        }
                    }
                }
            }
        }
    }



    /**
     * Lowers saturation by 0.2 and raises brightness by 0.2; for example, HSV (200, 0.8, 0.6)
     * becomes (200, 0.6, 0.8). colorToHSV ignores alpha and HSVToColor returns an opaque color, so
     * any transparency in colorBg is lost.
     */
    private fun adjustColor(colorBg: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorBg, hsv)
        hsv[1] -= 0.2f
        hsv[2] += 0.2f
        return Color.HSVToColor(hsv)
    }

    /**
     * Six titles indexed by weekNumber - 1: Monday to Friday, then one entry shared by both
     * weekend days.
     */
    private val weekdayNames = listOf(
        StringCodec.decode(""),
        StringCodec.decode(""),
        StringCodec.decode(""),
        StringCodec.decode(""),
        StringCodec.decode(""),
        StringCodec.decode("")
    )
}
