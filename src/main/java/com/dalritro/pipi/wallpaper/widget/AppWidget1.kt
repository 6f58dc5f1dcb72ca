/*
 * Home-screen widget provider showing the time, the date with weekday and a day string, battery
 * percent with a bar, and free storage with a usage bar. updateViews builds a single RemoteViews
 * and pushes it to every instance of this provider through the ComponentName overload. onEnabled
 * and onDisabled call MyAppWidgetHelper.addWidget and removeWidget with the same 1 that
 * setPendingIntent passes to setClickIntent.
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

class AppWidget1 : AppWidgetProvider() {

    companion object {

        @JvmField
        val extraKey = StringCodec.decode("")

        private fun setPendingIntent(context: Context, views: RemoteViews) {
            // Click handling covers the whole widget because it is attached to rootView. The
            // decoded action string and 10001 are passed through unchanged.
            MyAppWidgetHelper.setClickIntent(context, 1, StringCodec.decode(""), 10001, views, R.id.rootView)
        }

        /**
         * 更新页面
         */
        fun updateViews(context: Context) {
            // The layout and the pbCharge, tvStorageNum and pbStorage ids use the wallpaper
            // package's R. The other ids resolve through the imported com.strawberry.cmbz.R.
            val mRemoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            // One Date feeds time, date and week, so the three values cannot straddle a minute or
            // day boundary.
            val now = Date()
            val time = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(now)
            val date = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(now)
            val week = TimeUtils.getChineseWeek(now)
            mRemoteViews.setTextViewText(R.id.tvTime, time)
            mRemoteViews.setTextViewText(
                R.id.tvDate,
                "$date $week ${MyAppWidgetHelper.getTodayDateString()}"
            )
            val chargePercent = MyAppWidgetHelper.getBatteryPercent()
            mRemoteViews.setTextViewText(R.id.tvChargeNum, "${chargePercent}%")
            // Max is 100, so the percent maps straight onto the bar; for example, 37 fills 37 of
            // 100. Passing false keeps the bar determinate.
            mRemoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, chargePercent, false)
            mRemoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                "${MyAppWidgetHelper.getAvailableStorageSize()}"
            )
            mRemoteViews.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsagePercent(),
                false
            )
            setPendingIntent(context, mRemoteViews)
            // Updating by ComponentName replaces the views of every placed instance of AppWidget1,
            // not just one id.
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(
                    context,
                    AppWidget1::class.java
                ), mRemoteViews
            )
        }
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidget(1)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidget(1)
    }


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // there may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // The loop ignores appWidgetId; each pass rebuilds the views and applies them to all
            // instances.
            updateViews(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
