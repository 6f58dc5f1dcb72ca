/*
 * Renders home-screen widgets by building a live view, drawing it to a bitmap and pushing that as
 * the image of a RemoteViews template. render stores the context and draws; a main-thread EventBus
 * handler redraws on each DeviceStatusEvent, which does nothing until render has run. The base
 * class builds the view from the config's edit provider; SuperSnapshotAdapter swaps in the detail
 * view instead. The classes at the end only choose one of these two paths.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Draws a placed widget the way the detail screen previews it: the edit provider of its kind (or, for 4x6 super
 * widgets, their detail view) is bound to the saved config, snapshotted into the size's template layout, and
 * redrawn on each device-status change; a tap opens the detail screen of the widget.
 */
open class SnapshotWidgetAdapter(widgetId: Int, config: WidgetConfig) : WidgetAdapter(widgetId, config) {
    /**
     * Set by render and kept for event-driven redraws; while null, draw returns at once.
     */
    private var context: Context? = null

    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetRequest: WidgetRequest, widgetConfig: WidgetConfig) {
        this.context = context
        draw()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) = draw()

    /**
     * Null when the config has no edit provider, and draw then leaves the widget untouched. The
     * view gets a throwaway FrameLayout parent before its content is bound.
     */
    open fun createView(context: Context): View? {
        val provider = WidgetViewFactory.createEditProvider(widgetConfig) ?: return null
        val view = provider.createView(context, FrameLayout(context))
        provider.bindContent(context)
        return view
    }

    fun draw() {
        val context = context ?: return
        val view = createView(context) ?: return
        // size holds width then height, used as the bitmap's dimensions.
        val size = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
        val code = widgetConfig.code
        // The template follows the code's suffix: _44 and _46 share the large template, _42 has
        // its own, and anything else uses the 22 one. For example, code "x_46" gets temple_44.
        val rv = createRemoteViews(context, when {
            code.endsWith("_44") || code.endsWith("_46") -> R.layout.layout_widget_custom_remote_temple_44
            code.endsWith("_42") -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        })
        // The whole view becomes one bitmap in bg, so the widget shows a still picture until the
        // next draw.
        rv.setImageViewBitmap(R.id.bg, WidgetBitmapHelper.renderViewToBitmap(view, size[0], size[1]))
        rv.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        // The widget's views are replaced with this RemoteViews.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }
}

/** 4x6 super widgets: the detail view of the kind is what the widget shows. */
open class SuperSnapshotAdapter(widgetId: Int, config: WidgetConfig) : SnapshotWidgetAdapter(widgetId, config) {
    /**
     * The bean is built from the widget code alone.
     */
    override fun createView(context: Context): View? = WidgetViewFactory.createDetailView(context, WidgetInfoBean(widgetCode = widgetConfig.code))
}

/**
 * These adapters use the edit-provider snapshot unchanged.
 */
class XPanelCoolAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class XPanelCharacterAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class XPanelDinosaurAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class XPanelFatSharkAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class XPanelWeatherAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class StudentCalendarAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class WorkerCalendarAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class QuickStartAppAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class PictureWallAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class PictureVerticalAlbumAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class MemorialAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
/**
 * From here on, the adapters use the detail-view snapshot of SuperSnapshotAdapter.
 */
class SuperRobotAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperColorfulAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperCartoonbearAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperYangyangyangAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperQuasiObjectAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperKulomiAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperComicStyleAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperMarqueeAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperSmartPurpleAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
class SuperMoonNightAdapter(id: Int, c: WidgetConfig) : SuperSnapshotAdapter(id, c)
