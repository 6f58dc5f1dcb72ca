/*
 * GL renderer that draws a background picture and then a cover picture over it, the cover shifted
 * along y by reveal. onTouch and the release calls come in from outside, while onDrawFrame runs on
 * the GL thread, steps the return animation and draws; reveal and animating are volatile because
 * both sides use them. Type picks the bean: the flow's current bean for preview, its set bean
 * otherwise. Textures are loaded when the surface is created and freed by release.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import unnamed.BackgroundMesh
import unnamed.BackgroundShader
import unnamed.SetFlowHelper
import unnamed.TextureLoader
import java.io.File
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Touch wallpaper: the cover picture lies over the background; moving a finger slides the cover away
 * (by the distance moved), letting go animates it back.
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    /**
     * Read again on every use, so a bean change in SetFlowHelper shows up at once; the textures,
     * though, come from the bean that was current at surface creation.
     */
    private val bean get() = if (type == Type.PREVIEW) SetFlowHelper.currentBean() else SetFlowHelper.setBean()
    /**
     * NaN means there is no previous touch point, so the next onTouch only records a position.
     */
    private var lastX = Float.NaN
    private var lastY = Float.NaN
    /**
     * Surface width in pixels, at least 1, used to turn finger travel into reveal.
     */
    private var width = 1f
    /** How far the cover is slid away, 0 (covering) .. 1 (gone). */
    @Volatile var reveal = 0f
        private set
    @Volatile var animating = false
        private set
    private var shader: BackgroundShader? = null
    private var mesh: BackgroundMesh? = null
    private var coverTexture = 0
    private var backgroundTexture = 0
    private val matrix = FloatArray(16)

    /** Both pictures are on disk. */
    fun isLoaded(): Boolean {
        val b = bean ?: return false
        return File(SetFlowHelper.coverPath(b)).exists() && File(SetFlowHelper.backgroundPath(b)).exists()
    }

    /** Shows the finger hint animation in the container. */
    fun showGuide(container: ViewGroup) {
        container.removeAllViews()
        container.addView(LottieAnimationView(container.context).apply { repeatCount = LottieDrawable.INFINITE })
    }

    fun onTouch(x: Float, y: Float) {
        animating = false
        // Adds the straight-line distance moved as a fraction of the width, e.g. a 54 px move on a
        // 1080 px surface adds 0.05; direction is ignored and the result stays within 0..1.
        if (!lastX.isNaN()) reveal = (reveal + Math.hypot((x - lastX).toDouble(), (y - lastY).toDouble()).toFloat() / width).coerceIn(0f, 1f)
        lastX = x
        lastY = y
    }

    fun onTouchRelease() = startAnimation()

    fun startAnimation() {
        lastX = Float.NaN
        lastY = Float.NaN
        animating = true
    }

    /** One animation step back towards the covered state. */
    fun stepAnimation() {
        if (!animating) return
        // At 0.05 per frame, a full reveal of 1 returns to 0 in 20 frames.
        reveal = (reveal - 0.05f).coerceAtLeast(0f)
        if (reveal == 0f) animating = false
    }

    fun reset() {
        reveal = 0f
        animating = false
        // lastY is left as it is; with lastX NaN, the next onTouch does not use it.
        lastX = Float.NaN
    }

    fun release() {
        // Both textures are deleted together, keyed on the cover's id.
        if (coverTexture != 0) GLES20.glDeleteTextures(2, intArrayOf(coverTexture, backgroundTexture), 0)
        coverTexture = 0
        backgroundTexture = 0
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glEnable(GLES20.GL_BLEND)
        // Blending for premultiplied alpha, so the background shows through the transparent parts
        // of the cover.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        shader = BackgroundShader(context)
        mesh = BackgroundMesh()
        bean?.let {
            coverTexture = TextureLoader.loadTexture(SetFlowHelper.coverPath(it))
            backgroundTexture = TextureLoader.loadTexture(SetFlowHelper.backgroundPath(it))
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Kept at least 1 so that onTouch never divides by zero.
        this.width = maxOf(1, width).toFloat()
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // The animation advances once per drawn frame, so its speed follows the frame rate.
        stepAnimation()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Without a shader, that is before onSurfaceCreated, only the cleared frame shows.
        val program = shader ?: return
        program.useProgram()
        Matrix.setIdentityM(matrix, 0)
        // Both pictures are drawn with y shrunk by a factor of 1.8.
        Matrix.scaleM(matrix, 0, 1f, 1f / 1.8f, 1f)
        program.setUniforms(matrix, backgroundTexture)
        mesh?.bindShader(program)
        mesh?.draw()
        // The translation comes after the scale, so on screen the cover moves 3.6 * reveal / 1.8 =
        // 2 * reveal, e.g. 1.0 at reveal 0.5.
        Matrix.translateM(matrix, 0, 0f, reveal * 3.6f, 0f)
        program.setUniforms(matrix, coverTexture)
        mesh?.bindShader(program)
        mesh?.draw()
    }
}
