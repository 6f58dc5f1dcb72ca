/*
 * Fills a clock widget's RemoteViews. loadData colours the time, date and weekday texts with the
 * bean's text colour, loads the cover image and makes that image clickable. bindData writes the
 * current date, time and weekday name, read from CalendarHelper, into the same three views.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockWidgetViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun getViewCount(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return getHourUnit()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4214)
    }

    override fun loadData() {
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The pending intent is built from the constants above: preview layout id 2 and view count
        // 4.
        val intent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun bindData() {
        val calendarHelper = CalendarHelper
        // CalendarHelper is refreshed before any of its fields are read for the three texts below.
        calendarHelper.refreshCalendar()
        remoteViews.setTextViewText(R.id.ymd, calendarHelper.year.toString() + "/" + calendarHelper.month.toString() + "/" + calendarHelper.dayOfMonth.toString())
        remoteViews.setTextViewText(R.id.hms, calendarHelper.hour.toString() + ":" + calendarHelper.minute.toString())
        remoteViews.setTextViewText(R.id.week, calendarHelper.weekdayName)
    }
}
