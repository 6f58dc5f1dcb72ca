/*
 * Holds vertex floats in a direct, native-order buffer OpenGL ES can read; callers overwrite a
 * span or bind an attribute at an offset. Both methods move the shared position, then reset it to
 * zero.
 */
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VertexBuffer(vertexData: FloatArray) {
    private val buffer: FloatBuffer?

    init {
        // 4 bytes per float
        buffer = ByteBuffer.allocateDirect(vertexData.size * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer()
            .put(vertexData)
    }

    fun writeRange(data: FloatArray?, offset: Int, length: Int) {
        buffer!!.position(offset)
        // offset indexes both data and buffer, so floats land at the same index they came from.
        buffer.put(data!!, offset, length)
        buffer.position(0)
    }

    fun bindAttribute(offset: Int, location: Int, size: Int, stride: Int) {
        buffer!!.position(offset)
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, buffer)
        GLES20.glEnableVertexAttribArray(location)
        buffer.position(0)
    }
}
