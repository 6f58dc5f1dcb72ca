/*
 * A live wallpaper service that draws with a TouchWallpaperRenderer in DESKTOP_WALLPAPER mode,
 * through a GLSurfaceView that renders into the engine's own surface. onSurfaceCreated builds the
 * view and the renderer, so a touch event arriving before it would reach a null view. Down and
 * move events are copied and queued to the GL thread as renderer onTouch calls, up events become
 * onTouchRelease, and visibility changes pause or resume rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {

    /**
     * Only the most recently created engine is kept, because each onCreateEngine call overwrites
     * it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        val e = MagicEngine()
        engine = e
        return e
    }

    inner class MagicEngine : Engine() {
        private var surfaceView: TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext)
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // Other actions, such as cancel or secondary-pointer actions, are not forwarded.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // The event is copied because the queued block runs later on the GL thread, after
                // the framework may have reused the original; the copy is recycled once it has
                // been dispatched.
                val copy = MotionEvent.obtain(event)
                surfaceView!!.queueEvent { dispatchTouch(this@MagicEngine, copy); copy.recycle() }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { handleTouchUp(this@MagicEngine) }
            }
        }

        private fun handleTouchUp(engine: MagicEngine) {
            engine.renderer?.onTouchRelease()
        }

        private fun dispatchTouch(engine: MagicEngine, event: MotionEvent) {
            // Renderer errors are printed here instead of being thrown out of the queued block on
            // the GL thread.
            try {
                engine.renderer?.onTouch(event.x, event.y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class TouchSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context) {
            }

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
            }

            /**
             * Returning the engine's holder makes this view, which is never attached, render into
             * the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
