/*
 * Registers for the default sensor of the given type at game rate and passes each reading's values
 * to the subclass's onValues, which sets tiltX and tiltY. The tilt fields are volatile, so writes
 * from the sensor callback are seen by a reader on another thread.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** Turns one sensor into the tilt (x, y in -1..1) that the gravity renderer shifts its layers by. */
abstract class MySensorEventListener(protected val sensorManager: SensorManager, private val sensorType: Int) : SensorEventListener {
    @Volatile var tiltX = 0f
        protected set
    @Volatile var tiltY = 0f
        protected set

    fun start() {
        // On a device without this sensor nothing is registered and the tilt stays at 0.
        sensorManager.getDefaultSensor(sensorType)?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }
    }

    fun unregister() = sensorManager.unregisterListener(this)

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) = onValues(event.values)

    abstract fun onValues(values: FloatArray)
}
