/*
 * Abstract widget provider that forwards each lifecycle step to WidgetManager, so subclasses only
 * supply the WidgetBean for a given id. Enabling starts the widget service, each update binds one
 * bean per id, and deletion removes each id.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.WidgetManager

abstract class BaseAppWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        WidgetManager.startWidgetService(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            WidgetManager.bindWidget(context, getWidgetBean(appWidgetId))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            WidgetManager.removeWidget(context, appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {

    }

    /**
     * Called once per id during each onUpdate, and its result goes straight to
     * WidgetManager.bindWidget.
     */
    abstract fun getWidgetBean(appWidgetId: Int): WidgetBean
}
