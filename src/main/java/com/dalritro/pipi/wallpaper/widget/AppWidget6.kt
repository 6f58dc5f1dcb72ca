/*
 * Keeps the home-screen widget number 6 showing the current time and the date followed by its
 * weekday. The system's lifecycle calls reach the provider. onEnabled and onDisabled register and
 * unregister number 6 with MyAppWidgetHelper. onUpdate calls Updater.updateWidget, which formats
 * both fields from one timestamp, binds the root click and pushes the views to every instance of
 * AppWidget6.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.strawberry.cmbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringCodec

class AppWidget6 : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidget(6)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidget(6)
    }

    /**
     * The super call dispatches broadcasts to onUpdate, onEnabled and onDisabled; without it none
     * of them run.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * The id is unused; each pass rebuilds and pushes identical views to all instances.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { id ->
            Updater.updateWidget(context)
        }
    }

    companion object Updater {
        /**
         * Exposed to Java as a static field on AppWidget6.
         */
        @JvmField
        val placeholderText: String = StringCodec.decode("")

        private fun bindRootClick(ctx: Context, v: RemoteViews) {
            // Request value 10006 is 10000 plus this widget's number 6.
            MyAppWidgetHelper.setClickIntent(
                ctx,
                6,
                StringCodec.decode(""),
                10006,
                v,
                R.id.rootView
            )
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget6)
            val nowDate = Date()
            // Both formatters read the same nowDate, so time and date stay consistent.
            val timeDate = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(nowDate)
            val dateText = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(nowDate)
            val week = TimeUtils.getChineseWeek(nowDate)

            views.setTextViewText(R.id.tvTime, timeDate)
            // Unlike widget 5, only date and weekday, with no helper day string.
            views.setTextViewText(R.id.tvDate, "$dateText $week")

            bindRootClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            // The ComponentName covers every instance of this provider.
            manager.updateAppWidget(ComponentName(context, AppWidget6::class.java), views)
        }
    }
}
