/*
 * GL ES 2 pieces for drawing a camera preview as a full-screen wallpaper. ImageRenderer implements
 * SceneDrawer over an external OES texture. MatrixUtils builds the centre-crop scale and an
 * optional rotation for its MVP matrix. PreviewSizeComparator and CameraConfig describe which
 * camera sizes are wanted. create() must run with a current GL context before draw(). setTextureId
 * and updateMvpMatrix may be called in between, and they change what the next draw shows and how.
 */
package unnamed

import android.content.Context
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Draws one frame of a scene with a texture and an MVP matrix. */
interface SceneDrawer {
    fun create()
    fun setTextureId(textureId: Int)
    fun updateMvpMatrix(matrix: FloatArray)
    fun draw()
}

/** Draws the camera's external (OES) texture full screen: the transparent wallpaper. */
class ImageRenderer(private val context: Context) : SceneDrawer {
    private var program = 0
    private var textureId = 0
    /**
     * The matrix starts as identity, so a draw before any updateMvpMatrix shows the quad unscaled.
     */
    private val mvp = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    /**
     * Holds four vertices of four floats each (x, y, s, t), drawn as a triangle strip covering
     * clip space from -1 to 1. It uses direct, native-order memory because glVertexAttribPointer
     * reads it from native code.
     */
    private val quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f))

    override fun create() {
        // If compilation or linking fails, program depends on what ShaderProgram returns, and
        // draw() uses it as is.
        program = ShaderProgram.link(
            ShaderProgram.compile(GLES20.GL_VERTEX_SHADER, VERTEX),
            ShaderProgram.compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT)
        )
    }

    override fun setTextureId(textureId: Int) { this.textureId = textureId }

    /**
     * Copies into the owned array instead of keeping the caller's array, so later changes to the
     * argument don't affect draws. The argument needs at least 16 floats.
     */
    override fun updateMvpMatrix(matrix: FloatArray) { System.arraycopy(matrix, 0, mvp, 0, 16) }

    /**
     * Returns a copy, so callers can't alter the matrix that draw() uses.
     */
    fun mvpMatrix(): FloatArray = mvp.copyOf()

    override fun draw() {
        GLES20.glUseProgram(program)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_Matrix"), 1, false, mvp, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        val pos = GLES20.glGetAttribLocation(program, "a_Position")
        val tex = GLES20.glGetAttribLocation(program, "a_TextureCoordinates")
        // The stride is 16 bytes (four floats). Buffer position 0 feeds x and y, and position 2
        // feeds s and t of the same vertex.
        quad.position(0)
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(pos)
        quad.position(2)
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(tex)
        // Four strip vertices make two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    companion object {
        private const val VERTEX = "uniform mat4 u_Matrix; attribute vec4 a_Position; attribute vec2 a_TextureCoordinates;" +
            " varying vec2 v_Tex; void main() { v_Tex = a_TextureCoordinates; gl_Position = u_Matrix * a_Position; }"
        private const val FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;" +
            " uniform samplerExternalOES u_TextureUnit; varying vec2 v_Tex; void main() { gl_FragColor = texture2D(u_TextureUnit, v_Tex); }"
    }
}

/** Matrices that fit a camera frame to the screen. */
object MatrixUtils {
    /** Scales so the frame (texture size) fills the screen without distortion (centre crop). */
    fun setupMatrix(m: FloatArray, textureWidth: Int, textureHeight: Int, screenWidth: Int, screenHeight: Int) {
        Matrix.setIdentityM(m, 0)
        // Any non-positive size leaves the identity, which avoids dividing by zero.
        if (textureWidth <= 0 || textureHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) return
        val textureRatio = textureWidth.toFloat() / textureHeight
        val screenRatio = screenWidth.toFloat() / screenHeight
        // The wider side is stretched so the frame overfills the screen. Example: a 1920x1080
        // frame (ratio 1.78) on a 1080x1920 screen (0.5625) scales x by about 3.16, so the height
        // fits and the sides are cropped.
        if (textureRatio > screenRatio) Matrix.scaleM(m, 0, textureRatio / screenRatio, 1f, 1f)
        else Matrix.scaleM(m, 0, 1f, screenRatio / textureRatio, 1f)
    }

    /**
     * Rotates by angle degrees about the z axis and composes the rotation into m in place.
     */
    fun rotate(m: FloatArray, angle: Float) = Matrix.rotateM(m, 0, angle, 0f, 0f, 1f)
}

/** Orders camera sizes by height, then width, smallest first. */
@Suppress("DEPRECATION")
class PreviewSizeComparator : Comparator<Camera.Size> {
    /**
     * Compares by height difference, and by width difference only when heights match, so a sorted
     * list runs from the smallest height up.
     */
    override fun compare(a: Camera.Size, b: Camera.Size): Int =
        if (a.height != b.height) a.height - b.height else a.width - b.width
}

/** Wanted camera sizes: minimum heights and aspect ratio. */
class CameraConfig {
    var previewMinHeight = 0
    var pictureMinHeight = 0
    var aspectRatio = 1f
}
