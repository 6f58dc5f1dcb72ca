/*
 * Old theme widgets all share one RemoteViews layout: a cover image plus time, date and weekday
 * texts. loadData tints the three texts with the widget's text colour, loads the cover and puts
 * the tap intent on it. bindData refreshes CalendarHelper and writes the current values into the
 * texts. The many subclasses differ only in the count given to getViewCount: 2 for ClockSmall and
 * Shortcut, 4 for every other one.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * Old theme widgets that show, like ClockWidgetViews, the chosen cover image with the time, date and weekday in
 * the widget's text colour (ticked by WidgetService); a tap opens the widget list to re-pick.
 */
open class InfoRemoteViews(context: Context, widgetBean: WidgetBean, private val count: Int = 4) : BaseRemoteViews(context, widgetBean) {
    /**
     * Every subclass returns 2. loadData passes it, together with getViewCount, into the tap's
     * pending intent.
     */
    override fun getPreviewLayoutId() = 2
    override fun getViewCount() = count
    override fun getLayoutId() = getHourUnit()
    /**
     * Every subclass inflates this same layout, so the view ids used below must exist in it.
     */
    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_rv_code_4214)

    override fun loadData() {
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // Only the cover image carries the click intent; the three text views get none here.
        remoteViews.setOnClickPendingIntent(R.id.imgSet, createPendingIntent(getPreviewLayoutId(), getViewCount()))
    }

    override fun bindData() {
        // The refresh comes first so the fields read below describe the present moment.
        CalendarHelper.refreshCalendar()
        // String templates show CalendarHelper's values as they are, joined by "/" for the date
        // and ":" for the time, with no padding added here.
        remoteViews.setTextViewText(R.id.ymd, "${CalendarHelper.year}/${CalendarHelper.month}/${CalendarHelper.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms, "${CalendarHelper.hour}:${CalendarHelper.minute}")
        remoteViews.setTextViewText(R.id.week, CalendarHelper.weekdayName)
    }
}

/**
 * Passing 2 makes getViewCount return 2, and that value goes into the tap intent. Classes that
 * pass no count keep the default 4.
 */
class ClockSmallRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b, 2)
class ClockLargeRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class ClockWordRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class NoteRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class TodoRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class MusicRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class NewsRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class StepsRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class SearchRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class CalendarStripRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class ShortcutRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b, 2)
class ShortcutGridRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class ShortcutListRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class ShortcutBarRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class PictureFrameRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class PictureSlideRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class WallpaperThumbRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class WallpaperListRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
class DefaultRemoteViews(c: Context, b: WidgetBean) : InfoRemoteViews(c, b)
