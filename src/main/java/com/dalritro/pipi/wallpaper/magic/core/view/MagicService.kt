/*
 * Runs an OpenGL ES 2.0 renderer as a live wallpaper and passes touch input to it. When its
 * surface is created, each engine builds a MagicRenderer and a GLSurfaceView subclass whose
 * getHolder returns the engine's own surface holder, so GL draws straight onto the wallpaper.
 * Touch and visibility callbacks reach the renderer only through that view: touches are queued
 * onto the GL thread, and visibility changes pause or resume it.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import java.util.LinkedHashMap
import unnamed.MagicRenderer

open class MagicService : WallpaperService() {

    /**
     * Holds only the most recently created engine, because each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine as MagicEngine
    }

    inner class MagicEngine : Engine() {

        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer? = null


        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)
            // The client version must be set before setRenderer, which starts the GL thread with
            // this configuration.
            surfaceView!!.setEGLContextClientVersion(2)

            surfaceView!!.setRenderer(renderer)

        }

        /**
         * Requires onSurfaceCreated to have run first, since surfaceView is dereferenced with !!.
         */
        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // Copies the coordinates now because the queued lambda runs later on the GL
                // thread.
                val x = event.x
                val y = event.y
                surfaceView!!.queueEvent { renderer?.onTouch(x, y) }
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Only ACTION_UP clears the touch; other actions, such as cancel, leave the last
                // position in place.
                surfaceView!!.queueEvent { renderer?.resetTouch() }
            }

        }

        /**
         * Before a surface exists, surfaceView is null and the safe calls do nothing.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }

        }

        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            @JvmField
            var viewCache: MutableMap<Int, View> = LinkedHashMap()


            // Render onto the wallpaper engine's surface instead of a surface of its own
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder

            }

            /**
             * Checks the cache first and falls back to findViewById. Only non-null results are
             * stored, so a missing id is searched again on every call.
             */
            fun findCachedView(resId: Int): View? {
                var view = viewCache[resId]
                if (view == null) {
                    view = findViewById<View>(resId)
                    if (null == view) {
                        return null
                    }
                    viewCache[resId] = view
                }
                return view
            }

            fun clearCache() {
                viewCache.clear()
            }

        }
    }
}
