/*
 * Marks a deprecated factory type for turning MediaItems into MediaSources; it adds nothing to
 * MediaSource.Factory except the shared NO_OP instance.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

/**
 * A factory to create {@link MediaSource MediaSources} from {@link MediaItem MediaItems}.
 */
@Deprecated
public interface MediaSourceFactory extends MediaSource.Factory {

  /** Factory that cannot create media sources; its setters do nothing. */
  MediaSourceFactory NO_OP =
      new MediaSourceFactory() {
        // Both the type query and creation throw, so NO_OP fits only where a factory reference is
        // required but is never asked for media.
        @Override
        public int[] getSupportedTypes() {
          throw new UnsupportedOperationException();
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
          throw new UnsupportedOperationException();
        }

        @Override
        public MediaSourceFactory setDrmSessionManagerProvider(
            @Nullable DrmSessionManagerProvider drmSessionManager) {
          // Drops the argument, null included, and returns the same instance, so chained setter
          // calls still run.
          return this;
        }

        @Override
        public MediaSourceFactory setLoadErrorHandlingPolicy(
            @Nullable LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
          return this;
        }
      };
}
