/*
 * Draws the theme's image layers as textured quads, each shifted by the tilt read from the sensor
 * listener. onSurfaceCreated builds the shader, the mesh and one texture per layer. onDrawFrame
 * draws the textures in list order, and later layers get larger offsets. release unregisters the
 * sensor and deletes the textures.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The gravity (3D/4D tilt) renderer: draws the theme's layers back to front, each shifted by the device tilt,
 * the nearer layers more, which gives the depth.
 */
class GLRenderer(private val context: Context, private val theme: ThemeLoader.ThemeLoadCallback) : GLSurfaceView.Renderer {
    interface RendererCallback {
        fun resumeRender()
    }

    private var callback: RendererCallback? = null
    private var sensorListener: MySensorEventListener? = null
    private var shader: BackgroundShader? = null
    private var mesh: BackgroundMesh? = null
    private var textures = IntArray(0)
    private val matrix = FloatArray(16)

    fun setCallback(callback: RendererCallback?) { this.callback = callback }

    fun setSensorListener(listener: MySensorEventListener?) { sensorListener = listener }

    /** Horizontal/vertical offset of layer i for the current tilt. */
    fun layerOffset(i: Int): Pair<Float, Float> {
        // For example, layer 2 with tiltX 0.5 gets depth 0.12 and an x offset of 0.06. With no
        // sensor listener set, both offsets are 0.
        val depth = (i + 1) * 0.04f
        return Pair((sensorListener?.tiltX ?: 0f) * depth, (sensorListener?.tiltY ?: 0f) * depth)
    }

    fun release() {
        sensorListener?.unregister()
        // Deleting textures only takes effect on the GL thread while their context is current.
        if (textures.isNotEmpty()) GLES20.glDeleteTextures(textures.size, textures, 0)
        textures = IntArray(0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glEnable(GLES20.GL_BLEND)
        // This blend mode expects colours already multiplied by alpha. Upper layers then cover
        // lower ones where they are opaque.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        shader = BackgroundShader(context)
        mesh = BackgroundMesh()
        // Textures are loaded again each time the surface is created, since texture names from an
        // earlier context cannot be used in a new one.
        textures = theme.layers().map { TextureLoader.loadTexture(it.absolutePath) }.toIntArray()
        callback?.resumeRender()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        callback?.resumeRender()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Until onSurfaceCreated has built the shader, a frame is only cleared.
        val program = shader ?: return
        program.useProgram()
        textures.forEachIndexed { i, texture ->
            val (dx, dy) = layerOffset(i)
            Matrix.setIdentityM(matrix, 0)
            // scaleM comes before translateM, so the shift is applied in scaled units. For
            // example, dx 0.06 moves the layer by 0.066 horizontally, and dy is multiplied by
            // 1.1/1.8.
            Matrix.scaleM(matrix, 0, 1.1f, 1.1f / 1.8f, 1f)
            Matrix.translateM(matrix, 0, dx, dy, 0f)
            program.setUniforms(matrix, texture)
            mesh?.bindShader(program)
            mesh?.draw()
        }
    }
}
