/*
 * Listens to the step-counter sensor for as long as the service lives: onCreate registers and
 * onDestroy unregisters. Each reading is passed to StepCounter as an Int. A DeviceStatusEvent
 * tagged STEP is then posted on the default EventBus so that subscribers can refresh. The service
 * cannot be bound, so it runs only when started.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusEvent
import unnamed.StepCounter

/** Counts steps for the step widgets while one is placed: step-sensor values go to StepCounter, widgets redraw. */
class StepService : Service(), SensorEventListener {
    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        sensorManager = getSystemService(SENSOR_SERVICE) as? SensorManager
        // Devices without a step counter return null here, so no listener is registered and the
        // service stays idle.
        sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // TYPE_STEP_COUNTER delivers a float in values[0], counting steps since the last reboot;
        // it is truncated to Int before StepCounter sees it.
        StepCounter.onSensorValue(event.values[0].toInt())
        EventBus.getDefault().post(DeviceStatusEvent(listOf(STEP)))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        // Without unregistering, the sensor manager would keep delivering readings to the
        // destroyed service.
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * Returning null makes binding fail; callers must use startService.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val STEP = "step"
    }
}
