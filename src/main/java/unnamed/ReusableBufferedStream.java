/*
 * Buffers writes to an OutputStream whose target can be swapped after close, so one buffer serves
 * many streams. close attempts both the flush and the inner close and rethrows the first failure;
 * reset then installs a new target with the buffer emptied.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ReusableBufferedStream extends BufferedOutputStream {
  private boolean closed;

  public ReusableBufferedStream(OutputStream out) {
    super(out);
  }

  public ReusableBufferedStream(OutputStream out, int size) {
    super(out, size);
  }

  @Override
  public void close() throws IOException {
    closed = true;
    Throwable pending = null;
    try {
      flush();
    } catch (Throwable t) {
      pending = t;
    }
    try {
      out.close();
    } catch (Throwable t) {
      if (pending == null) {
        pending = t;
      }
    }
    if (pending != null) {
      Util.sneakyThrow(pending);
    }
  }

  public void reset(OutputStream out) {
    Checks2.checkState(closed);
    this.out = out;
    this.count = 0;
    closed = false;
  }
}
