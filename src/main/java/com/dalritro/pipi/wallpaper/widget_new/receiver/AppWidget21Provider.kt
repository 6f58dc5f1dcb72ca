/*
 * Feeds the new_widget_default_2_1 layout and a per-widget click action into
 * BaseAppWidgetProvider, which draws every widget id of this provider with them.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

/**
 * Widget provider using the new_widget_default_2_1 layout.
 */
class AppWidget21Provider : BaseAppWidgetProvider() {
    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.new_widget_default_2_1
    }

    override fun getRootViewId(): Int {
        return R.id.rootView
    }

    override fun getClickPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = AppWidgetSelectAct.createIntent(context, appWidgetId, StringDecoder.decode(""))
        // Offsetting by 1000 gives each widget a distinct request code, for example id 12 becomes
        // 1012. Without it, FLAG_UPDATE_CURRENT would let one widget's tap overwrite another's
        // extras.
        return PendingIntent.getActivity(context, appWidgetId + 1000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
