/*
 * Draws the finger-effect frame in GL: a full-screen background texture, then one sprite of the
 * element texture per trail point. onTouch adds points in clip space and onDrawFrame reads them,
 * both under the trail's lock. The shader, meshes and textures are made in onSurfaceCreated; until
 * then onDrawFrame only clears the screen. Whether the context is an activity decides which static
 * and live image paths are loaded.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The magic (finger effect) wallpaper: the static picture, with the chosen element drawn along the finger's
 * trail, fading out. An activity context draws the preview; the wallpaper service draws what was set.
 */
class MagicRenderer(private val context: Context) : GLSurfaceView.Renderer {
    private val showType = if (context is Activity) ShowType.preview else ShowType.setUp
    private val trail = ArrayList<TouchPoint>()
    private var width = 1
    private var height = 1
    private val matrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private var background: BackgroundMesh? = null
    private var shader: BackgroundShader? = null
    private var sprite: SpriteMesh? = null
    private var backgroundTexture = 0
    private var elementTexture = 0
    var isTouching = false
        private set

    /** Adds a point under the finger (screen pixels) to the trail. */
    fun onTouch(x: Float, y: Float) {
        isTouching = true
        synchronized(trail) {
            // Converts pixels to GL clip space. x=0 gives -1 and x=width gives 1, and y is
            // flipped, so y=0 gives 1. The third value is the trail's size when the point is
            // added.
            trail.add(TouchPoint(x / width * 2f - 1f, 1f - y / height * 2f, trail.size))
            // Keeps at most MAX_TRAIL points by dropping the oldest ones.
            while (trail.size > MAX_TRAIL) trail.removeAt(0)
        }
    }

    fun resetTouch() {
        isTouching = false
    }

    fun trailSize() = synchronized(trail) { trail.size }

    fun onResume() {
        synchronized(trail) { trail.clear() }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        shader = BackgroundShader(context)
        background = BackgroundMesh()
        sprite = SpriteMesh()
        backgroundTexture = TextureLoader.loadTexture(WallpaperPathManager.getStaticPath(showType))
        elementTexture = TextureLoader.loadTexture(WallpaperPathManager.getLivePath(showType))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Clamped to 1 so that onTouch never divides by zero.
        this.width = maxOf(1, width)
        this.height = maxOf(1, height)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val program = shader ?: return
        program.useProgram()
        program.setUniforms(matrix, backgroundTexture)
        background?.bindShader(program)
        background?.draw()
        // With the finger lifted, each frame drops the oldest point, so the trail shrinks by one
        // per frame until it is empty. Drawing a copy keeps the lock short.
        val points = synchronized(trail) {
            if (!isTouching && trail.isNotEmpty()) trail.removeAt(0)
            ArrayList(trail)
        }
        program.setUniforms(matrix, elementTexture)
        for (p in points) {
            sprite?.setBall(p)
            sprite?.attachShader(program)
            sprite?.drawSprite()
        }
    }

    companion object {
        const val MAX_TRAIL = 30
    }
}
