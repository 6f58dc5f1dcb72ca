package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface BidCallbackSource {
    @Nullable Piecewise getBody();
    long read(ExtractorInput input) throws IOException;
    void seekTo(long position);
}
