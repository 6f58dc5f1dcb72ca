/*
 * Drives the edit preview of the creativity air-conditioner widget, switching on store.code
 * between the 4x2 variant, shown as an AirConditionerView, and the control variant, whose
 * AirConditionerControlView is found by id. A single lazily loaded config object takes every edit
 * (background color, alpha, effect), and getDisplayName serializes it. On the 2x2 variant, presses
 * run through widgetState: each button asks AirConditionerWidgetManager for a new state built from
 * the current one, rebinds the control view, then stores the result. The setters and bindContent
 * read this.view directly, so they expect it to be in place when they are called.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * Most overrides compare store.code only with the 4x2 code, so any other code takes the
 * control-view path; bindContent is the exception and also checks the 2x2 code.
 */
class CreativityAirConditionerEditProvider(sg: WidgetConfig) : WidgetBaseView(sg) {

    // The 4x2 widget stores an AirConditionerConfig, the other sizes a plain CreativityConfig
    private val configLazy = lazy {
        // Runs once, on the first read of config; when no config is stored, it uses the default
        // built for the same code.
        if (store.code == WidgetType.Creativity_AirConditioner_42.code) {
            store.getConfig(AirConditionerConfig::class.java)
                ?: AirConditionerConfig.createDefault(store.code)
        } else {
            store.getConfig(CreativityConfig::class.java)
                ?: CreativityConfig.createDefault(store.code)
        }
    }
    /**
     * Every read returns the same object, so the setters below change it in place and later reads
     * see those changes. Since the getter is typed CreativityConfig, the 4x2 branch's
     * AirConditionerConfig must itself be a CreativityConfig.
     */
    private val config: CreativityConfig
        get() = configLazy.value

    /**
     * Only the 4x2 variant keeps the rounded flag, as effect on its AirConditionerConfig; for
     * other codes nothing is stored here beyond the super call.
     */
    override fun setRoundedEnabled(enabled: Boolean) {
        super.setRoundedEnabled(enabled)
        if (store.code == WidgetType.Creativity_AirConditioner_42.code) {
            if (config is AirConditionerConfig) {
                (config as AirConditionerConfig).effect = enabled
            }
        }
    }

    /**
     * Returns the JSON of the current config, so it reflects every edit applied so far through the
     * setters in this class.
     */
    override fun getDisplayName(): String =
        GsonUtils.toJson(config)

    /**
     * Chooses by the style argument, not by store.code: only the 4x2 code gets the full
     * air-conditioner preview layout, and any other value gets the control preview layout.
     */
    override fun resolveResourceId(style: String): Int {
        return if (style == WidgetType.Creativity_AirConditioner_42.code) {
            R.layout.view_widget_creativity_air_conditioner_preview
        } else {
            R.layout.view_widget_creativity_air_conditioner_control_preview
        }
    }

    override fun setCornerRadius(radiusPx: Int) {
        super.setCornerRadius(radiusPx)
        // The radius value is recorded as config.alpha and passed on as the background alpha, so
        // getEditConfigs later offers it as the Alpha entry.
        config.alpha = radiusPx
        // A 4x2 widget whose view is not an AirConditionerView falls to the else branch and is
        // looked up by the controlView id, like the control variant.
        if (store.code == WidgetType.Creativity_AirConditioner_42.code && this.view is AirConditionerView) {
            (this.view as AirConditionerView).setBackgroundAlpha(radiusPx)
        } else {
            view.findViewById<AirConditionerControlView>(R.id.controlView).setBackgroundAlpha(radiusPx)
        }
    }

    /**
     * Preview-only air-conditioner state that starts from the default and is replaced after each
     * accepted button press; nothing here writes it into config.
     */
    private var widgetState: AirConditionerWidgetState = AirConditionerWidgetState()

    /**
     * Codes other than the 4x2 and 2x2 variants leave the view untouched.
     */
    override fun bindContent(context: Context) {
        if (store.code == WidgetType.Creativity_AirConditioner_42.code) {
            if (this.view is AirConditionerView) {
                (this.view as AirConditionerView).let {
                    it.updateState(widgetState)
                    it.updateBackground(config.backgroundColor)
                    it.setBackgroundAlpha(config.alpha)
                    it.inflateColdSweep()
                }
            }
        } else if (store.code == WidgetType.Creativity_AirConditioner_22.code) {
            view.findViewById<AirConditionerControlView>(R.id.controlView).let { controlView ->
                controlView.bindState(widgetState)
                controlView.applyBackground(config.backgroundColor)
                controlView.setBackgroundAlpha(config.alpha)
                // The buttons are looked up inside rootView; because of the safe calls, a button
                // missing from the layout is simply left without a listener.
                val rootView = view.findViewById<FrameLayout>(com.strawberry.cmbz.R.id.rootView)
                rootView.findViewById<ImageView>(R.id.ivState)?.let {
                    it.setOnClickListener {
                        // Flipping power always yields a state, so this handler has no early
                        // return. It binds the new state before storing it, and the next press
                        // builds on that state.
                        val newState =
                            AirConditionerWidgetManager.lazyInstance.computeFlippedPower(
                                widgetState
                            )
                        controlView.bindState(newState)
                        widgetState = newState
                    }
                }
                rootView.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivMode)?.let {
                    it.setOnClickListener {
                        // A null result from the manager makes the press do nothing: the view is
                        // not rebound and widgetState stays as it was. The buttons below follow
                        // the same rule.
                        val newState =
                            AirConditionerWidgetManager.lazyInstance.computeSwitchedMode(widgetState)
                                ?: return@setOnClickListener
                        controlView.bindState(newState)
                        widgetState = newState
                    }
                }
                rootView.findViewById<ImageView>(R.id.ivAdd)?.let {
                    it.setOnClickListener {
                        val newState =
                            AirConditionerWidgetManager.lazyInstance.computeRaisedTemperature(
                                widgetState
                            )
                                ?: return@setOnClickListener
                        controlView.bindState(newState)
                        widgetState = newState
                    }
                }
                rootView.findViewById<ImageView>(R.id.ivReduce)?.let {
                    it.setOnClickListener {
                        val newState =
                            AirConditionerWidgetManager.lazyInstance.computeLoweredTemperature(
                                widgetState
                            )
                                ?: return@setOnClickListener
                        controlView.bindState(newState)
                        widgetState = newState
                    }
                }
                rootView.findViewById<ImageView>(R.id.ivSpeed)?.let {
                    it.setOnClickListener {
                        val newState =
                            AirConditionerWidgetManager.lazyInstance.computeCycledWindSpeed(
                                widgetState
                            )
                                ?: return@setOnClickListener
                        controlView.bindState(newState)
                        widgetState = newState
                    }
                }
                rootView.findViewById<ImageView>(R.id.ivSweep)?.let {
                    it.setOnClickListener {
                        val newState =
                            AirConditionerWidgetManager.lazyInstance.computeToggledWindDirection(
                                widgetState
                            ) ?: return@setOnClickListener
                        controlView.bindState(newState)
                        widgetState = newState
                    }
                }
            }
        }
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        super.setBackgroundColorChooser(choose)
        // The chosen color is saved in config before the view is updated, so getDisplayName and
        // getEditConfigs pick it up for either variant.
        config.backgroundColor = choose
        if (store.code == WidgetType.Creativity_AirConditioner_42.code && this.view is AirConditionerView) {
            (this.view as AirConditionerView).updateBackground(choose)
        } else {
            view.findViewById<AirConditionerControlView>(R.id.controlView)
                .applyBackground(choose)
        }
    }

    override fun onDataEmpty() {
        super.onDataEmpty()
        // Reports an event only for the 4x2 variant, and only when its config is an
        // AirConditionerConfig, so that an effect value exists.
        if (store.code == WidgetType.Creativity_AirConditioner_42.code) {
            val hasEffect = (config as? AirConditionerConfig)?.effect
            if (hasEffect != null) {
                // param1 is chosen by the effect flag and is sent as the STest4 parameter; STest26
                // falls back to an empty name when activityInfo or its weak activity reference is
                // gone.
                val param1 = StringCodec.decode(if (hasEffect) {
                    ""
                } else {
                    ""
                })

                // Report the current effect setting together with the detail page's entry data
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        STest1 = StringCodec.decode(""),
                        STest2 = StringCodec.decode(""),
                        STest3 = StringCodec.decode(""),
                        STest4 = param1,
                        STest25 = WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                        STest26 = WidgetDetailAct.activityInfo?.weakAct?.get()
                            ?.let { it.fetchName() } ?: "",
                        STest30 = store.code,
                    )
                )
            }
        }
    }

    /**
     * Both variants offer the same three entries in the same order and differ only in the
     * AirConditioner entry. For the 4x2 variant it carries false and the current effect, which is
     * false when the config is not an AirConditionerConfig. For any other code it carries true and
     * false.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return if (store.code == WidgetType.Creativity_AirConditioner_42.code) {
            listOf(
                EditConfig.AirConditioner(false, (config as? AirConditionerConfig)?.effect == true),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
        } else {
            listOf(
                EditConfig.AirConditioner(true, false),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
        }
    }
}
