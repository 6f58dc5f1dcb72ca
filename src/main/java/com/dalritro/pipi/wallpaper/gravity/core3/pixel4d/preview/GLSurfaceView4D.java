/*
 * Shows a GLRenderer on an OpenGL ES 2.0 surface whose frames are paced by a java.util.Timer
 * instead of continuous rendering. The renderer's resumeRender callback starts the timer, which
 * calls requestRender at a fixed period. Pausing, detaching, hiding, resizing or destroying the
 * surface cancels it. At construction the view also picks a motion sensor, preferring the
 * gyroscope to the accelerometer, starts it and hands it to the renderer. The timer and the sensor
 * listener are the state these callbacks share.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccelerometerSensorListener;
import unnamed.GLRenderer;
import unnamed.GyroSensorListener;
import unnamed.SensorChecker;
import unnamed.StringCodec;
import unnamed.ThemeLoader;
import unnamed.FrameRateConfig;

public class GLSurfaceView4D extends GLSurfaceView implements GLRenderer.RendererCallback {

    private SurfaceHolder surfaceHolder;

    private Timer renderTimer;
    private MySensorEventListener sensorListener = null;
    private final GLRenderer renderer;

    public GLSurfaceView4D(Context con, ThemesListObject theme, ThemeLoader.ThemeLoadCallback callback) {
        super(con);
        setEGLContextClientVersion(2);
        renderer = new GLRenderer(con, callback);
        renderer.setCallback(this);
        setRenderer(renderer);
        // In RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called, so nothing
        // animates until the timer is running.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        registerSensors();
    }

    /**
     * Any existing timer is cancelled first, so at most one timer sends requests. The period is
     * FrameRateConfig's frame cost in milliseconds, so a cost of 16 gives about 62 render requests
     * a second. Timer rejects a period of zero or less with IllegalArgumentException.
     */
    private void scheduleRender(final int mode) {
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }

        // Mode 1 only stops rendering; any other mode restarts the render timer
        if (mode == 1) {
            return;
        }

        renderTimer = new Timer();
        renderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread; GLSurfaceView.requestRender may be called from
                // any thread and only marks that a frame is needed.
                requestRender();
            }
        }, 0, FrameRateConfig.INSTANCE.getFrameCost());
    }

    /**
     * Stops any earlier listener and detaches it from the renderer before choosing a new one, so
     * the renderer does not keep a stopped listener. If start throws, the error is swallowed and
     * the renderer gets no listener, although the field still holds it. When neither sensor is
     * present, no listener is set.
     */
    private void registerSensors() {
        if (this.sensorListener != null) {
            try {
                this.sensorListener.unregister();
                this.sensorListener = null;
            } catch (Exception unused) {
            }
        }
        if (this.renderer != null) {
            try {
                this.renderer.setSensorListener(null);
            } catch (Exception unused2) {
            }
        }
        SensorChecker checker = new SensorChecker((SensorManager)GLSurfaceView4D.this.getContext().getSystemService(StringCodec.decode("")));
        if (checker.hasGyroscope()) {
            this.sensorListener = new GyroSensorListener((SensorManager)GLSurfaceView4D.this.getContext().getSystemService(StringCodec.decode("")), GLSurfaceView4D.this.getContext());
            MySensorEventListener mySensorEventListener = this.sensorListener;
            if (mySensorEventListener != null && this.renderer != null) {
                try {
                    mySensorEventListener.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else if (checker.hasAccelerometer()) {
            this.sensorListener = new AccelerometerSensorListener((SensorManager)GLSurfaceView4D.this.getContext().getSystemService(StringCodec.decode("")), GLSurfaceView4D.this.getContext());
            MySensorEventListener mySensorEventListener2 = this.sensorListener;
            if (mySensorEventListener2 != null && this.renderer != null) {
                try {
                    mySensorEventListener2.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        scheduleRender(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        scheduleRender(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer; only resumeRender does.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            scheduleRender(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        scheduleRender(1);

        super.surfaceChanged(holder, format, width, height);
        String s = StringCodec.decode("") + width + StringCodec.decode("") + height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer stops before the renderer is released, so no render request is queued for a
        // released renderer.
        scheduleRender(1);

        if (renderer != null) {
            renderer.release();
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    public void resumeRender() {
        scheduleRender(0);
    }

    public void destroySurface() {
        // Passes the holder saved in surfaceCreated, which is null if that callback has not run
        // yet.
        this.surfaceDestroyed(surfaceHolder);
    }
}
