/*
 * Decrypts an upstream data stream as it is read, leaving opening, URI and headers to the wrapped
 * source. open() opens the upstream first and then builds a fresh AES cipher for that request,
 * read() decrypts each chunk in place, and close() drops the cipher. open() must therefore come
 * before any read().
 */
package unnamed;

import com.google.android.exoplayer2.upstream.crypto.AesFlushingCipher;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class CachingDataSource implements DataSource {

  /**
   * Wrapped source that supplies the encrypted bytes and receives every open, read and close.
   */
  private final DataSource upstream;

  /**
   * Secret key bytes handed to each new cipher created in open().
   */
  private final byte[] keyBytes;

  /**
   * Cipher for the request that is currently open, or null before open() and after close().
   */
  @Nullable private AesFlushingCipher cacheSpan;

  public CachingDataSource(byte[] keyBytes, DataSource upstream) {
    this.upstream = upstream;
    this.keyBytes = keyBytes;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    Checks2.checkNotNull2(transferListener);
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    // The upstream is opened before the cipher is built, so a failing open throws before any
    // cipher state is created.
    long dataLength = upstream.open(dataSpec);

    // Mode 2 is javax.crypto.Cipher.DECRYPT_MODE, and dataSpec.key serves as the nonce. The offset
    // is the absolute stream position, so the keystream lines up with the first byte returned. For
    // example, position 100 with uriPositionOffset 4096 starts the keystream at byte 4196.
    cacheSpan = new AesFlushingCipher(2, keyBytes, dataSpec.key, dataSpec.position + dataSpec.uriPositionOffset);
    return dataLength;
  }

  @Override
  @Nullable
  public Uri getUri() {
    return upstream.getUri();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void close() throws IOException {
    // The cipher is cleared before upstream.close(), so it is discarded even if that close throws.
    cacheSpan = null;

    upstream.close();
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    // A zero-length read returns 0 at once, without calling the upstream or moving the cipher.
    if (readLength == 0) {
      return 0;
    }

    int num = upstream.read(buffer, offset, readLength);
    // End of input is passed through unchanged, and the cipher does not advance.
    if (num == C.RESULT_END_OF_INPUT) {
      return C.RESULT_END_OF_INPUT;
    }

    // Only the num bytes actually read are decrypted, in place. This keeps the cipher's position
    // equal to the count of bytes delivered, which later reads rely on.
    Util.castNonNull(cacheSpan).updateInPlace(buffer, offset, num);

    return num;
  }

}
