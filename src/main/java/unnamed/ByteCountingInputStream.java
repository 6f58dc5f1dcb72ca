package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Preconditions;
import com.google.common.io.ElementTypesAreNonnullByDefault;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that keeps track of the number of bytes it has read.
 */
@Beta
@GwtIncompatible
@ElementTypesAreNonnullByDefault
public final class ByteCountingInputStream extends FilterInputStream {
  // 记录 mark() 时的字节数
  private long markedBytes = -1;

  public ByteCountingInputStream(InputStream in) {
    super(Preconditions.checkNotNull(in));
  }

  // 标记时同时记下当前已读取的字节数
  @Override
  public synchronized void mark(int readlimit) {
    in.mark(readlimit);
    markedBytes = bytesRead;
  }

  @Override
  public int read() throws IOException {
    int result = in.read();
    if (result != -1) {
      bytesRead += 1;
    }
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    if (!in.markSupported()) {
      throw new IOException("Mark not supported");
    }
    if (markedBytes == -1) {
      throw new IOException("Mark not set");
    }

    in.reset();
    bytesRead = markedBytes;
  }

  @Override
  public long skip(long n) throws IOException {
    long result = in.skip(n);
    bytesRead += result;
    return result;
  }

  /**
   * Returns the number of bytes read.
   * 获取读取到的字节数
   */
  public long getBytesRead() {
    return bytesRead;
  }


  private long bytesRead;

  // Overridden methods to keep track of byte counts.

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int result = in.read(b, off, len);
    if (result != -1) {
      bytesRead += result;
    }
    return result;
  }

}
