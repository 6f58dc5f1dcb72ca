/*
 * Builds a home-screen widget that shows the date, time and weekday read from SystemInfoProvider
 * over a cover image, with one text color applied to all three text views and a tap on the image
 * firing a pending intent.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 *  桌面组件的视图
 */

class CalendarWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun bindData() {
        // Refreshed first so the year, month, day, hour, minute and weekday read below reflect the
        // current moment rather than an earlier snapshot.
        SystemInfoProvider.refreshCalendar()
        remoteViews.setTextViewText(
            R.id.ymd, SystemInfoProvider.year.toString()+"."+SystemInfoProvider.month+"."+SystemInfoProvider.dayOfMonth)
        remoteViews.setTextViewText(
            R.id.hms, SystemInfoProvider.hour.toString()+":"+SystemInfoProvider.minute)
        remoteViews.setTextViewText(
            R.id.week,SystemInfoProvider.getWeekdayName(),
        )
    }

    override fun loadData() {
        setTextColor(R.id.ymd, widgetBean.textColor)
        setTextColor(R.id.hms, widgetBean.textColor)
        setTextColor(R.id.week,  widgetBean.textColor)

        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from the preview layout id (2) and the view count (4) returned by
        // the overrides below, so those overrides feed the click target.
        val pendingIntent: PendingIntent =
            createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiankongren_42_1
        )
    }

    override fun getLayoutId(): Int {
        return 5
    }

    override fun getViewCount(): Int {
        return 4
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
