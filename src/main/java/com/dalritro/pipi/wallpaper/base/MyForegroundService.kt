/*
 * Turns a service into a foreground service with one ongoing, minimum-importance notification
 * titled with the app label; the three other functions all call start.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dalritro.pipi.wallpaper.R

/**
 * 把服务置为前台服务(常驻通知), 保证壁纸/充电/锁屏等服务在后台存活
 */
object MyForegroundService {
    private const val CHANNEL_ID = "foreground"
    private const val NOTIFICATION_ID = 1001

    fun start(service: Service) {
        val label = service.applicationInfo.loadLabel(service.packageManager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android 8.0; creating one again with the same
            // id just updates it.
            service.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_MIN))
        }
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon)
            .setContentTitle(label)
            .setOngoing(true)
            .build()
        // Every caller posts under id 1001, so a later call replaces the earlier notification.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun startService(service: Service) = start(service)
    fun attach(service: Service) = start(service)
    fun startForeground(service: Service) = start(service)
}
