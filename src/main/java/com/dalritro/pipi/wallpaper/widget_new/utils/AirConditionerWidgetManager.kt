/*
 * Keeps a single air-conditioner widget state stored as JSON in SharedPreferences and applies user
 * actions to it. Each public action loads the stored state, builds a modified copy with the
 * matching compute function and, when the copy is non-null, saves it and posts it on the default
 * EventBus. All compute functions except power return null while the power flag is off, and
 * temperature changes also stop at 16 and 30. A null result skips both the save and the event. One
 * shared instance is reached through lazyInstance.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import unnamed.StringCodec

class AirConditionerWidgetManager private constructor() {


    private fun postEvent(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    /**
     * Writes before posting, so a subscriber that calls loadState when the event arrives reads the
     * new value.
     */
    private fun saveState(state: AirConditionerWidgetState) {
        val json = GsonUtils.toJson(state)
        SPUtils.getInstance().put(stateKey, json)
        postEvent(state)
    }

    fun computeSwitchedMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Any mode other than MODE_FIRST, unknown values included, becomes MODE_FIRST; MODE_FIRST
        // becomes MODE_SECOND.
        val nextMode = if (state.mode == MODE_FIRST) MODE_SECOND else MODE_FIRST
        return state.copy(mode = nextMode)
    }

    fun computeToggledWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        val nextDirection = if (state.windDirection == 1) 0 else 1
        return state.copy(windDirection = nextDirection)
    }

    fun togglePower() {
        val current = loadState()
        // Power has no guard, so this action always saves and posts, even when the unit is off.
        val newState = computeFlippedPower(current)
        saveState(newState)
    }

    fun raiseTemperature() {
        val current = loadState()
        val newState = computeRaisedTemperature(current) ?: return
        saveState(newState)
    }

    fun toggleWindDirection() {
        val current = loadState()
        val newState = computeToggledWindDirection(current) ?: return
        saveState(newState)
    }

    fun lowerTemperature() {
        val current = loadState()
        val newState = computeLoweredTemperature(current) ?: return
        saveState(newState)
    }

    fun loadState(): AirConditionerWidgetState {
        val json = SPUtils.getInstance().getString(stateKey, "")
        // With no stored JSON this returns the class's default state, which is not written back
        // until some action saves.
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
        }
    }

    fun computeFlippedPower(state: AirConditionerWidgetState): AirConditionerWidgetState {
        return state.copy(state = !state.state)
    }

    fun computeCycledWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Only exactly MAX_WIND_SPEED wraps: 3 becomes 1, 1 becomes 2, 2 becomes 3.
        val nextSpeed = if (state.windSpeed == MAX_WIND_SPEED) 1 else state.windSpeed + 1
        return state.copy(windSpeed = nextSpeed)
    }

    fun computeRaisedTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // At 30 the raise is refused rather than clamped; 29 becomes 30.
        if (state.temperature >= 30) return null
        return state.copy(temperature = state.temperature + 1)
    }

    fun switchMode() {
        val current = loadState()
        val newState = computeSwitchedMode(current) ?: return
        saveState(newState)
    }

    fun computeLoweredTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        if (state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }

    fun cycleWindSpeed() {
        val current = loadState()
        val newState = computeCycledWindSpeed(current) ?: return
        saveState(newState)
    }

    companion object {

        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
        const val MAX_WIND_SPEED = 3
        const val WIND_SPEED_LOW = 1
        const val WIND_SPEED_MEDIUM = 2
        private val stateKey: String = StringCodec.decode("")

        /**
         * Synchronized lazy initialization creates the instance once, on first access, even with
         * concurrent callers.
         */
        val lazyInstance: AirConditionerWidgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }
    }
}
