/*
 * Contract for a media data source. It reports its length, reads using a PositionHolder and
 * supports seeking. It has prepare and release lifecycle steps. connect receives a DataReader, a
 * Uri, response headers, two long values and an ExtractorOutput. The nested factory creates a
 * source for a given PlayerId.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.upstream.DataReader;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface MediaDataSource {

    long getLength();

    int read(PositionHolder dataSpec) throws IOException;

    void seek(long position, long length);

    void prepare();

    void release();

    interface MediaDataSourceFactory {
        MediaDataSource create(PlayerId config);
    }

    void connect(
            DataReader dataSpec,
            Uri uri,
            Map<String, List<String>> responseHeaders,
            long playerId,
            long bytesRead,
            ExtractorOutput outputParams)
            throws IOException;

}
