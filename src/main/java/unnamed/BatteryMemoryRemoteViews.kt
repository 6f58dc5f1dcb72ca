/*
 * Fills a home-screen widget with two readings from SystemInfoProvider, the battery level and the
 * getBatteryPercent value, each shown as percent text and as a progress bar. BaseRemoteViews
 * supplies remoteViews, createPendingIntent and baseUnit. This subclass supplies the layout, the
 * click action on imgSet, and the scaled bar positions written in bindData.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class BatteryMemoryRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getViewCount(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return 10 * baseUnit
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun loadData() {
        // The click intent is built from getPreviewLayoutId() and getViewCount(), both 2 here.
        val pendingIntent: PendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }


    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }

    override fun bindData() {
        // Logs both raw readings before any scaling is applied.
        Tag.logWithTag(
            StringCodec.decode("") + SystemInfoProvider.getBatteryLevel(context) + StringCodec.decode("") + SystemInfoProvider.getBatteryPercent()
        )
        // Progress values are scaled into the 30..100 and 40..110 ranges
        val electricityProgress = SystemInfoProvider.getBatteryLevel(context).toDouble() * 0.7
        val percentScale = 100.0
        // This uses the battery bar's mapping with a 0.4 offset in place of 0.3, so a
        // getBatteryPercent value of 0 gives 40.
        val memoryProgress = ((SystemInfoProvider.getBatteryPercent().toDouble() * 0.7 / percentScale + 0.4) * percentScale).toInt()
        remoteViews.setTextViewText(
            R.id.widgetElectricityTextView,
            SystemInfoProvider.getBatteryLevel(context).toString() + "%"
        )
        // This is electricityProgress / 100 + 0.3, times 100, cut down to an Int, so a level of 0
        // gives 30.
        remoteViews.setProgressBar(
            R.id.widgetElectricityProgressBar, 100, ((electricityProgress / percentScale + 0.3) * percentScale).toInt(), false
        )
        remoteViews.setTextViewText(
            R.id.widgetMemoryTextView,
            SystemInfoProvider.getBatteryPercent().toString() + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetMemoryProgressBar, 100, memoryProgress, false
        )
    }
}
