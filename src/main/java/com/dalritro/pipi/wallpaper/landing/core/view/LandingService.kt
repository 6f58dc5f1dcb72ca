/*
 * Runs a live wallpaper that draws with OpenGL ES 2 through a GLSurfaceView whose holder is the
 * engine's own surface. Each engine creates its renderer and surface view when its surface is
 * created. It then pauses or resumes GL rendering as the wallpaper's visibility changes.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import unnamed.WallpaperRenderer

class LandingService : WallpaperService() {
    /**
     * Only the most recent engine is kept; each onCreateEngine call replaces it.
     */
    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine : Engine() {
        private var renderer: WallpaperRenderer? = null
        private var surfaceView: LandingSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = WallpaperRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext)
            // The client version has to be set before setRenderer, which starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Before onSurfaceCreated, surfaceView is null, so the safe calls skip both branches.
            if (!visible) {
                surfaceView?.onPause()
            } else {
                surfaceView?.onResume()
            }
        }

        inner class LandingSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draws into the wallpaper engine's surface instead of its own.
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }

            @JvmField
            val viewCache: MutableMap<Int?, View?> = LinkedHashMap()

            /**
             * Checks the cache first, then falls back to findViewById. Only non-null results are
             * stored, so an id that is not found is searched again on every call.
             */
            fun findViewCached(viewId: Int): View? {
                var view = viewCache[viewId]

                if (null == view) {
                    view = findViewById(viewId)
                    if (null == view) return null
                    viewCache[viewId] = view
                }
                return view
            }

            fun clearViewCache() {
                viewCache.clear()
            }
        }
    }
}
