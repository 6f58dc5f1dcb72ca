/*
 * Hands the collection widget's item factory to the system, passing the application context and
 * the binding intent to GridRemoteViewsFactory.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.content.Context
import android.content.Intent
import android.widget.RemoteViewsService
import unnamed.GridRemoteViewsFactory

class GirdWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return GridRemoteViewsFactory(applicationContext, intent)
    }
}
