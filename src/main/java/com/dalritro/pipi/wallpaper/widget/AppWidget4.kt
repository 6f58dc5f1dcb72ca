/*
 * Drives a widget with the same content as AppWidget2 but inflated from the app_widget4 layout. It
 * shows the time, date and weekday, battery and storage bars, Wi-Fi, mobile data and Bluetooth
 * states, and the maker and model. System lifecycle calls lead into the companion refresh, which
 * gathers each value, fills one RemoteViews, binds the tap intent and sends the views to all
 * instances of this provider. The number 4 in onEnabled, onDisabled and bindClickIntent must stay
 * in step.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.strawberry.cmbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget4 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // appWidgetId goes unused because refresh updates by ComponentName, redrawing all
        // instances of AppWidget4 each time.
        for (appWidgetId in appWidgetIds) {
            // There may be multiple widgets active, so update all of them
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created

        MyAppWidgetHelper.addWidget(4)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled

        MyAppWidgetHelper.removeWidget(4)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {
        @JvmField
        val tag = StringDecoder.decode("")

        fun refresh(context: Context) {
            // A new RemoteViews on each call means every field is rewritten on each refresh, and
            // nothing carries over from the previous update.
            val rv = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget4)

            val d = Date()

            // Locale.CHINA fixes the formatting locale whatever the device language is.
            val timeFormatter = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val time = timeFormatter.format(d)

            val dateFormatter = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val date = dateFormatter.format(d)
            val week = TimeUtils.getChineseWeek(d)

            // tvTime and tvChargeNum come from com.strawberry.cmbz.R, while the layout and
            // progress bars use com.dalritro.pipi.wallpaper.R. Both sets of ids must resolve to
            // views in app_widget4.
            rv.setTextViewText(R.id.tvTime, time)
            rv.setTextViewText(R.id.tvDate, "$date $week")

            // 显示电量
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            rv.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + batteryPercent +"%")
            rv.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)

            // 更新存储信息
            val availableStorage = MyAppWidgetHelper.getAvailableStorageSize()
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringDecoder.decode("") + availableStorage)

            // 更新存储使用率进度条
            val storageUsagePercent = MyAppWidgetHelper.getStorageUsagePercent()
            rv.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, storageUsagePercent, false)

            // 更新WiFi开关状态
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode("" ))

            // 更新移动数据开关状态
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (MyAppWidgetHelper.isMobileDataConnected()) StringDecoder.decode("") else StringDecoder.decode("" ))

            // 更新蓝牙开关状态
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (MyAppWidgetHelper.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode("" ))

            // 获取手机型号信息
            val manufacturer = DeviceUtils.getManufacturer()
            val model = MyAppWidgetHelper.getDeviceModel()

            // 设置手机型号文本
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, "$manufacturer $model")

            bindClickIntent(context, rv)

            val manager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, AppWidget4::class.java)
            // Pushes rv, click binding included, to every instance of this provider in one call.
            manager.updateAppWidget(thisWidget, rv)
        }

        private fun bindClickIntent(context: Context, rv: RemoteViews){
            // Uses 4 and 10004, matching addWidget and removeWidget here and distinct from the
            // 2/10002 and 3/10003 of the other providers.
            MyAppWidgetHelper.setClickIntent(context, 4, StringDecoder.decode(""), 10004, rv, R.id.rootView)
        }
    }
}
