/*
 * A live wallpaper service whose engine draws with WallpaperRenderer2, through a GLSurfaceView
 * subclass that renders into the engine's own surface. onSurfaceCreated builds the view and the
 * renderer. After that, visibility changes resume rendering or, when the wallpaper is hidden, call
 * reloadSurface on the renderer before pausing.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCodec
import unnamed.WallpaperRenderer2

class TransparentWallpaperService2 : WallpaperService() {

    override fun onCreate() {
        super.onCreate()
        Tag.logDebug(StringCodec.decode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.logDebug(StringCodec.decode(""))
        // Each call replaces the stored engine, so only the latest one is kept.
        mCameraWallpaperService = CameraEngine()
        return mCameraWallpaperService!!
    }

    private var mCameraWallpaperService: CameraEngine? = null

    inner class CameraEngine : Engine() {
        private var view: CameraeEngineView? = null
        private var cameraViewWrapper: WallpaperRenderer2? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)

            //初始化相机的surface相关
            view = CameraeEngineView(applicationContext)
            view!!.setEGLContextClientVersion(2)
            // The client version is set before setRenderer, as GLSurfaceView requires, and the
            // renderer receives the view itself as well as the context.
            cameraViewWrapper = WallpaperRenderer2(applicationContext, view)
            view!!.setRenderer(cameraViewWrapper)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // The super implementation is deliberately not called here.
            if (view == null || isPreview) {
                return
            }
            if (visible) {
                if (view != null) {
                    view!!.onResume()
                }
            } else {
                if (cameraViewWrapper != null) {
                    // reloadSurface runs before onPause, while the GL thread is still running.
                    cameraViewWrapper!!.reloadSurface()
                }
                if (view != null) {
                    view!!.onPause()
                }
            }
        }

        internal inner class CameraeEngineView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Handing back the engine's holder makes this view draw into the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
