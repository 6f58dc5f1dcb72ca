package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface MediaDataSource {

    long getLength();

    int read(DataRequest dataSpec) throws IOException;

    void seek(long position, long length);

    void prepare();

    void release();

    interface MediaDataSourceFactory {
        MediaDataSource create(SourceConfig config);
    }

    void connect(
            RequestSpec dataSpec,
            Uri uri,
            Map<String, List<String>> responseHeaders,
            long playerId,
            long bytesRead,
            ExtractorOutput outputParams)
            throws IOException;

}
