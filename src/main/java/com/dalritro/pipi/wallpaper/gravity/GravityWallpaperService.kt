/*
 * Runs a live wallpaper whose engine draws with OpenGL ES 2 onto the engine's own surface. When
 * the surface is created it reads the saved wallpaper parameters, builds a GLRenderer from the
 * theme and render settings, starts accelerometer listening and hands that listener to the
 * renderer, then wraps the engine surface in a GLSurfaceView. Visibility changes pause and resume
 * that view, and destroying the engine releases the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import unnamed.AccelerometerSensorListener
import unnamed.GLRenderer
import unnamed.ThemeLoader
import unnamed.WallpaperSetter

/** The gravity live wallpaper: the saved theme's layers drawn by GLRenderer, shifted by the device tilt. */
class GravityWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = GravityEngine()

    inner class GravityEngine : Engine() {
        private var view: GravitySurfaceView? = null
        private var renderer: GLRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // With no saved parameters nothing is built; the later visibility and destroy calls
            // then find null fields and do nothing.
            val params = WallpaperSetter.saved() ?: return
            val theme = ThemesListObject(params.themesPath, params.detail)
            val glRenderer = GLRenderer(applicationContext, ThemeLoader.ThemeLoadCallback.create(RenderObject(params.config), theme))
            val sensors = AccelerometerSensorListener(getSystemService(Context.SENSOR_SERVICE) as SensorManager, applicationContext)
            sensors.start()
            glRenderer.setSensorListener(sensors)
            renderer = glRenderer
            view = GravitySurfaceView(applicationContext).apply {
                // The client version has to be set before setRenderer, which starts the GL thread.
                setEGLContextClientVersion(2)
                setRenderer(glRenderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Pausing stops the GL thread's drawing while the wallpaper is hidden.
            if (visible) view?.onResume() else view?.onPause()
        }

        override fun onDestroy() {
            renderer?.release()
            super.onDestroy()
        }

        inner class GravitySurfaceView(context: Context) : GLSurfaceView(context) {
            // Render onto the wallpaper engine's surface instead of a surface of its own
            override fun getHolder(): SurfaceHolder = this@GravityEngine.surfaceHolder
        }
    }
}
