/*
 * Renders a calendar widget through RemoteViews. bindData fills the date, year, time and weekday
 * texts from CalendarHelper. loadData applies the bean's text colour to those four views, loads
 * the cover image and attaches a click PendingIntent to it. The overrides hand the base class the
 * layout, the view count and the preview id.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日历 小组件
 */
class CalendarWidgetRemoteViews2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun bindData() {
        //时间
        CalendarHelper.refreshCalendar()
        // With a month value of 3 and day 14 this shows "3.14"; hms below joins hour and minute
        // with a colon.
        remoteViews.setTextViewText(R.id.ymd, CalendarHelper.getMonth().toString() + "." + CalendarHelper.getDayOfMonth())
        remoteViews.setTextViewText(R.id.yyyy, CalendarHelper.getYear())
        remoteViews.setTextViewText(R.id.hms, CalendarHelper.getHour().toString() + ":" + CalendarHelper.getMinute())
        remoteViews.setTextViewText(R.id.week, CalendarHelper.getWeekdayName())
    }

    override fun loadData() {
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        setTextColor2(R.id.yyyy, widgetBean.textColor)

        setImageUrl(widgetBean.coverUrl, R.id.imgSet)

        // Built from the preview id 2 and view count 4 that the overrides below return.
        val intent: PendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)

    }

    override fun getViewCount(): Int {
        return 4
    }


    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return BaseRemoteViews.getHourUnit()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4215)
    }
}
