/*
 * Renders a wooden-fish tapping widget as RemoteViews and reacts to taps on it. render stores the
 * Context and calls refreshViews, which pushes the base layout and starts or stops the TickTimer
 * from the autoClick.auto flag. Each tick calls autoTap, which redraws the widget with a one-shot
 * animation. A tap broadcast carrying widgetAction reaches handleIntent, which plays the
 * configured sound; outside auto mode it also redraws with the animation, and every tenth tap
 * shows a desktop overlay effect. autoTap, handleTap and refreshViews return early until render
 * has stored a Context, and onStop stops the ticker and releases the sound player.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.DesktopOverlayManager
import unnamed.DeviceStatusEvent
import unnamed.SoundPlayer
import unnamed.StringCodec
import unnamed.TickTimer
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class WoodenFishAdapter(widgetId: Int, widgetConfig: WidgetConfig) : WidgetAdapter(widgetId, widgetConfig) {

    companion object {
        @JvmField
        val widgetAction: String = StringCodec.decode("")
    }

    /**
     * Set by render and read by the tick, tap and refresh paths; it stays null until the first
     * render.
     */
    private var context: Context? = null
    /**
     * Manual taps since the last overlay check, held only in this adapter instance; it counts 1 to
     * 10 and resets at 10, so the check runs on taps 10, 20, 30 and so on.
     */
    private var clickCount = 0

    // Drives auto tapping while auto mode is on
    private val ticker = TickTimer(object : TickTimer.TickListener {
        override fun onTick() {
            autoTap()
        }
    })
    /**
     * Created on first use; onStop reads player.value, so it creates a player even if no sound has
     * played yet and then releases it.
     */
    private val player = lazy { SoundPlayer() }

    /**
     * The manager, request and config arguments are not used; everything is rebuilt from the
     * stored Context and getWidgetConfig().
     */
    override fun render(context: Context, manager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {
        this.context = context
        refreshViews()
    }

    /**
     * Only widgetAction broadcasts are handled; any other action is ignored.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == widgetAction) {
            this.handleTap()
        }
    }

    override fun onStop() {
        stopTicker()
        player.value.release()
    }

    /**
     * Reads the config again on every tick, so once auto mode is off, ticks stop animating even
     * before refreshViews stops the ticker. Unlike handleTap, it plays no sound and leaves
     * clickCount alone.
     */
    private fun autoTap() {
        val context = context ?: return
        val widgetConfig =
            getWidgetConfig().getConfig(WoodenFishConfig::class.java)
                ?: WoodenFishConfig.createDefault(
                    getWidgetConfig().code
                )
        val defaultWidgetConfig =
            WoodenFishConfig.createDefault(getWidgetConfig().code)

        if (!widgetConfig.autoClick.auto) return

        // Show the tap animation
        refreshWidget(context, widgetConfig, defaultWidgetConfig)
    }

    /**
     * The sound plays on every tap, even in auto mode. The redraw, the daily count increase and
     * the overlay check happen only when auto mode is off.
     */
    private fun handleTap() {
        val context = context ?: return
        val widgetConfig =
            getWidgetConfig().getConfig(WoodenFishConfig::class.java)
                ?: WoodenFishConfig.createDefault(
                    getWidgetConfig().code
                )
        val defaultWidgetConfig =
            WoodenFishConfig.createDefault(getWidgetConfig().code)

        // Play sound
        playSound(context, widgetConfig.sound.soundName)

        // Don't increment count if auto mode is running
        if (widgetConfig.autoClick.auto) return

        // Update UI
        refreshWidget(context, widgetConfig, defaultWidgetConfig)

        // Every 10th click → show overlay effect
        clickCount++
        if (clickCount == 10) {
            // The counter resets before the effect check, so it restarts even when no effect is
            // configured.
            clickCount = 0

            // Show overlay
            if (widgetConfig.specialEffects.effectName.isEmpty()) {
                // With no effect name set, the tenth tap only resets the counter.
                return
            }
            DesktopOverlayManager.showEffect(context, widgetConfig.specialEffects.effectName)
        }
    }

    private fun startTicker() {
        ticker.start()
    }

    private fun stopTicker() {
        ticker.stop()
    }

    private fun getPlayer() = player.value

    // Plays the sound whose name matches, if there is one
    private fun playSound(context: Context, soundName: String) {
        // A name that matches no WoodenFishSound entry plays nothing.
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
            ?: return
        getPlayer().playSound(context, sound)
    }

    // Redraws the base widget and starts or stops auto tapping
    private fun refreshViews() {
        // Called from render and from device status events; it draws the base views without the
        // animation and leaves the daily count unchanged.
        val context = context ?: return
        val widgetConfig =
            getWidgetConfig().getConfig(WoodenFishConfig::class.java)
                ?: WoodenFishConfig.createDefault(
                    getWidgetConfig().code
                )
        val defaultWidgetConfig =
            WoodenFishConfig.createDefault(getWidgetConfig().code)

        val remoteViews = getBaseRemotes(context, widgetConfig, defaultWidgetConfig)

        // Update widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)

        // Start or stop ticker based on auto mode
        if (widgetConfig.autoClick.auto) {
            startTicker()
        } else {
            stopTicker()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Redraws once for each key equal to the decoded key; other keys are ignored.
        for (mKey in event.keys) {
            when (mKey) {
                StringCodec.decode("") -> {
                    refreshViews()
                }
            }
        }
    }

    /**
     * Builds the complete widget. It picks a layout by widget code, renders an offscreen
     * background view into a bitmap, sets today's count and its colour, and attaches the enlarge
     * and tap PendingIntents. Codes other than the three listed use the wooden_fish_22 layout.
     */
    private fun getBaseRemotes(context: Context, widgetConfig: WoodenFishConfig, defaultWidgetConfig: WoodenFishConfig): RemoteViews {
        val remoteView = createRemoteViews(context, when(getWidgetConfig().code) {
            WidgetType.Creativity_WoodenFish2_22.code -> {
                R.layout.layout_widget_wooden_fish2_22_1
            }
            WidgetType.Creativity_WoodenFish2_42.code -> {
                R.layout.layout_widget_wooden_fish2_42_1
            }
            WidgetType.Creativity_WoodenFish_42.code -> {
                R.layout.layout_widget_wooden_fish_42_1
            }
            else -> {
                R.layout.layout_widget_wooden_fish_22_1
            }
        })

        // Only Creativity_WoodenFish_42 uses the 42 offscreen template; Creativity_WoodenFish2_42
        // and every other code use the 22 one.
        val view = LayoutInflater.from(context).inflate(if (getWidgetConfig().code == WidgetType.Creativity_WoodenFish_42.code) {R.layout.layout_widget_custom_remote_temple_42} else {R.layout.layout_widget_custom_remote_temple_22}, null)

        val bg = view.findViewById<ImageView>(R.id.bg)
        // If loading fails, the lambda paints the background colour parsed from the default config
        // instead.
        BackgroundLoader.load(context, bg, widgetConfig.backgroundColor) {
            // 如果加载失败，设置默认背景
            bg.setBackgroundColor(Color.parseColor(defaultWidgetConfig.backgroundColor.color))
        }

        val widgetSize = WidgetBitmapHelper.getWidgetSize(context, getWidgetConfig())
        remoteView.setImageViewBitmap(com.strawberry.cmbz.R.id.ivBg, WidgetBitmapHelper.renderViewToBitmap(view, widgetSize[0], widgetSize[1]))

        val mainCount: String = StringCodec.decode("")
        // Today's count comes from DesktopOverlayManager and follows a decoded prefix;
        // refreshWidget increments the count before calling here, so the number shown includes the
        // current tap.
        val countStr = mainCount + DesktopOverlayManager.getTodayCount() + ""
        remoteView.setTextViewText(R.id.tvTodayClick, countStr)

        // When disable is true the user's colour is switched off and the default config's colour
        // is used.
        remoteView.setTextColor(R.id.tvTodayClick, if (!widgetConfig.textColor.disable) widgetConfig.textColor.color else defaultWidgetConfig.textColor.color)

        // Enlarge button
        val zoomPendingIntent = PendingIntent.getActivity(
            context,
            getWidgetId() + 2000,
            WoodenFishTappingAct.createIntent(
                context,
                getWidgetConfig().code,
                widgetConfig.sound.soundName,
                widgetConfig.clickText.text
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Request code widgetId + 2000 keeps this PendingIntent apart from the tap broadcast's
        // widgetId + 1000; for widget 5 the codes are 2005 and 1005. FLAG_UPDATE_CURRENT refreshes
        // the sound and text extras on each redraw.
        remoteView.setOnClickPendingIntent(R.id.ivEnlarge, zoomPendingIntent)

        // In auto mode, no tap broadcast is attached to rootView.
        if (!widgetConfig.autoClick.auto) {
            val randomNumber: Int = getWidgetId() + 1000
            val clickIntent = Intent(context, AppWidget22Provider::class.java)
            clickIntent.putExtra(StringCodec.decode(""), getWidgetId())
            //这里设置一个唯一的Action，一会会使用
            clickIntent.setAction(widgetAction)
            val clickPendingIntent = PendingIntent.getBroadcast(
                context,
                randomNumber,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteView.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView, clickPendingIntent)
        }

        return remoteView
    }

    /**
     * Runs for each manual or automatic tap. It increments the daily count, rebuilds the base
     * views, replaces both containers' contents with one-shot animation and text layouts, then
     * pushes the update. Clearing the containers first stops a previous tap's views from stacking
     * up.
     */
    private fun refreshWidget(context: Context, widgetConfig: WoodenFishConfig, defaultWidgetConfig: WoodenFishConfig) {

        DesktopOverlayManager.incrementDailyCount()

        val remoteViews = getBaseRemotes(context, widgetConfig, defaultWidgetConfig)
            
        // === Remove previous click effect ===
        remoteViews.removeAllViews(R.id.flWoodenFishContainer)
        remoteViews.removeAllViews(R.id.flWoodenFishTextContainer)

        // === Add animation view ===
        val gifRemoteView: RemoteViews = createRemoteViews(
            context, 
            when(getWidgetConfig().code) {
                WidgetType.Creativity_WoodenFish2_22.code -> {
                    R.layout.layout_widget_wooden_fish2_22_kick_once
                }
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    R.layout.layout_widget_wooden_fish2_42_kick_once
                }
                WidgetType.Creativity_WoodenFish_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_kick_once
                }
                else -> {
                    R.layout.layout_widget_wooden_fish_22_kick_once
                }
            }
        )
        remoteViews.addView(R.id.flWoodenFishContainer, gifRemoteView)

        // Text
        val textRemoteView: RemoteViews = createRemoteViews(
            context, 
            when(getWidgetConfig().code) {
                // Both 42 codes share the 42 text layout; every other code uses the 22 one.
                WidgetType.Creativity_WoodenFish_42.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_text_once
                }
                else -> {
                    R.layout.layout_widget_wooden_fish_22_text_once
                }
            }
        )
        textRemoteView.setTextViewText(R.id.tvWoodenFishText, widgetConfig.clickText.text)
        textRemoteView.setTextColor(R.id.tvWoodenFishText, if (!widgetConfig.textColor.disable) widgetConfig.textColor.color else defaultWidgetConfig.textColor.color)
        remoteViews.addView(R.id.flWoodenFishTextContainer, textRemoteView)

        // Update widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }
}
