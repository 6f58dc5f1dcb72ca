/*
 * Widget provider that draws an inflated layout into a bitmap and pushes it to the home screen
 * with click targets. render stores the context and calls refreshWidget. refreshWidget inflates
 * the layout, lets the view holder bind it, renders it into ivBg, attaches one click intent per
 * icon plus the root, and updates the widget. An EventBus subscriber re-runs refreshWidget when a
 * device status change matches.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosStyleWidgetProvider(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : WidgetAdapter(widgetId, widgetConfig) {
    private val viewCapturer = IosQuasiObjectViewHolder()
    /**
     * Null until the first render; refreshWidget does nothing while it is null, so events arriving
     * earlier are ignored.
     */
    private var context: Context? = null
    private fun refreshWidget() {
        context?.let {
            // Inflated with no parent; it is only drawn into a bitmap and never attached to a
            // window.
            val rootView: View =
                LayoutInflater.from(it).inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)
            // Bound before rendering, so the bitmap is drawn from the bound view.
            viewCapturer.bind(rootView)
            val remoteViews =
                createRemoteViews(it, R.layout.layout_super_widget_ios_quaiobject_46_1)
            val remoteRootView = WidgetBitmapHelper.renderWidgetBitmap(rootView, this.widgetConfig)
            remoteViews.setImageViewBitmap(R.id.ivBg, remoteRootView)
            WidgetBitmapHelper.bindClickIntent(remoteViews, it, R.id.ivAlbum, widgetId, WidgetBitmapHelper.galleryIntent)
            WidgetBitmapHelper.bindClickIntent(remoteViews, it, R.id.ivCamera, widgetId, WidgetBitmapHelper.createCameraIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, it, R.id.ivSetting, widgetId, WidgetBitmapHelper.homeLauncherIntent)
            WidgetBitmapHelper.bindClickIntent(remoteViews, it, R.id.ivWechat, widgetId, WidgetBitmapHelper.createWidgetSettingsIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, it, R.id.ivTel, widgetId, WidgetBitmapHelper.resolveDefaultIntent())
            WidgetBitmapHelper.bindClickIntent(
                remoteViews,
                it,
                R.id.ivDouyin,
                widgetId,
                WidgetBitmapHelper.createLaunchIntentForPackage(AppEnum.DOU_YIN.appPackage)
            )
            // 根布局点击，id偏移1000以区别于其他控件
            WidgetBitmapHelper.bindClickIntent(
                remoteViews,
                it,
                R.id.rootView,
                widgetId + 1000,
                WidgetBitmapHelper.createLauncherIntent()
            )
            // Sends the assembled views for this widgetId; the bitmap and every click binding must
            // be set on remoteViews before this call.
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, remoteViews)
        }
    }

    /**
     * EventBus delivers this on the main thread, so the inflation and rendering in refreshWidget
     * run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each matching entry triggers its own refresh, so an event with several matching changes
        // redraws the widget more than once.
        event.changes.forEach {
            if (it == StringCodec.decode("")) {
                refreshWidget()
            } else if (it == StringCodec.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        newOptions: WidgetRequest,
        widgetConfig: WidgetConfig
    ) {
        // Kept so later event-driven refreshes can redraw without another render call.
        this.context = context
        refreshWidget()
    }


}
