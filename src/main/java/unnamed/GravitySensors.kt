package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener

/** Which tilt sensors the device has. */
class SensorChecker(private val sensorManager: SensorManager?) {
    fun hasGyroscope() = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
    fun hasAccelerometer() = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
}

/** Tilt from the gyroscope: integrates the rotation rate, clamped to -1..1. */
class GyroSensorListener(sensorManager: SensorManager, context: Context) :
    MySensorEventListener(sensorManager, Sensor.TYPE_GYROSCOPE) {
    override fun onValues(values: FloatArray) {
        tiltX = (tiltX + values[1] * 0.02f).coerceIn(-1f, 1f)
        tiltY = (tiltY + values[0] * 0.02f).coerceIn(-1f, 1f)
    }
}

/** Tilt from the accelerometer: gravity's x/y share. */
class AccelerometerSensorListener(sensorManager: SensorManager, context: Context) :
    MySensorEventListener(sensorManager, Sensor.TYPE_ACCELEROMETER) {
    override fun onValues(values: FloatArray) {
        tiltX = (-values[0] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
        tiltY = ((values[1] - SensorManager.GRAVITY_EARTH * 0.7f) / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
    }
}

/** The gravity preview's redraw pace. */
object FrameRateConfig {
    var fps = 30
    fun getFrameCost(): Long = 1000L / fps
}
