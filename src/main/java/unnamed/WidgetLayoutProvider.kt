/*
 * Picks a default widget layout by config.category and makes its root open AppWidgetSelectAct for
 * this widget and category. It then hands the views to updateViews.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class WidgetLayoutProvider(widgetId: Int, config: WidgetConfig) :
    WidgetAdapter(widgetId, config, false) {
    override fun render(context: Context, manager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig){
        // Branches are checked in order, and a category matching none of them falls back to
        // new_widget_default_2_2.
        val layoutId = when (config.category) {
            StringCodec.decode("") -> R.layout.new_widget_default_4_2
            StringCodec.decode("") -> R.layout.new_widget_default_4_4
            StringCodec.decode("") -> R.layout.new_widget_default_4_6
            StringCodec.decode("") -> R.layout.new_widget_default_2_1
            StringCodec.decode("") -> R.layout.new_widget_default_1_2
            else -> R.layout.new_widget_default_2_2
        }
        val views = createRemoteViews(context, layoutId)

        views.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetId + 1000,
                AppWidgetSelectAct.createIntent(context, widgetId, config.category),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        updateViews(context, views)
    }
}
