/*
 * Keeps the widget process running as a foreground service and drives a one-second tick for
 * widgets. onCreate goes foreground, initialises MyAppWidgetHelper with the application and then
 * starts a Timer. Each tick passes the counter to WidgetManager.tickOnUiThread, and every 60th
 * tick also refreshes the widgets. onDestroy drops the notification and cancels the Timer.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.StringCodec
import unnamed.WidgetManager

class WidgetService : Service() {

    /**
     * Only the Timer thread changes it; ticks pass 0, 1, 2 and so on, and the values 0, 60 and 120
     * also trigger a widget refresh.
     */
    var counter = 0
    var binder: WidgetBinder? = null
    /**
     * Each service instance gets its own Timer, built on first use. A cancelled Timer cannot be
     * scheduled again.
     */
    private val timerLazy by lazy { Timer() }

    private val timer: Timer get() = timerLazy

    class WidgetBinder : Binder() {
    }

    // Runs once per second, handing the current tick count on and then advancing it
    private fun startTicking() {
        // With no delay, the first tick runs at once. That tick has counter 0, so it refreshes the
        // widgets straight away.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.defaultTag(StringCodec.decode(""), StringCodec.decode(""))
                if (counter % 60 == 0) MyAppWidgetHelper.updateAppWidgetByTimer()
                WidgetManager.tickOnUiThread(counter++)
            }
        }, 0, 1000)
    }

    private fun startForegroundService() {
        MyForegroundService.start(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // A fresh binder is made and stored on every bind. WidgetBinder declares no members, so it
        // gives clients a handle and nothing more.
        binder = WidgetBinder()
        return binder
    }

    override fun onCreate() {
        Tag.defaultTag(StringCodec.decode(""), StringCodec.decode(""))
        super.onCreate()
        startForegroundService()
        // This must run before startTicking, because the first tick calls MyAppWidgetHelper right
        // away.
        MyAppWidgetHelper.init(application)
        startTicking()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        timer.cancel()
        Tag.defaultTag(StringCodec.decode(""), StringCodec.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.defaultTag(StringCodec.decode(""), StringCodec.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }
}
