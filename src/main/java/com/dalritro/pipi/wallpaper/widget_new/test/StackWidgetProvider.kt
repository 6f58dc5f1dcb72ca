/*
 * Builds each widget instance around a collection view whose items come from GirdWidgetService,
 * and handles taps on those items. onUpdate gives every widget id its own service intent and a
 * click template; item taps come back here as broadcasts carrying toastAction. onReceive then
 * shows a toast with the widget id before passing the broadcast to the base class.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCodec

class StackWidgetProvider : AppWidgetProvider() {

    companion object{
        /**
         * Both keys are decoded once, at class load; onReceive recognises item taps only because
         * the click intent built in onUpdate sets this same action.
         */
        @JvmField
        val toastAction: String = StringCodec.decode("")
        @JvmField
        val extraValue: String = StringCodec.decode("")
    }
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val mgr = AppWidgetManager.getInstance(context)
        if (intent.action == toastAction) {
            val  itemPosition : Int=  intent.getIntExtra(StringCodec.decode(""), 0);
            val  appWidgetId:Int = intent.getIntExtra(extraValue, AppWidgetManager.INVALID_APPWIDGET_ID);
            Toast.makeText(context, StringCodec.decode("") + appWidgetId, Toast.LENGTH_SHORT).show();
        }
        // Runs for every broadcast, including the toast action, so the standard widget broadcasts
        // still reach onUpdate and the other callbacks.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        var i = 0
        val N = appWidgetIds.size
        while (i < N) {
            // 集合视图RemoteViews的service,对应处理集合数据
            val intent = Intent(context, GirdWidgetService::class.java)
            intent.putExtra(StringCodec.decode(""), appWidgetIds[i])
            // Intent equality ignores extras, so encoding the intent into its data URI keeps the
            // intents for different widget ids distinct instead of sharing one factory.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            // 集合控件相关方法需要结合RemoteViews一块使用
            val widget = RemoteViews(context.packageName, R.layout.test_widget_layout)
            widget.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, intent)
            widget.setEmptyView(R.id.stack_view, R.id.empty_view)

            // 集合中单个子控件的点击事件处理
            val clickIntent = Intent(context, StackWidgetProvider::class.java)
            clickIntent.action = toastAction
            clickIntent.putExtra(StringCodec.decode(""), appWidgetIds[i])
            clickIntent.data = Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME))
            // Request code 0 is used for every widget; the per-id data URI keeps the
            // PendingIntents apart, and FLAG_MUTABLE lets each item's fill-in intent merge into
            // this template.
            val toastPendingIntent = PendingIntent.getBroadcast(
                context, 0,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            widget.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)
            appWidgetManager.updateAppWidget(appWidgetIds[i], widget)
            i++
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

}
