package unnamed;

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
            this.handler = listener != null ? Checks2.checkNotNull2(handler) : null;
            this.listener = listener;
        }

        private void notifyAudioEnabled(z5 decoderCounters) {
            BuildUtil.nonNull(listener).onAudioDisabled(decoderCounters);
        }

        private void notifyDecoderReleased(String decoderName) {
            BuildUtil.nonNull(listener).onDecoderReleased(decoderName);
        }

        private void notifyAudioSinkUnderrun(long bufferSize, int bufferSizeMs) {
            BuildUtil.nonNull(listener).onAudioSinkUnderrun(bufferSize, bufferSizeMs);
        }

        private void notifyError(Exception e) {
            BuildUtil.nonNull(listener).onError(e);
        }

        private void notifyRenderedFirstFrame(Object output, long elapsedRealtimeMs) {
            BuildUtil.nonNull(listener).onRenderedFirstFrame(output, elapsedRealtimeMs);
        }

        private void notifyVideoSizeChanged(my videoSize) {
            BuildUtil.nonNull(listener).onVideoSizeChanged(videoSize);
        }

        private void notifyAudioInputFormatChanged(
                q format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            BuildUtil.nonNull(listener).onAudioInputFormatChanged(format);
            BuildUtil.nonNull(listener).onAudioInputFormatChangedWithEvaluation(format, decoderReuseEvaluation);
        }

        private void notifyAudioDisabled(final z5 decoderCounters) {
            decoderCounters.崈嬫橣崈橣崈嬫崈橣橣();
            BuildUtil.nonNull(listener).onAudioEnabled(decoderCounters);
        }

        private void notifyDroppedFrames(int count, long elapsedMs) {
            BuildUtil.nonNull(listener).onDroppedFrames(count, elapsedMs);
        }

        private void notifyAudioDecoderInitialized(
                String decoderName,
                long initializedTimestampMs,
                long initializationDurationMs) {
            BuildUtil.nonNull(listener).onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        public void audioEnabled(final z5 decoderCounters) {
            if (handler != null) {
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
                final q format, @Nullable final DecoderReuseEvaluation decoderReuseEvaluation) {
            if (handler != null) {
                handler.post(() -> notifyAudioInputFormatChanged(format, decoderReuseEvaluation));
            }
        }

        public void audioDisabled(final z5 decoderCounters) {
            decoderCounters.崈嬫橣崈橣崈嬫崈橣橣();
            if (handler != null) {
                handler.post(() -> notifyAudioDisabled(decoderCounters));
            }
        }

        public void videoSizeChanged(final my videoSize) {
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

    default void onAudioEnabled(z5 counters) {}

    default void onAudioDisabled(z5 counters) {}

    default void onAudioDecoderInitialized(
            String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    @Deprecated
    default void onAudioInputFormatChanged(q format) {}

    default void onAudioInputFormatChangedWithEvaluation(
            q format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

    default void onAudioSinkUnderrun(long bufferSize, int bufferSizeMs) {}

    default void onDroppedFrames(int count, long elapsedMs) {}

    default void onDecoderReleased(String decoderName) {}

    default void onError(Exception e) {}

    default void onVideoSizeChanged(my videoSize) {}
    default void onRenderedFirstFrame(Object output, long elapsedRealtimeMs) {}
}
