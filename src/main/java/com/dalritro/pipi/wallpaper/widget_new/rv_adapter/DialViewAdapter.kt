/*
 * Draws dial-style clock home-screen widgets for several widget types, choosing the drawing
 * routine from the config's code. Each routine inflates an off-screen layout, lets DialViewLogic
 * bind data into it, renders it to a bitmap, puts that bitmap into RemoteViews and pushes the
 * result to AppWidgetManager. render stores the Context that every routine needs, draws once, and
 * for the vintage and broken-screen types also starts a weather request. The weather callback and
 * device-status events then redraw the same widget, and onStop cancels the pending weather
 * request.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.DeviceStatusEvent
import unnamed.StringCodec
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * One adapter instance serves one widget id. The code in widgetConfig is compared against
 * WidgetType codes to pick which of the five dial variants it draws.
 */
class DialViewAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : WidgetAdapter(widgetId, widgetConfig) {

    /**
     * Stays null until render runs, so any redraw triggered earlier by weather or a status event
     * returns without drawing.
     */
    private var context: Context? = null
    /**
     * One binder instance is shared by all the draw routines, so each call binds into a freshly
     * inflated view rather than reusing state.
     */
    private val dialViewLogic: DialViewLogic = DialViewLogic()

    // Redraws the weather-based dials once the weather for this widget arrives
    private val weatherCallback: WeatherQueryManager.ResultListener =
        object : WeatherQueryManager.ResultListener {
            // Only the vintage and broken-screen routines read weather, so only those two are
            // redrawn here. Other codes ignore the result.
            override fun onResult(
                appWidgetId: Int,
                locationWeather: WeatherFetcher.LocationWeather,
            ) {
                // Results for other widgets are ignored. For example, a result for id 7 reaching
                // the adapter for id 5 returns here.
                if (this@DialViewAdapter.widgetId != appWidgetId) {
                    return
                }
                if (widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code) {
                    updateVintageDial()
                } else if (widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
                    dialBrokenScreen()
                }
            }
        }

    /**
     * Simple dial: it binds background, info and extra sections from a ClockCustomConfig and is
     * drawn straight into the widget layout, with no animation container.
     */
    private fun updateClockDialSimple() {
        val context: Context = this.context ?: return
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val rootView: View =
            inflater.inflate(R.layout.view_widget_dial_simple_22_1, null)
        var config: ClockCustomConfig? =
            widgetConfig.getConfig(
                ClockCustomConfig::class.java
            )
        // With no saved config, a default is built from the widget's code, so binding always gets
        // a non-null config.
        if (config == null) {
            config = ClockCustomConfig.forCode(widgetConfig.code)
        }
        // The base binding goes first, and the config-driven sections are applied on top of the
        // same view before it is rendered.
        dialViewLogic.bindBase(rootView, context, widgetConfig)
        dialViewLogic.bindBackground(rootView, context, widgetConfig, config)
        dialViewLogic.bindInfo(rootView, context, widgetConfig, config)
        dialViewLogic.bindExtra(rootView, context, widgetConfig, config)
        val remoteViewsRoot: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_dial_simple_22_1)
        // The whole bound view is flattened into one bitmap, because RemoteViews cannot host the
        // inflated view itself.
        remoteViewsRoot.setImageViewBitmap(
            com.strawberry.cmbz.R.id.ivBg,
            WidgetBitmapHelper.renderBitmap(rootView, widgetConfig)
        )
        // The pending intent is built from this widget's id, so each widget instance gets its own
        // click target.
        remoteViewsRoot.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViewsRoot)
    }

    /**
     * Vintage dial: the clock and info are bound as in the simple dial, then weather is bound from
     * whatever result the query manager currently holds for this widget.
     */
    private fun updateVintageDial() {
        val context: Context = this.context ?: return
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val rootView: View =
            inflater.inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        var config: ClockWeatherConfig? =
            widgetConfig.getConfig(
                ClockWeatherConfig::class.java
            )
        // With no saved weather config, a default ClockWeatherConfig is used so the binding calls
        // get a non-null config.
        if (config == null) {
            config = ClockWeatherConfig()
        }
        dialViewLogic.bindBase(rootView, context, widgetConfig)
        dialViewLogic.bindInfo(rootView, context, widgetConfig, config)
        dialViewLogic.bindExtra(rootView, context, widgetConfig, config)
        // This may be null before the first request completes. The view is still drawn, and
        // onResult triggers a redraw once data arrives.
        val locationWeather: WeatherFetcher.LocationWeather? =
            WeatherQueryManager.getInstanceLazy().getResult(
                widgetId
            )
        dialViewLogic.bindWeather(rootView, context, widgetConfig, config, locationWeather)
        val innerRemote: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_xpanel_vintage_clock_44_1)
        innerRemote.setImageViewBitmap(
            com.strawberry.cmbz.R.id.bg,
            WidgetBitmapHelper.renderBitmap(rootView, widgetConfig)
        )
        innerRemote.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // The dial is nested inside an animation container. Clearing the container first keeps
        // repeated updates from stacking several copies of the dial.
        val remoteViewsRoot: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_44)
        remoteViewsRoot.removeAllViews(R.id.flAnimationContainer)
        remoteViewsRoot.addView(R.id.flAnimationContainer, innerRemote)
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remoteViewsRoot)
    }

    /**
     * Broken-screen dial: only base and weather are bound. The remote layout receives two bitmaps,
     * the dial itself in bg and a separately rendered rounded background in ivBg.
     */
    private fun dialBrokenScreen() {
        val context: Context = this.context ?: return
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val rootView: View =
            inflater.inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        var config: ClockWeatherConfig? =
            widgetConfig.getConfig(
                ClockWeatherConfig::class.java
            )
        if (config == null) {
            config = ClockWeatherConfig()
        }
        dialViewLogic.bindBase(rootView, context, widgetConfig)
        val locationWeather: WeatherFetcher.LocationWeather? = WeatherQueryManager.getInstanceLazy()
            .getResult(widgetId)
        dialViewLogic.bindWeather(rootView, context, widgetConfig, config, locationWeather)
        val remoteRootView: RemoteViews =
            createRemoteViews(
                context,
                R.layout.layout_widget_xpanel_broken_screen_clock_22_1
            )
        remoteRootView.setImageViewBitmap(
            com.strawberry.cmbz.R.id.bg, WidgetBitmapHelper.renderWidgetBitmap(rootView, widgetConfig)
        )
        // A second template is inflated only to host the ImageView that the background loader
        // fills. This view is never pushed itself, only rendered to a bitmap.
        val bgView: View = inflater.inflate(
            R.layout.layout_widget_custom_remote_temple_22, null
        )
        val imageView: ImageView = bgView.findViewById(com.strawberry.cmbz.R.id.bg)
        // The completion lambda is empty, and the rounded bitmap is taken right after this call
        // returns.
        BackgroundLoader.loadBackground(
            context, imageView, config.backgroundColor
        ) { }
        // The background bitmap is drawn with the config's alpha, so its transparency follows the
        // user setting while the dial bitmap in bg does not use it.
        remoteRootView.setImageViewBitmap(
            com.strawberry.cmbz.R.id.ivBg, WidgetBitmapHelper.renderRoundedViewBitmap(
                imageView, widgetConfig,
                alpha = config.alpha
            )
        )
        remoteRootView.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        val remoteViewsRoot: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        remoteViewsRoot.removeAllViews(R.id.flAnimationContainer)
        remoteViewsRoot.addView(R.id.flAnimationContainer, remoteRootView)
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remoteViewsRoot)
    }

    /**
     * Taikongren dial: the only binding is the base one and it reads no extra config. The drawn
     * dial is wrapped in the 22-size animation container.
     */
    private fun updateTaikongrenDial() {
        val context: Context = this.context ?: return
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val rootView: View =
            inflater.inflate(R.layout.view_widget_dial_taikongren_22_1, null)
        dialViewLogic.bindBase(rootView, context, widgetConfig)
        val remoteViewsRoot: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_dial_taikongren_22_1)
        remoteViewsRoot.setImageViewBitmap(
            com.strawberry.cmbz.R.id.ivBg, WidgetBitmapHelper.renderWidgetBitmap(rootView, widgetConfig)
        )
        remoteViewsRoot.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        val newRemoteViews: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        newRemoteViews.removeAllViews(R.id.flAnimationContainer)
        newRemoteViews.addView(R.id.flAnimationContainer, remoteViewsRoot)
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, newRemoteViews)
    }

    /**
     * Macaron dial: it follows the same steps as the Taikongren dial but uses its own layouts.
     */
    private fun updateMacaronDial() {
        val context: Context = this.context ?: return
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val rootView: View =
            inflater.inflate(R.layout.view_widget_dial_macaron_22_1, null)
        dialViewLogic.bindBase(rootView, context, widgetConfig)
        val remoteViewsRoot: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_dial_macaron_22_1)
        remoteViewsRoot.setImageViewBitmap(
            com.strawberry.cmbz.R.id.ivBg, WidgetBitmapHelper.renderWidgetBitmap(rootView, widgetConfig)
        )
        remoteViewsRoot.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        val newRemoteViews: RemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        newRemoteViews.removeAllViews(R.id.flAnimationContainer)
        newRemoteViews.addView(R.id.flAnimationContainer, remoteViewsRoot)
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, newRemoteViews)
    }

    /**
     * Runs on the main thread, as inflation and view binding require. Each dial type reacts only
     * to the status keys it cares about.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statChangeMsg: DeviceStatusEvent) {
        if (widgetConfig.code == WidgetType.XPanel_Dial_Macaron.code) {
            // The macaron dial redraws only when the event's changed keys include this decoded
            // key.
            if (statChangeMsg.changedKeys().contains(StringCodec.decode(""))) {
                updateMacaronDial()
            }
        } else if (widgetConfig.code == WidgetType.XPanel_Dial_Taikongren.code) {
            if (statChangeMsg.changedKeys().contains(StringCodec.decode(""))) {
                updateTaikongrenDial()
            }
        } else if (widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code) {
            // containsAll means the vintage dial redraws only when all three decoded keys changed
            // in the same event. A change to just one of them does not redraw it.
            if (statChangeMsg.changedKeys().containsAll(
                    listOf(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
            ) {
                updateVintageDial()
            }
        } else if (widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // The broken-screen dial redraws on every status event, whatever keys changed.
            dialBrokenScreen()
        }
    }

    /**
     * Dispatch reads this.widgetConfig, the adapter's own config, and the widgetConfig parameter
     * is not consulted here. A code that matches none of the five branches draws nothing.
     */
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetConfig: WidgetConfig,
    ) {
        // The context must be stored before any draw call, because each routine reads it and
        // returns early while it is null.
        this.context = context
        if (this.widgetConfig.code == WidgetType.XPanel_Dial_Macaron.code) {
            updateMacaronDial()
        } else if (this.widgetConfig.code == WidgetType.XPanel_Dial_Taikongren.code) {
            updateTaikongrenDial()
        } else if (this.widgetConfig.code == WidgetType.Clock_Dial_Simple.code) {
            updateClockDialSimple()
        } else if (this.widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code) {
            updateVintageDial()
        } else if (this.widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            dialBrokenScreen()
        }
        // The weather request is sent after the first draw. That draw therefore uses any cached
        // result, and the callback redraws when fresh data arrives.
        if (this.widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
            this.widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            var config: ClockWeatherConfig? =
                this.widgetConfig.getConfig(
                    ClockWeatherConfig::class.java
                )
            if (config == null) {
                config = ClockWeatherConfig()
            }
            // The request carries the configured location and day count and is keyed by widgetId.
            // That key is what lets onResult and cancelRequest find this widget.
            WeatherQueryManager.getInstanceLazy().requestWeather(
                widgetId, config.customArea.locationBean,
                config.customArea.dailyNum,
                weatherCallback
            )
        }
    }

    /**
     * Only the two weather-using types started a request in render, so only they cancel one when
     * the adapter stops.
     */
    override fun onStop() {
        super.onStop()
        if (widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            WeatherQueryManager.getInstanceLazy().cancelRequest(widgetId)
        }
    }
}
