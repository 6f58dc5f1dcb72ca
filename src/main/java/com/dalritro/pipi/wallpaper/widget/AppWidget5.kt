/*
 * Keeps the home-screen widget number 5 showing the current time, the date with its weekday and
 * the helper's day string, the battery level and storage figures. The system's lifecycle calls
 * reach this provider. onEnabled and onDisabled register and unregister number 5 with
 * MyAppWidgetHelper. onUpdate hands off to Updater.updateWidget, which builds a fresh RemoteViews,
 * fills every field from one timestamp, binds the root click and pushes the views to the whole
 * provider.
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

class AppWidget5 : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidget(5)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidget(5)
    }

    /**
     * Only delegates; the super call is what dispatches update, enable and disable broadcasts to
     * the callbacks below, so they never run without it.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * updateWidget ignores the id and targets the whole provider, so each pass of the loop pushes
     * the same views to every instance.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { id ->
            Updater.updateWidget(context)
        }
    }

    companion object Updater {
        @JvmField
        val placeholderText: String = StringCodec.decode("")

        private fun bindRootClick(ctx: Context, v: RemoteViews) {
            // 10005 follows the same scheme as the sibling widgets, 10000 plus the widget number
            // passed just before it.
            MyAppWidgetHelper.setClickIntent(
                ctx,
                5,
                StringCodec.decode(""),
                10005,
                v,
                R.id.rootView
            )
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // One Date feeds every field, so the time, date and weekday cannot disagree across a
            // minute or midnight boundary.
            val nowDate = Date()
            // A new formatter per call means no SimpleDateFormat state is shared; Locale.CHINA
            // fixes the language of any names in the pattern output.
            val timeDate = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(nowDate)
            val dateText = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA).format(nowDate)
            val week = TimeUtils.getChineseWeek(nowDate)

            // 时间、日期、星期
            views.setTextViewText(R.id.tvTime, timeDate)
            // Three parts joined by single spaces: formatted date, weekday name, then the helper's
            // day string.
            views.setTextViewText(R.id.tvDate, "$dateText $week ${MyAppWidgetHelper.getTodayDateString()}")

            // 充电
            val percent = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(R.id.tvChargeNum, "$percent%")
            // Max is 100 and the bar is not indeterminate, so percent must be 0 to 100; for 73 the
            // text reads 73% and the bar fills 73 of 100.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, percent, false)

            // 存储
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                MyAppWidgetHelper.getAvailableStorageSize().toString()
            )
            // Shares the 0 to 100 scale with the battery bar; the number above it is the raw size
            // with no unit added.
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsagePercent(),
                false
            )

            bindRootClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            manager.updateAppWidget(ComponentName(context, AppWidget5::class.java), views)
        }
    }
}
