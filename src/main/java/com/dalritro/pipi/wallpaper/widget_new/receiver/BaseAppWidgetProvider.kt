/*
 * Acts as the shared base for the home-screen widget providers. Subclasses give a layout, a root
 * view id and a click PendingIntent, and on update this class builds and pushes RemoteViews for
 * each widget id. Enable, update, delete and disable callbacks are logged and forwarded to
 * NewAppWidgetManager. Every received broadcast also goes to dispatchIntent after the framework
 * has routed it to those callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger3
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * The tag includes javaClass, so each log line names the concrete subclass that wrote it.
     */
    private val logTag: String = StringDecoder.decode("") + javaClass

    /**
     * Builds a fresh RemoteViews per widget id and pushes it. A null context skips everything,
     * including the log. Null ids update nothing, and a null manager builds the views without
     * applying them.
     */
    private fun updateWidgets(context: Context?, manager: AppWidgetManager?, ids: IntArray?) {
        if (context == null) return
        ids?.forEach {
            val view = RemoteViews(context.packageName, getLayoutId()).apply {
                // The PendingIntent is requested per id, so each widget's tap carries that
                // widget's own id.
                setOnClickPendingIntent(
                        R.id.rootView,
                        getClickPendingIntent(context, it)
                )
            }
            manager?.updateAppWidget(it, view)
        }
        Logger3.logDebug(logTag, "${StringDecoder.decode("")}${ids?.joinToString(StringDecoder.decode(""))}${StringDecoder.decode("")}$manager")
    }

    abstract fun getRootViewId(): Int

    abstract fun getClickPendingIntent(context: Context, appWidgetId: Int): PendingIntent

    abstract fun getLayoutId(): Int

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        Logger3.logDebug(logTag, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))

        NewAppWidgetManager.onWidgetsDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        NewAppWidgetManager.handleIntent(context)
    }

    override fun onEnabled(context: Context) {
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        NewAppWidgetManager.startWidgetService(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive first routes the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and the rest. The same intent then also reaches dispatchIntent, so that call
        // sees those broadcasts too.
        super.onReceive(context, intent)
        if (context == null) return
        if (intent == null) return
        NewAppWidgetManager.dispatchIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        Logger3.logDebug(logTag, "${StringDecoder.decode("")}${oldWidgetIds?.joinToString(StringDecoder.decode(""))}${StringDecoder.decode("")}${newWidgetIds?.joinToString(StringDecoder.decode(""))}")

        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(
            context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?
    ) {
        Logger3.logDebug(logTag, StringDecoder.decode(""))
        Logger3.logDebug(logTag, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        updateWidgets(context, appWidgetManager, appWidgetIds)

        // Views are pushed before NewAppWidgetManager.onUpdate runs. The null check is needed here
        // because that call takes a non-null Context.
        if (context == null) return
        NewAppWidgetManager.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
