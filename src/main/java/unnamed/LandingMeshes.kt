/*
 * Shader and quad meshes for the landing scene. BackgroundShader looks up its matrix, texture and
 * attribute locations once, and setUniforms loads a matrix and binds a texture to unit 0. A
 * QuadMesh keeps four interleaved vertices in a buffer, and bindShader points the shader's
 * position and texture-coordinate attributes into that buffer before draw(). SpriteMesh moves its
 * vertices around a ball and builds a new buffer, which gets attribute bindings only when
 * bindShader runs after it.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.strawberry.cmbz.R

/** Textured-quad shader of the landing scene (R.raw.vu / R.raw.hk): background and sprites. */
open class BackgroundShader(context: Context) : ShaderProgram(context, R.raw.vu, R.raw.hk) {
    private val matrixLocation = GLES20.glGetUniformLocation(program, matrixUniformName)
    private val textureLocation = GLES20.glGetUniformLocation(program, textureUnitName)
    val positionLocation = GLES20.glGetAttribLocation(program, attribName)
    val textureCoordLocation = GLES20.glGetAttribLocation(program, textureCoordName)

    fun setUniforms(matrix: FloatArray, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler reads unit 0, the unit made active above.
        GLES20.glUniform1i(textureLocation, 0)
    }
}

class SpriteShader(context: Context) : BackgroundShader(context) {
    fun bindUniforms(matrix: FloatArray, textureId: Int) = setUniforms(matrix, textureId)
}

/** A textured quad (x, y, s, t per vertex) drawn as a triangle strip. */
open class QuadMesh(halfWidth: Float, halfHeight: Float) {
    /**
     * Corner order is bottom-left, bottom-right, top-left, top-right, which a four-vertex triangle
     * strip turns into two triangles covering the quad.
     */
    protected val data = floatArrayOf(
        -halfWidth, -halfHeight, 0f, 1f,
        halfWidth, -halfHeight, 1f, 1f,
        -halfWidth, halfHeight, 0f, 0f,
        halfWidth, halfHeight, 1f, 0f
    )
    private var buffer = VertexBuffer(data)
    private var shader: BackgroundShader? = null

    protected fun update() { buffer = VertexBuffer(data) }

    fun bindShader(shader: BackgroundShader) {
        this.shader = shader
        // The stride is 16 bytes, four floats of 4 bytes each; position starts at float 0 and
        // texture coordinates at float 2.
        buffer.bindAttribute(0, shader.positionLocation, 2, 16)
        buffer.bindAttribute(2, shader.textureCoordLocation, 2, 16)
    }

    fun draw() = GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
}

/** The full-screen background picture. */
class BackgroundMesh : QuadMesh(1f, 1.8f)

/** One falling element, a small quad moved to its ball's position. */
class SpriteMesh : QuadMesh(SIZE, SIZE) {
    fun setBall(ball: TouchPoint) {
        for (i in 0 until 4) {
            // Even corners lie left and corners 0 and 1 lie at the bottom; a ball at (0.2, 1.0)
            // gives corner 0 at (0.08, 0.88) and corner 3 at (0.32, 1.12). Texture coordinates
            // stay unchanged.
            data[i * 4] = ball.posX + (if (i % 2 == 0) -SIZE else SIZE)
            data[i * 4 + 1] = ball.posY + (if (i < 2) -SIZE else SIZE)
        }
        update()
    }

    fun attachShader(shader: BackgroundShader) = bindShader(shader)

    fun drawSprite() = draw()

    companion object {
        const val SIZE = 0.12f
    }
}
