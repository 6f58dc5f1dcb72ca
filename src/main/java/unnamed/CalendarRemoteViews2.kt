/*
 * Fills a home-screen widget built from layout_rv_code_4211 with date, time and weekday text and
 * with a cover image whose tap fires a pending intent. The base class calls the overridden hooks:
 * bindData sets the texts and loadData sets the image and its click.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews2(context: Context, bean: WidgetBean): BaseRemoteViews(context, bean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4211)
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

    override fun bindData() {
        // Called before any SystemInfoProvider field is read, so the three texts below all use the
        // values it sets.
        SystemInfoProvider.refreshCalendar()
        remoteViews.setTextViewText(
            R.id.ymd,
            "${SystemInfoProvider.year}/${SystemInfoProvider.month}/${SystemInfoProvider.dayOfMonth}"
        )
        remoteViews.setTextViewText(
            R.id.hm,
            "${SystemInfoProvider.hour}:${SystemInfoProvider.minute}"
        )
        remoteViews.setTextViewText(R.id.week, SystemInfoProvider.weekdayName)
    }

    override fun loadData() {
        loadImage(widgetBean.getCoverUrl(), R.id.imgSet)

        // The intent is built from the values of the hooks above (preview id 2, view count 4), so
        // changing either hook changes the click intent.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet,
            pendingIntent
        )
    }
}
