/*
 * Holds the latest time-widget info and rebuilds every placed AppWeekWidget instance whenever that
 * info changes. It also defines the intent extra that marks a refresh request.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object WidgetUpdater {
    var timeWidgetsInfo: TimeWidgetsInfo? = null
        /**
         * Only updateTimeWidgetsInfo can replace the value, and it always triggers a refresh
         * afterwards.
         */
        private set

    fun updateTimeWidgetsInfo(info: TimeWidgetsInfo) {
        timeWidgetsInfo = info
        refreshWidgets()
    }

    private fun refreshWidgets() {
        val application = MainApplication.getCurrentApplication()
        val appWidgetManager = AppWidgetManager.getInstance(application)

        val appWidgetIds = appWidgetManager
            .getAppWidgetIds(
                ComponentName(
                    application,
                    AppWeekWidget::class.java
                )
            ) ?: return

        // Each widget id gets a new WidgetBean, which is re-registered with WidgetManager.
        appWidgetIds.forEach {
            val widgetBean = WidgetBean(it).apply {
                code = StringDecoder.decode("")
            }
            WidgetManager.addWidget(application, it, widgetBean)
        }
    }


    // 添加一个额外的Intent key作为刷新请求标记
    @JvmField
    val extraKey: String = StringDecoder.decode("")

    /**
     * Returns false when the extra is absent from the intent.
     */
    fun isRefreshRequested(intent: Intent): Boolean =
        intent.getBooleanExtra(extraKey, false)


}
