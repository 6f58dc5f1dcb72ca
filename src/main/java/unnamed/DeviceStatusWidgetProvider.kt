/*
 * Draws an inflated layout showing the days left in the year into a bitmap and sets it as the
 * widget's background image. render stores the Context and redraws. The EventBus subscriber
 * redraws again when a DeviceStatusEvent carries a matching status, using the Context from the
 * last render. Tapping the root opens the launcher intent.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手机设备异动小组件
 */
class DeviceStatusWidgetProvider(widgetId: Int, config: WidgetConfig) : WidgetAdapter(widgetId, config) {

    /**
     * Stays null until render runs, and refreshWidget returns early while it is null.
     */
    private var context: Context? = null

    override fun render(context: Context, manager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {
        this.context = context
        refreshWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each matching entry triggers a full redraw, so a matching status that appears twice
        // redraws twice.
        event.statuses.forEach {
            when {
                it == StringCodec.decode("") -> {
                    refreshWidget()
                }
            }
        }
    }

    private fun refreshWidget() {
        val context = context ?: return
        // Inflated without a parent and never attached; it is only drawn into a bitmap sized by
        // getWidgetSize.
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString()

        val rv = createRemoteViews(context, R.layout.layout_super_widget_weiniwu_46_1)
        val size = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
        rv.setImageViewBitmap(R.id.ivBg, WidgetBitmapHelper.renderViewToBitmap(view, size[0], size[1]))

        val launchIntent = WidgetBitmapHelper.createLauncherIntent()
        // Request code widgetId + 1000 keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT
        // updates its extras on each refresh.
        rv.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(context, widgetId + 1000, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }
}
