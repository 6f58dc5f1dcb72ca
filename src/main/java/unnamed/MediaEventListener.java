/*
 * Declares callbacks for audio and video renderer events using ExoPlayer types; every callback has
 * an empty default so an implementer overrides only the ones it needs. The nested EventDispatcher
 * is what a producer calls: each public method posts a lambda to a Handler, and that lambda calls
 * a private notify method, which invokes the listener on the handler's thread. A dispatcher built
 * without a listener has no handler, so all its methods do nothing. Events reach the listener in
 * the order they were posted.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.util.Util;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface MediaEventListener {

    final class EventDispatcher {
        @Nullable
        private final Handler handler;
        @Nullable
        private final MediaEventListener listener;

        /**
         * Creates an event dispatcher.
         *
         * @param handler A handler for dispatching events, or null if creating a null event
         *     dispatcher.
         * @param listener The listener to which events should be dispatched, or null if creating a
         *     null event dispatcher.
         */
        public EventDispatcher(@Nullable Handler handler, @Nullable MediaEventListener listener) {
            // The handler is kept only when a listener is given, so handler != null implies
            // listener != null. The posted notify calls rely on this when they cast the listener
            // to non-null.
            this.handler = listener != null ? Checks2.checkNotNull2(handler) : null;
            this.listener = listener;
        }

        /**
         * Every notify method runs only from a runnable posted by the public method that matches
         * it, never directly on the caller's thread.
         */
        private void notifyAudioEnabled(DecoderCounters decoderCounters) {
            Util.castNonNull(listener).onAudioEnabled(decoderCounters);
        }

        private void notifyDecoderReleased(String decoderName) {
            Util.castNonNull(listener).onDecoderReleased(decoderName);
        }

        private void notifyAudioSinkUnderrun(long bufferSize, int bufferSizeMs) {
            Util.castNonNull(listener).onAudioSinkUnderrun(bufferSize, bufferSizeMs);
        }

        private void notifyError(Exception e) {
            Util.castNonNull(listener).onError(e);
        }

        private void notifyRenderedFirstFrame(Object output, long elapsedRealtimeMs) {
            Util.castNonNull(listener).onRenderedFirstFrame(output, elapsedRealtimeMs);
        }

        private void notifyVideoSizeChanged(VideoSize videoSize) {
            Util.castNonNull(listener).onVideoSizeChanged(videoSize);
        }

        private void notifyAudioInputFormatChanged(
                Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            // The deprecated single-argument callback is called first and then the variant with an
            // evaluation, so a listener that overrides either one receives the event.
            Util.castNonNull(listener).onAudioInputFormatChanged(format);
            Util.castNonNull(listener).onAudioInputFormatChangedWithEvaluation(format, decoderReuseEvaluation);
        }

        private void notifyAudioDisabled(final DecoderCounters decoderCounters) {
            // ensureUpdated is called again here on the handler thread, pairing with the call on
            // the producer thread, so the listener reads the counter values as they were when they
            // were reported.
            decoderCounters.ensureUpdated();
            Util.castNonNull(listener).onAudioDisabled(decoderCounters);
        }

        private void notifyDroppedFrames(int count, long elapsedMs) {
            Util.castNonNull(listener).onDroppedFrames(count, elapsedMs);
        }

        private void notifyAudioDecoderInitialized(
                String decoderName,
                long initializedTimestampMs,
                long initializationDurationMs) {
            Util.castNonNull(listener).onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        public void audioEnabled(final DecoderCounters decoderCounters) {
            if (handler != null) {
                // The boolean result of post is ignored, so an event posted after the handler's
                // looper has quit is dropped silently.
                handler.post(() -> notifyAudioEnabled(decoderCounters));
            }
        }

        public void decoderReleased(final String decoderName) {
            if (handler != null) {
                handler.post(() -> notifyDecoderReleased(decoderName));
            }
        }

        public void error(final Exception e) {
            if (handler != null) {
                handler.post(() -> notifyError(e));
            }
        }

        public void audioDecoderInitialized(
                final String decoderName,
                final long initializedTimestampMs,
                final long initializationDurationMs) {
            if (handler != null) {
                handler.post(
                        () ->
                                notifyAudioDecoderInitialized(
                                        decoderName, initializedTimestampMs, initializationDurationMs));
            }
        }

        public void audioInputFormatChanged(
                final Format format, @Nullable final DecoderReuseEvaluation decoderReuseEvaluation) {
            if (handler != null) {
                handler.post(() -> notifyAudioInputFormatChanged(format, decoderReuseEvaluation));
            }
        }

        public void audioDisabled(final DecoderCounters decoderCounters) {
            // This runs even when there is no handler, so the counters are updated before any
            // early exit.
            decoderCounters.ensureUpdated();
            if (handler != null) {
                handler.post(() -> notifyAudioDisabled(decoderCounters));
            }
        }

        public void videoSizeChanged(final VideoSize videoSize) {
            if (handler != null) {
                handler.post(() -> notifyVideoSizeChanged(videoSize));
            }
        }

        public void audioSinkUnderrun(final long bufferSize, final int bufferSizeMs) {
            if (handler != null) {
                handler.post(() -> notifyAudioSinkUnderrun(bufferSize, bufferSizeMs));
            }
        }

        public void renderedFirstFrame(final Object output) {
            if (handler != null) {
                // The timestamp is taken when the producer reports the frame, not when the
                // listener runs, so delays in the handler queue do not shift it.
                long elapsedRealtimeMs = SystemClock.elapsedRealtime();
                handler.post(() -> notifyRenderedFirstFrame(output, elapsedRealtimeMs));
            }
        }

        public void droppedFrames(final int droppedFrameCount, final long elapsedMs) {
            if (handler != null) {
                handler.post(() -> notifyDroppedFrames(droppedFrameCount, elapsedMs));
            }
        }
    }

    /**
     * All audio defaults are empty, so a dispatcher whose listener overrides none of them delivers
     * events that have no effect.
     */
    default void onAudioEnabled(DecoderCounters counters) {}

    default void onAudioDisabled(DecoderCounters counters) {}

    default void onAudioDecoderInitialized(
            String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    /**
     * The dispatcher still calls this for every input format change, right before
     * onAudioInputFormatChangedWithEvaluation.
     */
    @Deprecated
    default void onAudioInputFormatChanged(Format format) {}

    default void onAudioInputFormatChangedWithEvaluation(
            Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

    default void onAudioSinkUnderrun(long bufferSize, int bufferSizeMs) {}

    default void onDroppedFrames(int count, long elapsedMs) {}

    default void onDecoderReleased(String decoderName) {}

    default void onError(Exception e) {}

    default void onVideoSizeChanged(VideoSize videoSize) {}
    default void onRenderedFirstFrame(Object output, long elapsedRealtimeMs) {}
}
