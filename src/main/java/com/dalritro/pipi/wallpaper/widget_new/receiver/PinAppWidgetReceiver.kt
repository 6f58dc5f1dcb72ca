/*
 * Handles the broadcast that follows pinning a widget to the home screen. It reads the widget id
 * and type from the extras, records the pair through NewAppWidgetManager, shows a short toast and
 * posts an AppWidgetIds event on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.AppWidgetIds
import unnamed.Logger3
import unnamed.StringDecoder

/**
 * @desc   :
 * 用于接收添加到桌面的 callback
 */
class PinAppWidgetReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Only intents carrying exactly this action are processed; intents with any other action
         * return at once.
         */
        @JvmField
        val ACTION_PIN_WIDGET: String = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        if (intent.action != ACTION_PIN_WIDGET) return

        val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val widgetType = intent.getIntExtra(StringDecoder.decode(""), -1)

        // -1 is the default for a missing extra, so an intent lacking either value is dropped
        // before anything is stored or shown.
        if (widgetId == -1 || widgetType == -1) return

        Logger3.logDebug(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger3.logDebug(
                StringDecoder.decode(""), StringDecoder.decode("") + widgetId + StringDecoder.decode("") + widgetType
        )

        // The record is inserted first, then the toast is shown and the event is posted. The event
        // takes type before id, the reverse of the argument order used by insertWidgetRecord.
        NewAppWidgetManager.insertWidgetRecord(widgetId, widgetType)
        ToastUtils.showShort(StringDecoder.decode(""))
        EventBus.getDefault().post(
                AppWidgetIds(widgetType, widgetId)
        )
    }
}
