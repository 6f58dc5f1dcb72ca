/*
 * Home-screen widget that draws a fixed shortcut panel as a single bitmap and attaches a launch
 * intent to each icon. render stores the context and draws once. After that, device status events
 * delivered on the main thread trigger redraws through the same updateView. Both paths share the
 * stored context and the view holder.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.strawberry.cmbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetIosWidget(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : WidgetAdapter(widgetId, widgetConfig) {

    /**
     * Null until render runs; event-driven redraws before then do nothing.
     */
    private var context: Context? = null
    /**
     * One holder, reused across redraws and bound to each newly inflated view.
     */
    private val iosViewHolder = IosViewHolder()

    private fun updateView() {
        this.context?.let { context ->
            val View = LayoutInflater.from(context).inflate(R.layout.view_super_widget_ios_46_1, null)

            iosViewHolder.bind(View)

            val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)

            // The inflated layout is drawn into one bitmap because RemoteViews can only show a
            // limited set of view types.
            remoteViews.setImageViewBitmap(
                R.id.ivBg,
                WidgetBitmapHelper.renderWidgetBitmap(View, widgetConfig)
            )

            // Each icon area gets its own intent, each bound with this widget's id.
            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.ivAlbum, widgetId, WidgetBitmapHelper.getGalleryIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.ivCamera, widgetId, WidgetBitmapHelper.getDefaultHomeIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.ivSetting, widgetId, WidgetBitmapHelper.getHomeLauncherIntent())

            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetBitmapHelper.createWidgetSettingsIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.ivWechatScan, widgetId, WidgetBitmapHelper.createComponentIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.ivAlipayScan, widgetId, WidgetBitmapHelper.createSendIntent())
            // The root passes widgetId + 1000 instead of widgetId, e.g. 1007 for widget 7, so its
            // click is bound under a different number from the icons'.
            WidgetBitmapHelper.bindClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, WidgetBitmapHelper.createLauncherIntent())

            AppWidgetManager.getInstance(context)
                .updateAppWidget(widgetId, remoteViews)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {

        val deviceStatus = event.requestKey03()

        // Every matching entry triggers its own full redraw, so an event carrying two of the
        // watched keys redraws twice.
        for (element in deviceStatus) {
            when (element) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                    updateView()
                }
            }
        }
    }

    public override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRequest,
        widgetConfig: WidgetConfig
    ) {
        // Stored so that later event-driven redraws can reuse it.
        this.context = context

        updateView()
    }
}
