/*
 * Runs as a foreground service that, while alive, listens for two decoded broadcast actions and
 * forwards each to the AirpodsManager singleton. One action calls prepare(). The other reads a
 * BluetoothDevice extra and asks the manager to show that device's battery. The receiver is
 * registered in onCreate and unregistered in onDestroy on the same application context, so those
 * two calls must stay paired. Binding is not offered.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringCodec

class AirpodsService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * One receiver instance is kept as a field because unregisterReceiver in onDestroy must be
     * given the same object that was registered.
     */
    private val receiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startForeground(this)
        val application = MainApplication.getCurrentApplication()
        val intentFilter = IntentFilter().apply {
            addAction(StringCodec.decode(""))
            addAction(StringCodec.decode(""))
        }
        // The receiver is registered on the application context, so onDestroy has to unregister it
        // from that same context, as it does.
        application.registerReceiver(receiver, intentFilter)
        Tag.logMessage(StringCodec.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getCurrentApplication().unregisterReceiver(receiver)
        Tag.logMessage(StringCodec.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Returns the base Service result unchanged, so restart behaviour follows the platform
        // default.
        return super.onStartCommand(intent, flags, startId)
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored, and an action that matches neither branch passes through
            // the when with no effect.
            intent?.let { intent ->
                when (intent.action) {
                    StringCodec.decode("") -> {
                        AirpodsManager.getInstance().prepare()
                    }

                    StringCodec.decode("") -> {
                        // If the device extra is missing, the return leaves onReceive without
                        // calling the manager.
                        val device =
                            intent.getParcelableExtra<BluetoothDevice>(StringCodec.decode("")) ?: return
                        AirpodsManager.getInstance().showDeviceBattery(device)
                    }
                }
            }
        }
    }
}
