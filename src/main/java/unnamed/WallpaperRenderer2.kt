/*
 * Renders a live camera preview through OpenGL: an external OES texture is created on the GL
 * thread, wrapped in a SurfaceTexture and handed to CameraPreviewManager, whose new frames trigger
 * a render request. Each frame latches the newest camera image into the texture and lets the
 * drawer draw it. The MVP matrix is rebuilt from the preview size and the surface size, then
 * rotated 270 degrees, whenever either changes. Setup depends on GLSurfaceView calling
 * onSurfaceCreated before onSurfaceChanged and onDrawFrame.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** 动态壁纸渲染器类，实现GLSurfaceView的Renderer接口 */
class WallpaperRenderer2(
    val context: Context,
    val glView: GLSurfaceView?
) : GLSurfaceView.Renderer {
    // 表面纹理（绑定到外部纹理）
    private var surfaceTexture: SurfaceTexture? = null

    // 屏幕尺寸
    private var screenWidth = 0
    private var screenHeight = 0

    // 场景绘制器（核心渲染逻辑）
    private var drawer: SceneDrawer?

    // MVP矩阵（模型-视图-投影）
    private val mvpModelMatrix = FloatArray(16)

    // 相机配置管理器
    private var myConfigurator: CameraPreviewManager

    // 纹理尺寸（用于矩阵适配）
    private var textureWidth = 0
    private var textureHeight = 0


    init {
        // 初始化相机配置器
        this.myConfigurator = CameraPreviewManager()
        // 初始化场景绘制器
        this.drawer = ImageRenderer(context)
    }

    /** 创建OpenGL纹理并配置参数 */
    private fun createTexture(): Int {
        // One-element array because glGenTextures writes the generated names into an array at the
        // given offset.
        val textures = IntArray(1)
        // 生成纹理ID（外部纹理，用于相机/视频流）
        GLES20.glGenTextures(1, textures, 0)
        val textureId = textures[0]
        // 绑定外部纹理目标
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        // 设置纹理过滤模式（线性插值，提升画面平滑度）
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        // 设置纹理边界模式（超出范围时使用边缘像素填充）
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE)

        return textureId // 返回生成的纹理ID
    }

    /** 更新MVP矩阵 以适配视频流画面与屏幕尺寸 */
    private fun updateMatrix() {
        // 按纹理尺寸与屏幕尺寸设置矩阵
        MatrixUtils.setupMatrix(this.mvpModelMatrix,
            this.textureWidth, this.textureHeight,
            this.screenWidth, this.screenHeight)
        // 旋转270°
        MatrixUtils.rotate(this.mvpModelMatrix, 270f)
        // 通知场景绘制器更新MVP矩阵
        this.drawer!!.updateMvpMatrix(this.mvpModelMatrix)
    }

    /** 释放相机资源 */
    fun reloadSurface() {
        // Only releases the camera; nothing here reopens it until onSurfaceCreated runs again.
        myConfigurator.release()
    }

    /** 每帧绘制时调用 */
    override fun onDrawFrame(gl: GL10?) {
        // 更新表面纹理数据
        surfaceTexture?.updateTexImage()
        // 执行场景绘制
        drawer!!.draw()
    }

    /** 表面尺寸变化时调用（如屏幕旋转） */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Stored before updateMatrix because setupMatrix reads these fields; the matrix built
        // earlier in onSurfaceCreated used the previous screen size, initially 0.
        this.screenWidth = width
        this.screenHeight = height
        // 更新MVP矩阵以适配新尺寸
        updateMatrix()
        // 设置OpenGL视口范围
        GLES20.glViewport(0, 0, width, height)
    }

    /** OpenGL表面首次创建时调用（初始化资源） */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // 创建纹理并初始化表面纹理
        val newTextureId = createTexture()
        surfaceTexture = SurfaceTexture(newTextureId)

        // 初始化场景绘制器
        drawer!!.create()
        drawer!!.setTextureId(newTextureId)

        // 打开相机并初始化矩阵
        myConfigurator.openCamera()
        // This first pass still uses the old texture size; the pass after the preview size is read
        // replaces it.
        updateMatrix()

        // 获取相机预览分辨率并更新纹理尺寸
        val preSize: Point? = myConfigurator.previewSizePoint
        // With no preview size the texture dimensions keep their previous values, which are 0 on
        // first creation.
        if (preSize != null) {
            this.textureWidth = preSize.x
            this.textureHeight = preSize.y
        }

        // 再次更新矩阵（适配最终分辨率）
        updateMatrix()

        // 将表面纹理设置给相机
        myConfigurator.setPreviewTexture(surfaceTexture)
        // 设置帧可用回调（有新帧时触发渲染）
        surfaceTexture?.setOnFrameAvailableListener {
            // Called when the camera delivers a frame; if glView is null no redraw is requested.
            glView?.requestRender() // 通知视图重绘
        }

        // 启动相机预览
        myConfigurator.startPreview()
    }
}
