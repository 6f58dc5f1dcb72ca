/*
 * Widget views for a day count written into R.id.day over a cover image, built from
 * layout_rv_code_227. bindData writes the CalendarHelper count after refreshing it. loadData
 * applies the bean's text color and cover image, then makes the image clickable with a pending
 * intent built from the preview layout id and view count, both 2.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews3(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun bindData() {

        // Called before widgetCount is read, so the text comes from the refreshed state.
        CalendarHelper.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, CalendarHelper.widgetCount)
    }

    override fun getLayoutId() = defaultLayoutId


    override fun loadData() {
        setTextColor2(R.id.day, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)

        val pi = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pi)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_227)
    }

    override fun getViewCount(): Int = 2


    override fun getPreviewLayoutId(): Int = 2


}
