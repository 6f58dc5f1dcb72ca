/*
 * Renders the XPanel smart widget. It inflates an offscreen XPanelSmartView layout, fills it from
 * the saved XPanelSmartConfig and the current device status, and sends it to the home screen as
 * one bitmap. render stores the Context and calls refreshWidget, and device status events with any
 * of three decoded keys redraw it. Taps on the root use the PendingIntent from createPendingIntent
 * for this widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.DeviceStatusEvent
import unnamed.StringCodec
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class XPanelSmartAdapter(widgetId: Int, widgetConfig: WidgetConfig) : WidgetAdapter(widgetId, widgetConfig) {

    /**
     * Null until render runs; refreshWidget returns early without it.
     */
    private var context: Context? = null

    override fun render(context: Context, manager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {
        this.context = context

        refreshWidget()
    }

    private fun refreshWidget() {
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)

        // A missing saved config falls back to the defaults, which also supply the background used
        // when loading fails and the text colour used when the user's colour is disabled.
        val widgetConfig = getWidgetConfig().getConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
        val defaultWidgetConfig = XPanelSmartConfig.createDefault()

        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // On load failure the default background resource is shown; the configured alpha is then
        // applied to the same ImageView.
        BackgroundLoader.load(context, bg, widgetConfig.backgroundColor) {
            // 如果加载失败，设置默认背景
            bg.setImageResource(defaultWidgetConfig.backgroundColor.resId)
        }
        AlphaApplier.applyAlpha(bg, widgetConfig.alpha)

        val favoriteView = view.findViewById<XPanelSmartView>(R.id.smartView)
        // Device values are read once per draw, so a status change appears only after another
        // refreshWidget.
        val device = NewAppWidgetManager.getDeviceStatus()
        favoriteView.setAvatar(widgetConfig.avatar.customAvatarBean)
        favoriteView.setBattery(device.getModeValue())
        favoriteView.setText(widgetConfig.text.text)

        if (widgetConfig.textColor.disable) {
            favoriteView.setTextColor(defaultWidgetConfig.textColor.color)
        } else {
            favoriteView.setTextColor(widgetConfig.textColor.color)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        // The whole inflated view is flattened into one bitmap set on the bg image of the 42
        // remote template.
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, WidgetBitmapHelper.renderViewToBitmap(view, this.getWidgetConfig()))
        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView, createPendingIntent(context, getWidgetId()))
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (mKey in event.keys) {
            when (mKey) {
                // Any of the three decoded keys triggers a redraw, once per matching key in the
                // event; other keys are ignored.
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("") -> {
                    refreshWidget()
                }
            }
        }
    }
}
