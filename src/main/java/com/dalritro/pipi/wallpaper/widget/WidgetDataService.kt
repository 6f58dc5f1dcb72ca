/*
 * Keeps a WidgetDataUpdater running for as long as this Android service exists: it starts the
 * updater in onCreate and stops it in onDestroy. Binding to the service returns a new LocalBinder,
 * which is also kept in binder.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCodec
import unnamed.WidgetDataUpdater

class WidgetDataService : Service() {

    private val updater = WidgetDataUpdater()

    var binder: LocalBinder? = null

    inner class LocalBinder : Binder() {

    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind replaces the stored binder, so binder always holds the most recently returned
        // instance.
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.defaultTag(StringCodec.decode(""))
        updater.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        updater.stop()
    }
}
