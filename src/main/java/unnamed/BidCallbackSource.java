/*
 * Contract for reading a stream from ExoPlayer extractor input, exposing an optional seek map and
 * accepting seek positions.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface BidCallbackSource {
    @Nullable SeekMap getBody();
    long read(ExtractorInput input) throws IOException;
    void seekTo(long position);
}
