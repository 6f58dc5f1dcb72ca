/*
 * Builds a widget that shows SystemInfoProvider.widgetCount in its day view, colors three text
 * views with the bean's text color, loads the cover image and makes that image launch a pending
 * intent on tap.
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

class DayWidgetRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun bindData() {
        // Refreshed before widgetCount is read so the displayed value is current.
        SystemInfoProvider.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, SystemInfoProvider.widgetCount)

    }

    override fun getLayoutId(): Int {
        // Uses the base class's shared default rather than a widget-specific id.
        return BaseRemoteViews.defaultLayoutId
    }

    override fun loadData() {
        setTextColor(R.id.tv1, widgetBean.textColor)
        setTextColor(R.id.tv2, widgetBean.textColor)
        setTextColor(R.id.day,  widgetBean.textColor)

        loadImage(widgetBean.coverUrl, R.id.imgSet)
         val pendingIntent: PendingIntent =
                createPendingIntent(getPreviewLayoutId(), getViewCount())
             remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_code_223
        )
    }


    override fun getViewCount(): Int {
        return 2
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
