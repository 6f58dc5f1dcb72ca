/*
 * Shows one week of day-of-month numbers under seven title labels and points an arrow at today's
 * column. Construction inflates the layout, applies any XML attributes through the public setters,
 * then calls highlightToday. highlightToday fills the seven date labels from
 * WidgetBitmapHelper.getWeekDays, gives today's label todayColor and moves ivArrow beneath the
 * matching title with a ConstraintSet. Date labels are reached through getCachedView and its
 * viewCache, while title labels use ids resolved by name at run time. weekDayColor and todayColor
 * persist after construction, so later highlightToday calls reuse them.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import java.util.Calendar
import unnamed.StringCodec
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * 这是一个自定义的日历控件，用于展示一周的日历信息。
 *
 * @param context 应用程序的上下文。
 * @param attrs 定义了视图属性的 AttributeSet 对象。默认为 null。
 */
class OneWeekCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Maps a view id to the child view found for it. getCachedView fills it lazily, so repeated
     * setter calls skip findViewById.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    // 存储日期文字的颜色
    private var weekDayColor = Color.BLACK
    // 存储今天日期的颜色
    private var todayColor = Color.BLACK

    /**
     * 初始化方法，用于设置视图的基本属性和样式。
     */
    init {
        // 使用布局加载器加载日历视图布局
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)
        // Without attributes all styling is skipped, and the Color.BLACK defaults of the fields
        // stay in effect for highlightToday.
        if (attrs != null) {
            // 获取自定义属性集合
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OneWeekCalendarView)

            // 从布局属性中获取各种属性值，若未设置则使用默认值
            val weekDayNumberTextColor = typedArray.getColor(
                6,
                Color.BLACK
            )
            // Read before todayColor because it is todayColor's fallback: when only index 4 is
            // set, today's date keeps the same color as the other dates.
            weekDayColor = typedArray.getColor(
                4,
                Color.BLACK
            )
            todayColor = typedArray.getColor(
                3,
                weekDayColor
            )

            // Sizes fall back to the pipi_dp_11 and pipi_dp_12 dimension resources and are kept as
            // pixel counts, which is why the setters pass COMPLEX_UNIT_PX.
            val weekDayNumTextSizePx = typedArray.getDimensionPixelSize(
                5,
                getDimen(context, R.dimen.pipi_dp_11)
            )
            val weekDayTitleTextSizePx = typedArray.getDimensionPixelSize(
                7,
                getDimen(context, R.dimen.pipi_dp_12)
            )
            // Falls back to the bundled marquee arrow image when no resource id is given.
            val arrowSrc = typedArray.getResourceId(
                0, R.mipmap.bg_super_widget_marquee_46_1_arrow
            )

            // 获取并设置箭头图标的宽度和高度
            val arrowWidthPx = typedArray.getDimensionPixelSize(
                2,
                getDimen(context, R.dimen.pipi_dp_30)
            )
            val arrowHeightPx = typedArray.getDimensionPixelSize(
                1,
                getDimen(context, R.dimen.pipi_dp_22)
            )
            // Assigning the modified params back through the setter, rather than only mutating
            // them, makes the view request a new layout with the new arrow size.
            getCachedView(R.id.ivArrow)!!
                .layoutParams = (getCachedView(R.id.ivArrow) as ImageView).layoutParams.apply {
                width = arrowWidthPx
                height = arrowHeightPx
            }

            // 应用自定义属性到视图控件
            setWeekDayTextColor(weekDayColor)
            // The color read at index 6 goes to the seven title labels, while weekDayColor goes to
            // the date labels.
            setWeekDayTitleTextColor(weekDayNumberTextColor)
            setWeekDayTextSize(weekDayNumTextSizePx)
            setWeekDayTitleTextSize(weekDayTitleTextSizePx)
            setArrow(arrowSrc)

            // 回收 TypedArray 以释放资源
            typedArray.recycle()
        }

        // 突出显示当天日期
        highlightToday()
    }

    /**
     * Replaces the arrow image with a drawable resource id; ivArrow must exist in the inflated
     * layout or the !! throws.
     */
    fun setArrow(src: Int) {
        getCachedView(R.id.ivArrow)!!.apply {
            this as ImageView
            setImageResource(src)
        }
    }

    //日期文字颜色
    fun setWeekDayTextColor(color: Int) {
        // Colors every date label the same, including today's; highlightToday calls this first to
        // clear an earlier highlight before recoloring the current day.
        getCachedView(R.id.tvMonday)!!.apply {
            this as TextView
            setTextColor(color)
        }
        getCachedView(R.id.tvTuesday)!!.apply {
            this as TextView
            setTextColor(color)
        }
        getCachedView(R.id.tvWednesday)!!.apply {
            this as TextView
            setTextColor(color)
        }
        getCachedView(R.id.tvThursday)!!.apply {
            this as TextView
            setTextColor(color)
        }
        getCachedView(R.id.tvFirday)!!.apply {
            this as TextView
            setTextColor(color)
        }
        getCachedView(R.id.tvSaturday)!!.apply {
            this as TextView
            setTextColor(color)
        }
        getCachedView(R.id.tvSunday)!!.apply {
            this as TextView
            setTextColor(color)
        }
    }

    //日期文字大小
    fun setWeekDayTextSize(sizePx: Int) {
        // Sizes are applied as raw pixels, so callers pass values already converted from dp or sp.
        getCachedView(R.id.tvMonday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
        getCachedView(R.id.tvTuesday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
        getCachedView(R.id.tvWednesday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
        getCachedView(R.id.tvThursday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
        getCachedView(R.id.tvFirday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
        getCachedView(R.id.tvSaturday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
        getCachedView(R.id.tvSunday)!!.apply {
            this as TextView
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
    }

    //标题文字颜色
    fun setWeekDayTitleTextColor(color: Int) {
        // Title ids are found by name: a decoded prefix plus a suffix from 1 to 7, resolved with
        // getIdentifier in the app's package, so the seven title views must carry those names.
        for (i in 0 until 7) {
            val resourceId = context.resources.getIdentifier(
                StringCodec.decode("") + (i + 1),
                StringCodec.decode(""),
                context.packageName
            )
            // Titles are looked up with findViewById on every call and are not stored in
            // viewCache.
            findViewById<TextView>(resourceId).setTextColor(color)
        }
    }

    /**
     * Uses the same name-built ids as setWeekDayTitleTextColor and sets their size in raw pixels.
     */
    fun setWeekDayTitleTextSize(sizePx: Int) {
        for (i in 0 until 7) {
            val resourceId = context.resources.getIdentifier(
                StringCodec.decode("") + (i + 1),
                StringCodec.decode(""),
                context.packageName
            )
            findViewById<TextView>(resourceId).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
    }

    /**
     * Can be called again at any time; each call rewrites the seven date labels from the current
     * week and moves the arrow if today is found.
     */
    public fun highlightToday() {
        // Today as a plain day-of-month string, e.g. the 5th gives "5", compared against each
        // weekDay's toString.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val weekDays = WidgetBitmapHelper.getWeekDays()
        // Resets every date to weekDayColor first so a day highlighted by an earlier call loses
        // todayColor.
        setWeekDayTextColor(weekDayColor)
        var index = 0
        for (weekDay in weekDays) {
            // 下标 0 对应周日，1~6 对应周一至周六
            val viewId = when (index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }
            val tvWeekDay = findViewById<TextView>(viewId)
            tvWeekDay.text = weekDay.toString()
            // Matching is by day number alone: with today the 9th, only the entry whose text is
            // "9" gets todayColor and the arrow; if none matches, the arrow keeps its previous
            // constraints.
            if (weekDay.toString() == today) {
                tvWeekDay.setTextColor(todayColor)
                // The title suffix is index + 1, so the Sunday slot at index 0 pairs with title 1,
                // the same numbering the title setters use.
                val resourceId = context.resources.getIdentifier(
                    StringCodec.decode("") + (index + 1),
                    StringCodec.decode(""),
                    context.packageName
                )
                // Cloning cl1 copies its current constraints, so only ivArrow's anchors change
                // when the set is applied back.
                val constraintSet = ConstraintSet()
                constraintSet.clone(findViewById<ConstraintLayout>(R.id.cl1))
                // Linking both start and end to the title's edges centers the arrow horizontally
                // on that column, and the top link places it just below the title.
                constraintSet.connect(R.id.ivArrow, ConstraintSet.START, resourceId, ConstraintSet.START)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.END, resourceId, ConstraintSet.END)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.TOP, resourceId, ConstraintSet.BOTTOM)
                constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.cl1))
            }
            index++
        }
    }

    /**
     * Drops all cached references; later lookups go through findViewById again and refill the map.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId: Int): View? {
        // A hit returns the stored view. On a miss only a non-null result is stored, so an id
        // absent from the layout is searched again on each call and yields null.
        return viewCache[viewId] ?: findViewById<View?>(viewId)?.also { viewCache[viewId] = it }
    }


}
