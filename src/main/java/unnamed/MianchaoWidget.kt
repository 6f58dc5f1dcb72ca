/*
 * Shows a widget whose picture is an off-screen layout with the days left in the year, drawn to a
 * bitmap and pushed as RemoteViews. render stores the context and draws once. A DeviceStatusEvent
 * carrying the matching status draws it again so the count stays current. Until render has run,
 * redraws do nothing because the context is null.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MianchaoWidget(widgetId: Int, config: WidgetConfig) :
    WidgetAdapter(widgetId, config) {

    private var context: Context? = null

    /**
     * Redraws once for each matching status, so a status repeated within one event causes repeated
     * identical redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        event.getStatuses().forEach { status ->
            if (status == "".decode()) {
                renderPreview()
            }
        }
    }

    override fun render(
        context: Context,
        widgetManager: AppWidgetManager,
        request: WidgetRequest,
        config: WidgetConfig
    ) {
        this.context = context
        renderPreview()
    }

    private fun renderPreview() {
        val context = context ?: return
        val previewView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        // A decoded prefix is placed directly before the day count.
        previewView.findViewById<TextView>(R.id.tvLeftDay).text =
            "${"".decode()}${MyAppWidgetHelper.getDaysLeftInYear()}"
        val remoteViews =
            createRemoteViews(context, R.layout.layout_super_widget_mianchaodahai_46_1)
        // size holds width then height, so the preview is drawn at the widget's own size.
        val size = WidgetBitmapHelper.getWidgetSize(context, getWidgetConfig())
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetBitmapHelper.renderViewToBitmap(previewView, size[0], size[1])
        )
        // Request code widgetId + 1000 keeps one launcher PendingIntent per widget id.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                getWidgetId() + 1000,
                WidgetBitmapHelper.createLauncherIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        AppWidgetManager.getInstance(context).updateAppWidget(getWidgetId(), remoteViews)
    }
}
