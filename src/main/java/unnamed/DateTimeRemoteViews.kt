/*
 * Builds a home-screen widget view that shows the current date, the time and the weekday, drawn on
 * a cover image from the widget bean. The base class calls the overrides here. bindData reads a
 * fresh calendar snapshot into the three text views. loadData applies the bean's text colour to
 * the three views, loads the cover image and attaches a click intent to it.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getPreviewLayoutId(): Int = 2

    override fun getViewCount(): Int = 4

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_code_4213)

    override fun getLayoutId(): Int = defaultLayoutId()

    override fun bindData() {
        val calendarHelper = CalendarHelper
        // Refreshes before reading, so all fields come from one moment and are not stale.
        calendarHelper.refreshCalendar()
        remoteViews.setTextViewText(R.id.ymd, "${calendarHelper.year}/${calendarHelper.month}/${calendarHelper.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms, "${calendarHelper.hour}:${calendarHelper.minute}")
        remoteViews.setTextViewText(R.id.week, calendarHelper.weekdayName)
    }

    override fun loadData() {
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from the two fixed values returned above, so a click always carries
        // the same pair.
        val intent: PendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)

    }

}
