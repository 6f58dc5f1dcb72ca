/*
 * Widget provider that hands each dynamic-wallpaper widget instance to
 * Widget4DynamicWallpaperManager. onUpdate adds every id it is passed, and onDeleted removes each
 * id and then records one tracking event. Every callback first calls Tag.defaultTag with a decoded
 * string.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import unnamed.StringCodec

class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        Tag.defaultTag(StringCodec.decode(""))
    }

    override fun onDisabled(context: Context) {
        Tag.defaultTag(StringCodec.decode(""))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.defaultTag(StringCodec.decode(""))
        // Each iteration overwrites this value, so it keeps only the name of the last id
        // processed. The name is read before removeWidget drops that id.
        var widgetName = ""
        appWidgetIds.forEach { appWidgetId ->
            val widgetManager = Widget4DynamicWallpaperManager
            widgetName = widgetManager.getWidgetName(appWidgetId)
            widgetManager.removeWidget(appWidgetId)
        }

        // One event is sent per onDeleted call, not per id. Deleting ids 4 and 7 together sends a
        // single event whose manageWidgetName is the name of 7.
        EventTracker.trackEvent(
            key = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                widgetId = StringCodec.decode(""),
                widgetName = StringCodec.decode(""),
                widgetOperation = StringCodec.decode(""),
                manageWidgetName = widgetName
            )
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.defaultTag(StringCodec.decode(""))
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Tag.defaultTag(StringCodec.decode(""))
        appWidgetIds.forEach { appWidgetId ->
            Tag.defaultTag(StringCodec.decode("") + appWidgetId)
            Widget4DynamicWallpaperManager.addWidget(context, appWidgetId)
        }
    }
}
