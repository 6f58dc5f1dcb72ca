/*
 * Emits three particles per call, each heading in a random direction with a random speed in [0.5,
 * 1) and stamped with the seconds elapsed since startTime.
 */
package unnamed

import android.graphics.Color
import android.opengl.Matrix
import java.util.Random

class ColorParticleEmitter {
    private val random = Random()
    private val R = FloatArray(16)
    /**
     * The w component of 1 makes this a homogeneous point, so the rotation matrix turns only x, y
     * and z.
     */
    private val axisArray = floatArrayOf(0f, 0f, 1f, 1f)
    private val resultVector = FloatArray(4)

    fun emitParticles(emitter: ParticleEmitter, type: ParticleSystem.ParticleType, startTime: Long) {
        for (i in 0 until 3) {
            // Nanoseconds become seconds, so 1_500_000_000 ns gives 1.5; this is read inside the
            // loop, so each particle gets its own time.
            val time = (System.nanoTime() - startTime).toFloat() / 1_000_000_000f
            // Rotating the unit z axis by a random rotation gives a random direction
            Matrix.setRotateEulerM(R, 0, random.nextFloat() * 360f, random.nextFloat() * 360f, random.nextFloat() * 360f)
            Matrix.multiplyMV(resultVector, 0, R, 0, axisArray, 0)

            // nextFloat is in [0, 1), so a draw of 0.4 gives 0.5 + 0.2 = 0.7.
            val magnitude = 0.5f + random.nextFloat() * 0.5f
            val particleVector = ParticleSystem.Vector3(
                    x = resultVector[0] * magnitude,
                    y = resultVector[1] * magnitude,
                    z = resultVector[2] * magnitude
            )

            emitter.emit(type, Color.parseColor(StringDecoder.decode("")), particleVector, time)
        }
    }
}
