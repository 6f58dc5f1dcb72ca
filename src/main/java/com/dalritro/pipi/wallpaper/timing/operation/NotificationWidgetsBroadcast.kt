/*
 * Receives a broadcast, reads an integer operation type from the intent extras and, when it equals
 * one of four OperationType ids, logs a message and asks OperationScheduler to run the matching
 * request. Any other value is ignored.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.OperationScheduler
import unnamed.StringDecoder

class NotificationWidgetsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // When the extra is absent, getIntExtra returns -1. The if-chain checks the ids in order
        // and does nothing when none of them match.
        val type = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (type == OperationType.brandNewWallpapers.id) {
            Tag.logMessage(StringDecoder.decode(""))
            OperationScheduler.requestBrandNewWallpapers()
        } else if (type == OperationType.dailyRecommendation.id) {
            Tag.logMessage(StringDecoder.decode(""))
            OperationScheduler.requestDailyRecommendation()
        } else if (type == OperationType.timeWidgets.id) {
            Tag.logMessage(StringDecoder.decode(""))
            OperationScheduler.requestTimeWidgets()
        } else if (type == OperationType.iconTimeWidgets.id) {
            Tag.logMessage(StringDecoder.decode(""))
            OperationScheduler.requestIconTimeWidgets()
        }
    }
}
