/*
 * Feeds bytes from an ExoPlayer DataReader to MediaParser and keeps position equal to the bytes
 * read since the last setPosition. Seeks are not performed here: seekToPosition only records the
 * target, and takePendingSeek returns it once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.MediaParser;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

@SuppressLint("Override")
@RequiresApi(Build.VERSION_CODES.R)
public final class StreamInputReader implements MediaParser.SeekableInputReader {
    private long position;
    private long length;
    private long pendingSeek;
    @Nullable
    private DataReader dataSource;
    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        int readBytes = Util.castNonNull(this.dataSource).read(buffer, offset, size);
        // readBytes is added without checks, so position follows whatever count the source
        // returns.
        this.position += readBytes;
        return readBytes;
    }

    @Override
    public void seekToPosition(long position) {
        this.pendingSeek = position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    // 返回待处理的 seek 位置并清除（-1 表示没有）
    public long takePendingSeek() {
        long pendingSeek = this.pendingSeek;
        // The stored value is reset to -1, which marks no pending seek, so each request is
        // reported once; setSource resets it to -1 as well.
        this.pendingSeek = -1;
        return pendingSeek;
    }

    public void setSource(DataReader dataSource, long length) {
        this.dataSource = dataSource;
        this.length = length;
        this.pendingSeek = -1;
    }
}
