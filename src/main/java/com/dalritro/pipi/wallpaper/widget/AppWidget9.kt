/*
 * Drives the home-screen widget numbered 9. Enabling and disabling the provider registers or
 * unregisters that number with MyAppWidgetHelper. Each update rebuilds the RemoteViews from the
 * app_widget9 layout through updateWidget and bindClickIntent, which attach an activity
 * PendingIntent to the root view. The views are then pushed to every instance of this provider at
 * once through its ComponentName.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.strawberry.cmbz.R

import unnamed.StringCodec

class AppWidget9 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidget(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidget(9)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // updateWidget addresses the whole provider, not appWidgetId, so an update with three
            // ids runs the same full update three times.
            updateWidget(context)
        }
    }

    companion object {
        @JvmField
        val emptyText: String = StringCodec.decode("")

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)
            bindClickIntent(context, remoteViews)
            val awm = AppWidgetManager.getInstance(context)
            val appWidgetProvider = ComponentName(context, AppWidget9::class.java)
            awm.updateAppWidget(appWidgetProvider, remoteViews)
        }

        private fun bindClickIntent(context: Context, remoteViews: RemoteViews) {
            val packageNameStr = StringCodec.decode("")
            val clsName: String = StringCodec.decode("")
            val jumpKey = StringCodec.decode("")
            val intent1 = Intent(StringCodec.decode("")).apply {
                action = StringCodec.decode("")
                component = ComponentName(packageNameStr, clsName)
                putExtra(jumpKey, true)
                // NEW_TASK is required to start an activity from a non-activity context, and
                // CLEAR_TOP drops the activities above an existing instance of the target.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // With request code 10009 and FLAG_UPDATE_CURRENT, a later call with an equal intent
            // reuses this PendingIntent and replaces its extras.
            val sceneDetailPendingIntent: PendingIntent =
                PendingIntent.getActivity(context, 10009, intent1, PendingIntent.FLAG_UPDATE_CURRENT)
            remoteViews.setOnClickPendingIntent(R.id.rootView, sceneDetailPendingIntent)
        }
    }
}
