/*
 * Drives a home-screen widget that mirrors the air-conditioner state held by
 * AirConditionerWidgetManager. render stores the context and draws the current state, and later
 * AirConditionerWidgetState events redraw through the same renderWidget path. That path draws an
 * AirConditionerControlView off screen into a bitmap and pushes RemoteViews whose buttons
 * broadcast to AppWidget22Provider. Those broadcasts come back through handleIntent, which checks
 * the widget id and calls the matching manager action. render must run first: until then the
 * stored context is null and renderWidget does nothing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidget(widgetId: Int, config: WidgetConfig) :
    WidgetAdapter(widgetId, config) {

    /**
     * Set by render and reused by later redraws and click intents; null until render has run.
     */
    private var context: Context? = null

    /**
     * Runs on the main thread and redraws with the posted state rather than reloading it; EventBus
     * delivers only while this instance is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(state: AirConditionerWidgetState) {
        renderWidget(state)
    }

    companion object {
        /**
         * Action on every button broadcast; the extra under actionExtraKey then names the pressed
         * button and is matched against the action constants below.
         */
        @JvmField val clickAction = "".decode()
        @JvmField val actionExtraKey = "".decode()
        @JvmField val stateAction = "".decode()
        @JvmField val modeAction = "".decode()
        @JvmField val speedAction = "".decode()
        @JvmField val addAction = "".decode()
        @JvmField val reduceAction = "".decode()
        @JvmField val sweepAction = "".decode()
    }

    override fun render(
        context: Context,
        widgetManager: AppWidgetManager,
        request: WidgetRequest,
        config: WidgetConfig
    ) {
        this.context = context
        val state = AirConditionerWidgetManager.lazyInstance.loadState()
        renderWidget(state)
    }

    /**
     * The view id doubles as the PendingIntent request code, so each button gets its own
     * PendingIntent; FLAG_UPDATE_CURRENT lets a redraw replace the extras of an existing one.
     */
    private fun bindClickAction(remoteViews: RemoteViews, id: Int, action: String) {
        val intent = Intent(context, AppWidget22Provider::class.java)
        intent.putExtra("".decode(), getWidgetId())
        intent.putExtra(actionExtraKey, action)
        intent.action = clickAction
        remoteViews.setOnClickPendingIntent(
            id,
            PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Ignores broadcasts whose id extra differs from this widget's id (a missing extra reads as
     * -1) or whose action is not clickAction; a missing action name returns early and an unknown
     * one is ignored.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        if (intent.getIntExtra("".decode(), -1) != getWidgetId()) {
            return
        }
        if (intent.action == clickAction) {
            when (intent.getStringExtra(actionExtraKey) ?: return) {
                stateAction -> {
                    AirConditionerWidgetManager.lazyInstance.togglePower()
                    // Runs after the toggle, so it sees the new power state and plays an effect
                    // only when the toggle switched the power on.
                    playEffectIfOn(context)
                }
                modeAction -> AirConditionerWidgetManager.lazyInstance.switchMode()
                speedAction -> AirConditionerWidgetManager.lazyInstance.cycleWindSpeed()
                addAction -> AirConditionerWidgetManager.lazyInstance.raiseTemperature()
                reduceAction -> AirConditionerWidgetManager.lazyInstance.lowerTemperature()
                sweepAction -> AirConditionerWidgetManager.lazyInstance.toggleWindDirection()
                else -> {}
            }
        }
    }

    /**
     * Needs the power on and at least one stored Creativity_AirConditioner_42 widget whose
     * AirConditionerConfig has effect set; the first match is enough. Mode 1 picks Cold, so mode 1
     * shows Cold while mode 2 or any other mode shows Hot.
     */
    private fun playEffectIfOn(context: Context) {
        val state = AirConditionerWidgetManager.lazyInstance.loadState()
        if (!state.state) {
            return
        }
        val matchedConfig = AppWidgetDatabase.database.getWidgetDao()
            .listByCode(WidgetType.Creativity_AirConditioner_42.code)
            .firstOrNull { config ->
                config.getConfig(AirConditionerConfig::class.java)?.effect == true
            } ?: return
        val matchedEffect = if (state.mode == 1) {
            SpecialEffects.Cold.effectName
        } else {
            SpecialEffects.Hot.effectName
        }
        DesktopOverlayManager.showEffect(context, matchedEffect)
    }

    private fun renderWidget(state: AirConditionerWidgetState) {
        val context = context ?: return
        val previewView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        // Falls back to a default config built for this widget's code when none is stored.
        val creativityConfig =
            getWidgetConfig().getConfig(CreativityConfig::class.java) ?:
            CreativityConfig.createDefault(getWidgetConfig().code)
        previewView.findViewById<AirConditionerControlView>(R.id.controlView).let {
            it.bindState(state)
            it.applyBackground(creativityConfig.backgroundColor)
            it.setBackgroundAlpha(creativityConfig.alpha)
        }
        // The preview is never attached to the screen; it only becomes the background bitmap, and
        // the buttons lie over it as separate click targets.
        val input =
            createRemoteViews(context, R.layout.view_widget_creativity_air_conditioner_control_input)
        input.setImageViewBitmap(
            R.id.bg,
            WidgetBitmapHelper.renderWidgetBitmap(previewView, getWidgetConfig())
        )
        bindClickAction(input, R.id.ivState, stateAction)
        bindClickAction(input, R.id.ivMode, modeAction)
        bindClickAction(input, R.id.ivAdd, addAction)
        bindClickAction(input, R.id.ivReduce, reduceAction)
        bindClickAction(input, R.id.ivSpeed, speedAction)
        bindClickAction(input, R.id.ivSweep, sweepAction)
        // Taps outside the buttons open WidgetTransitAct; request code widgetId + 1000 gives each
        // widget id its own activity PendingIntent.
        val intent = WidgetTransitAct.createIntent(context, getWidgetId(), getWidgetConfig())
        input.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                getWidgetId() + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        AppWidgetManager.getInstance(context).updateAppWidget(getWidgetId(), input)
    }
}
