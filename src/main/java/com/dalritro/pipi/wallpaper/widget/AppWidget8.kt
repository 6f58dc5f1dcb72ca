/*
 * Keeps the home-screen widget number 8 showing the helper's count of days left in the year next
 * to the current date. onEnabled and onDisabled register and unregister number 8 with
 * MyAppWidgetHelper. onUpdate calls Updater.updateWidget, which fills both fields, binds the root
 * click and pushes the views to all instances. No weekday is shown, so no TimeUtils call is made.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.strawberry.cmbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringCodec

class AppWidget8 : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidget(8)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidget(8)
    }

    /**
     * The super call is needed for update, enable and disable broadcasts to reach the callbacks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Each id triggers the same provider-wide update; the id itself is not read.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { id ->
            Updater.updateWidget(context)
        }
    }

    companion object Updater {
        /**
         * Static field on AppWidget8 for Java callers.
         */
        @JvmField
        val placeholderText: String = StringCodec.decode("")

        private fun bindRootClick(ctx: Context, v: RemoteViews) {
            // Request value 10008 is 10000 plus the widget number 8.
            MyAppWidgetHelper.setClickIntent(
                ctx,
                8,
                StringCodec.decode(""),
                10008,
                v,
                R.id.rootView
            )
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)
            val nowDate = Date()
            // A fresh formatter each call, formatting the moment of this update in Locale.CHINA.
            val dateText = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(nowDate)

            // The day count is shown as a bare number via toString, with no label added.
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvDay,
                MyAppWidgetHelper.getDaysLeftInYear().toString()
            )
            // tvDate comes from the imported R, unlike tvDay above.
            views.setTextViewText(R.id.tvDate, dateText)

            bindRootClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            // Applies to every AppWidget8 instance, not only the ids given to onUpdate.
            manager.updateAppWidget(ComponentName(context, AppWidget8::class.java), views)
        }
    }
}
