package unnamed;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A data source that passes through to an upstream data source, but also writes the
 * data being read to a {@link DataSink}.
 */
public final class TeeDataSource implements DataSource {

    private final DataSource upstream;
    private final DataSink sink;

    private boolean opened;
    private long bytesRemaining;

    /**
     * Constructs a TeeDataSource.
     *
     * @param upstream The upstream data source.
     * @param sink     The sink to which read data will be mirrored.
     */
    public TeeDataSource(DataSource upstream, DataSink sink) {
        this.upstream = Checks2.checkNotNull2(upstream);
        this.sink = Checks2.checkNotNull2(sink);
    }

    @Override
    public void close() throws IOException {
        try {
            upstream.close();
        } finally {
            if (opened) {
                opened = false;
                sink.close();
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int max) throws IOException {
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int num = upstream.read(buffer, offset, max);
        if (num > 0) {
            sink.write(buffer, offset, num);
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= num;
            }
        }
        return num;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        bytesRemaining = upstream.open(dataSpec);
        if (bytesRemaining == 0) {
            return 0;
        }
        if (dataSpec.length == C.LENGTH_UNSET && bytesRemaining != C.LENGTH_UNSET) {
            // The upstream resolved an unbounded length; pass the resolved range on to the sink.
            dataSpec = dataSpec.subrange(0, bytesRemaining);
        }
        opened = true;
        sink.open(dataSpec);
        return bytesRemaining;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        Checks2.checkNotNull2(transferListener);
        upstream.addTransferListener(transferListener);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

}
