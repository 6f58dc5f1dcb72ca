/*
 * Builds a calendar widget view on top of BaseRemoteViews, writing into the inherited remoteViews
 * property. createRemoteViews inflates one fixed layout. loadData loads the cover image from
 * widgetBean and makes it clickable. bindData fills in the year, the month.day text and the time,
 * then restyles the seven weekday labels. Every weekday color, and the name of the setter passed
 * to setInt, come from StringDecoder.decode at call time rather than from resources.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getLayoutId(): Int =
        BaseRemoteViews.defaultLayoutId()
    /**
     * loadData passes the two values returned here, 4 and 2, to createPendingIntent.
     */
    override fun getViewCount(): Int =
        4
    override fun getPreviewLayoutId(): Int =
        2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katonglvgezi_42_1)
    }

    override fun loadData() {
        // The cover image and the click target share R.id.imgSet, so tapping the image fires the
        // pending intent built next.
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun bindData() {
        // Every field below is read only after refreshCalendar, so all three texts come from that
        // one refresh.
        val helper = SystemInfoProvider
        helper.refreshCalendar()
        remoteViews.setTextViewText(R.id.years, helper.year.toString())
        // The month and dayOfMonth values are joined with a dot; for example, 3 and 7 give "3.7".
        remoteViews.setTextViewText(
            R.id.month,
            """${helper.month}.${helper.dayOfMonth}"""
        )
        // Hour, minute and second are joined with colons, and no padding is added here; for
        // example, 9, 5 and 3 give "9:5:3".
        remoteViews.setTextViewText(
            R.id.hms,
            """${helper.hour}:${helper.minute}:${helper.second}"""
        )
        updateWeekColors()
    }

    /**
     * First gives all seven labels the same base text color and a setInt value. The when below
     * then overrides the current day with its own text color and the drawable id
     * R.drawable.bg_ff222222_c7. RemoteViews applies its actions in the order they were added, so
     * the later calls win for that one label.
     */
    private fun updateWeekColors() {
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.monday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.tuesday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.wednesday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.thursday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.friday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.saturday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.sunday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        // Highlight the current day of the week
        when (SystemInfoProvider.dayOfWeek) {
            // dayOfWeek 1 maps to Sunday, 2 to Monday, and so on up to 7 for Saturday. Any other
            // value matches no branch and leaves all seven labels in the base style.
            1 -> {
                remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
                // Here setInt receives a drawable resource id instead of a parsed color, through
                // the same decoded method name.
                remoteViews.setInt(R.id.sunday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }

            2 -> {
                remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.monday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }

            3 -> {
                remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.tuesday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }

            4 -> {
                remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.wednesday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }

            5 -> {
                remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.thursday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }

            6 -> {
                remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.friday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }

            7 -> {
                remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.saturday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
        }
    }
}
