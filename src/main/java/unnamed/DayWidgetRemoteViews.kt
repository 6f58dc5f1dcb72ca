/*
 * Shows a day count next to a cover image. loadData applies the bean's text color to three text
 * views, loads coverUrl into imgSet and makes imgSet fire the intent from createPendingIntent.
 * bindData refreshes SystemInfoProvider's calendar and then writes its getWidgetCount value into
 * the day view.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getViewCount(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        // Returns the base class's defaultLayoutId, while the inflated views come from
        // layout_rv_code_221 in createRemoteViews.
        return defaultLayoutId
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun loadData() {
        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)
        setTextColor2(R.id.day, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent: PendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }


    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_221)
    }

    override fun bindData() {
        SystemInfoProvider.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, SystemInfoProvider.getWidgetCount())
    }
}
