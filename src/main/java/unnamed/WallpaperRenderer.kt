/*
 * Renders a live wallpaper scene with OpenGL ES 2.0: a textured background quad and a set of balls
 * whose positions come from a physics world driven by the accelerometer. onSurfaceCreated sets up
 * blending, shaders, meshes, textures and the ball list, and looks up the accelerometer.
 * onSurfaceChanged then builds the projection matrices, sizes the physics world, creates a body
 * per ball and starts sensor updates. Each frame draws the background, steps the physics once and
 * draws every ball at its simulated position, while sensor callbacks feed gravity into that same
 * physics world.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView

import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * showType selects which background and element set LandingStats supplies, defaulting to
 * ShowType.setUp.
 */
class WallpaperRenderer(val context: Context, private val showType: ShowType = ShowType.setUp) : GLSurfaceView.Renderer,
    SensorEventListener {
    private var background: BackgroundMesh? = null
    private var backgroundSprite: BackgroundShader? = null
    private var sprite: SpriteShader? = null
    private var spriteBehaviour: SpriteMesh? = null
    private var physicsSimulator: PhysicsWorld = PhysicsWorld()
    private var backgroundTextureId: Int = 0
    /**
     * Holds only the z translation of -2.4 that initMayMatrix folds into mayPerspectiveMatrix.
     */
    private val mayTransMatrix: FloatArray? = FloatArray(16) // 视图矩阵
    /**
     * After onSurfaceChanged this includes the -2.4 z translation and is what the background is
     * drawn with.
     */
    private val mayPerspectiveMatrix: FloatArray = FloatArray(16) //投影矩阵
    /**
     * Texture ids keyed by material number, so balls sharing a material load its texture only
     * once.
     */
    private var spriteTextureMap = HashMap<String, Int>()
    private val spriteList = ArrayList<TouchPoint>()
    private val spriteModelMatrix = FloatArray(16)
    private val spriteMVPMatrix = FloatArray(16)
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private fun initB() {
        // Runs from onSurfaceCreated, where a GL context is current, since texture upload needs
        // one.
        backgroundTextureId =
            TextureLoader.loadTexture(LandingStats.getCommonAddress(showType))
    }

    private fun drawB() {
        backgroundSprite?.useProgram()
        backgroundSprite?.setUniforms(mayPerspectiveMatrix, backgroundTextureId)
        background?.bindShader(backgroundSprite!!)
        background?.draw()
    }

    /**
     * Z轴负方向为屏幕内。创建模型矩阵并保存到spriteModelMatrix变量
     * 投影矩阵 * 模型矩阵 = 最终矩阵。保存到spriteMVPMatrix变量
     */
    private fun initSpriteMatrix() {
        android.opengl.Matrix.setIdentityM(spriteModelMatrix, 0)
        // Z轴负方向为屏幕内
        android.opengl.Matrix.translateM(spriteModelMatrix, 0, 0f, -1.5f, -5f)

        android.opengl.Matrix.multiplyMM(
            spriteMVPMatrix, 0, mayPerspectiveMatrix, 0, spriteModelMatrix, 0
        )
    }

    private fun drawBall() {
        // The simulation advances once per frame before any ball reads its position, so all balls
        // in a frame show the same step.
        physicsSimulator.step()
        sprite?.useProgram()
        for (ball in spriteList) {
            // Copies the simulated position into the ball before the mesh is set up from it.
            physicsSimulator.updateBall(ball)
            spriteBehaviour?.setBall(ball)
            sprite?.bindUniforms(spriteMVPMatrix, ball.pointerId)
            spriteBehaviour?.attachShader(sprite!!)
            spriteBehaviour?.drawSprite()
        }
    }

    private fun initMayMatrix() {
        android.opengl.Matrix.setIdentityM(mayTransMatrix, 0)
        android.opengl.Matrix.translateM(mayTransMatrix, 0, 0f, 0f, -2.4f)
        // mayPerspectiveMatrix = mayPerspectiveMatrix * mayTransMatrix
        var temp = FloatArray(16)
        // A separate result array is used because multiplyMM gives undefined results when the
        // result overlaps an input; the product is then copied back over the projection matrix.
        android.opengl.Matrix.multiplyMM(
            temp, 0, mayPerspectiveMatrix, 0, mayTransMatrix, 0
        )
        System.arraycopy(temp, 0, mayPerspectiveMatrix, 0, 16)
    }

    private fun initBall() {
        spriteList.clear()
        spriteTextureMap.clear()
        val list = LandingStats.getElements(showType)
        list.forEach {
            // The material number as a string is the texture cache key.
            val key = "${it.getMaterialNo()}"
            if (!spriteTextureMap.containsKey(key)) {
                spriteTextureMap[key] =
                    TextureLoader.loadTexture(LandingStats.getMaterialAddress(key))
            }
            for (i in 0 until it.getCount()) {
                // The position index is the running ball count across all elements: if the first
                // element has count 3 its balls take indices 0 to 2 and the next element starts at
                // 3.
                val x = LandingStats.getSomePosition(spriteList.size)
                val y = LandingStats.getPositionY(spriteList.size)
                val textureId = spriteTextureMap[key]!!
                val ball = TouchPoint(x, y, textureId)
                spriteList.add(ball)
            }
        }
    }

    override fun onDrawFrame(unused: GL10?) {
        drawB()
        drawBall()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) {
            return
        }
        // Readings are scaled by 3.5 and x is flipped, so a reading of (2, 1) becomes gravity (-7,
        // 3.5).
        val x = event.values[0] * 3.5f
        val y = event.values[1] * 3.5f
        // Gravity is applied through each ball in turn; with no balls nothing is set.
        spriteList.forEach {
            physicsSimulator.setGravity(-x, y, it)
        }
    }

    override fun onSurfaceChanged(unused: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        val ratio = width.toFloat() / height
        MatrixHelper.setCameraLookAt(
            mayPerspectiveMatrix,
            45f,
            ratio,
            1f,
            10f
        )

        // Order matters: initSpriteMatrix reads the projection before initMayMatrix multiplies the
        // translation into it in place, so sprites and background end up with different view
        // offsets.
        initSpriteMatrix()
        initMayMatrix()
        // Sensor updates are stopped while bodies are rebuilt for the new size and resumed
        // afterwards, so setGravity does not run mid-rebuild; on the first call the listener is
        // not registered yet.
        sensorManager?.unregisterListener(this)
        physicsSimulator.setSize(width, height)
        spriteList.forEach {
            physicsSimulator.createBody(it)
        }
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(unused: GL10?, config: EGLConfig?) {
        physicsSimulator.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied-alpha blending: the source is added at full weight and the destination is
        // scaled by one minus source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        //init b
        background = BackgroundMesh()
        backgroundSprite = BackgroundShader(context)
        initB()
        //init ball
        sprite = SpriteShader(context)
        spriteBehaviour = SpriteMesh()
        initBall()

        // A null result leaves sensorManager and accelerometer null, and the safe calls in
        // onSurfaceChanged then skip registration.
        sensorManager = context.getSystemService(StringCodec.decode("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
