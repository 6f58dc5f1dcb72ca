/*
 * Draws decoded video frames from an external GL texture onto a sphere, turned by camera motion
 * and shaped by per-frame projection data. The decoder side calls onVideoFrameAboutToBeRendered,
 * which queues each frame's time and any changed Projection under its stream offset. The
 * SurfaceTexture listener flags new frames. The GL thread calls createSurfaceTexture once and then
 * drawFrame for each draw, which latches the newest frame, looks up its rotation and projection by
 * timestamp, and draws with the view-projection matrix multiplied by the rotation.
 */
package com.google.android.exoplayer2.video.spherical;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.video.spherical.ProjectionRenderer;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.util.TimedValueQueue;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;
import com.google.android.exoplayer2.video.spherical.Projection;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.Checks2;

public final class SphericalVideoRenderer
    implements CameraMotionListener, VideoFrameMetadataListener {

    /** Whether a new video frame is available. */
    private final AtomicBoolean frameAvailable;

    /** The GL texture ID assigned to the surface texture. */
    private int textureId;

    /** The surface texture wrapping the GL texture, used to get frames. */
    private SurfaceTexture surfaceTexture;

    /** Whether the rotation matrix must be reset on the next frame. */
    private final AtomicBoolean matrixDirty = new AtomicBoolean(true);

    /**
     * Holds the GL program for the current Projection; it is set up in createSurfaceTexture and
     * shut down by resetTracking.
     */
    private final ProjectionRenderer projectionRenderer;

    /**
     * Stores camera rotations by timestamp from onCameraMotion; drawFrame copies the one matching
     * each frame into rotationMatrix.
     */
    private final FrameRotationQueue orientationTracker;

    /** Timestamps associated with incoming frames. */
    private final TimedValueQueue<Long> timestamps = new TimedValueQueue<>();

    /** Latest projection data received from the decoder. */
    @Nullable private byte[] projectionData;

    /** Projections queue associated with incoming frames. */
    private final TimedValueQueue<Projection> projections = new TimedValueQueue<>();

    /**
     * Rotation used for every draw; it is reset to identity after a motion reset and is otherwise
     * kept across draws that bring no new frame.
     */
    private final float[] rotationMatrix = new float[16];

    private final float[] mvpMatrix = new float[16];

    /** Stereo mode used when a frame does not specify one. */
    private volatile int defaultStereoMode;

    /**
     * Effective stereo mode of the last frame; it starts at Format.NO_VALUE, so the first frame
     * normally counts as a change and queues a projection.
     */
    private int currentStereoMode;

    /** Constructs a new instance. */
    public SphericalVideoRenderer() {
        frameAvailable = new AtomicBoolean();
        defaultStereoMode = C.STEREO_MODE_MONO;
        currentStereoMode = Format.NO_VALUE;
        projectionRenderer = new ProjectionRenderer();
        orientationTracker = new FrameRotationQueue();
    }

    private void updateProjection(
        @Nullable byte[] newProjectionData, int newStereoMode, long decodeTimeStampUs) {
        byte[] oldProjectionData = projectionData;
        int oldStereoMode = currentStereoMode;
        projectionData = newProjectionData;
        // -1 means the frame carries no stereo mode
        currentStereoMode = (newStereoMode == Format.NO_VALUE) ? defaultStereoMode : newStereoMode;

        // A projection is queued only when the stereo mode or the raw bytes differ from the
        // previous frame; Arrays.equals treats two nulls as equal, so a run of frames without data
        // queues just one projection.
        if (oldStereoMode != currentStereoMode
            || !Arrays.equals(oldProjectionData, projectionData)) {
            // The projection data has changed.
            Projection projection = projectionData != null
                ? ProjectionDecoder.decode(projectionData, currentStereoMode) : null;
            // Null data, data the decoder rejects, or a projection the renderer cannot draw all
            // fall back to equirectangular in the current stereo mode.
            if (projection == null || !ProjectionRenderer.isSupported(projection)) {
                projection = Projection.createEquirectangular(currentStereoMode);
            }
            projections.add(decodeTimeStampUs, projection);
        }
    }

    private void onFrameAvailable(SurfaceTexture ignored) {
        frameAvailable.set(true);
    }

    @Override
    public void onCameraMotion(long timestampUs, float[] rotation) {
        orientationTracker.setRotation(timestampUs, rotation);
    }

    public void drawFrame(float[] viewProjectionMatrix, boolean viewportChanged) throws GlUtil.GlException {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlUtil.checkGlError();
        // compareAndSet consumes the flag, so several frames arriving between draws cause a single
        // updateTexImage, which latches the newest of them.
        if (frameAvailable.compareAndSet(true, false)) {
            Checks2.checkNotNull2(surfaceTexture).updateTexImage();
            GlUtil.checkGlError();
            // Identity is restored only once a new frame arrives after onCameraMotionReset, so the
            // old rotation stays on screen until then.
            if (matrixDirty.compareAndSet(true, false)) {
                Matrix.setIdentityM(rotationMatrix, 0);
            }
            long sampleTimeStampNs = surfaceTexture.getTimestamp();
            Long frameTimeStampNs = timestamps.poll(sampleTimeStampNs);
            // With no queued timestamp for this frame, the previous rotation is kept.
            if (frameTimeStampNs != null) {
                orientationTracker.pollRotationMatrix(rotationMatrix, frameTimeStampNs);
            }
            Projection projection = projections.poll(sampleTimeStampNs);
            if (projection != null) {
                projectionRenderer.setProjection(projection);
            }
        }

        // Runs on every call, even without a new frame, so the last texture is redrawn for the
        // current view.
        Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, rotationMatrix, 0);
        projectionRenderer.draw(textureId, mvpMatrix, viewportChanged);
    }

    @Override
    public void onVideoFrameAboutToBeRendered(
        long timeUs,
        long streamOffsetUs,
        Format format,
        @Nullable MediaFormat mediaFormat) {

        // The frame time is keyed by streamOffsetUs, the same key its projection is queued under.
        timestamps.add(streamOffsetUs, timeUs);
        updateProjection(format.projectionData, format.stereoMode, streamOffsetUs);
    }

    public SurfaceTexture createSurfaceTexture() throws GlUtil.GlException {
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1);
        GlUtil.checkGlError();
        projectionRenderer.init();
        GlUtil.checkGlError();
        textureId = GlUtil.createExternalTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(ignored -> onFrameAvailable(ignored));
        return surfaceTexture;
    }

    public void setDefaultStereoMode(int stereoMode) {
        defaultStereoMode = stereoMode;
    }

    /** Resets the projection renderer. */
    public void resetTracking() {
        projectionRenderer.shutdown();
    }

    @Override
    public void onCameraMotionReset() {
        timestamps.clear();
        orientationTracker.reset();
        matrixDirty.set(true);
    }
}
