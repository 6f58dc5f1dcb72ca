package unnamed

/** Projection matrix of the landing scene. */
object MatrixHelper {
    /** Perspective projection with the given vertical field of view (degrees). */
    fun setCameraLookAt(m: FloatArray, fovyDegrees: Float, aspect: Float, near: Float, far: Float) {
        val f = (1.0 / Math.tan(Math.toRadians(fovyDegrees / 2.0))).toFloat()
        m.fill(0f)
        m[0] = f / aspect
        m[5] = f
        m[10] = -((far + near) / (far - near))
        m[11] = -1f
        m[14] = -((2f * far * near) / (far - near))
    }
}
