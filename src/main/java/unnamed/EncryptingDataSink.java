/*
 * Encrypts bytes with AES through ExoPlayer's AesFlushingCipher before passing them to a wrapped
 * DataSink. open sets up the cipher for the DataSpec and must come before write; close drops the
 * cipher and closes the upstream sink. With no buffer, write encrypts the caller's array in place.
 * With a buffer, it encrypts into the buffer chunk by chunk and leaves the caller's bytes
 * untouched.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSink;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.crypto.AesFlushingCipher;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public final class EncryptingDataSink implements DataSink {
    private final DataSink upstream;
    private final byte[] key;
    /**
     * Optional scratch buffer that receives ciphertext; its length caps how many bytes each
     * upstream write carries.
     */
    @Nullable private final byte[] iv;
    @Nullable private AesFlushingCipher encryptor;

    public EncryptingDataSink(byte[] key, DataSink upstream) {
        this(key, upstream, null);
    }

    public EncryptingDataSink(byte[] key, DataSink upstream, @Nullable byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        upstream.open(dataSpec);
        // Mode 1 is Cipher.ENCRYPT_MODE. dataSpec.key is the nonce source, and the offset
        // uriPositionOffset + position lets a sink opened partway into a resource encrypt from the
        // matching stream position.
        this.encryptor =
                new AesFlushingCipher(
                        1,
                        key,
                        dataSpec.key,
                        dataSpec.uriPositionOffset + dataSpec.position);
    }

    @Override
    public void close() throws IOException {
        // The cipher is cleared before upstream is closed, so a later write has no cipher even if
        // upstream.close throws.
        encryptor = null;
        upstream.close();
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (iv == null) {
            // Encrypts in place, so the caller's array holds ciphertext once this returns.
            Util.castNonNull(encryptor).updateInPlace(data, offset, length);
            upstream.write(data, offset, length);
        } else {
            // Encrypt chunk by chunk into the buffer so the caller's data stays unchanged.
            int writenLength = 0;
            while (writenLength < length) {
                // For a length of 10 and a 4-byte buffer, chunks of 4, 4 and 2 bytes are encrypted
                // and written.
                int bytesToWrite = Math.min(length - writenLength, iv.length);
                Util.castNonNull(encryptor)
                        .update(
                                data,
                                offset + writenLength,
                                bytesToWrite,
                                iv,
                                0);
                upstream.write(iv, /* offset= */ 0, bytesToWrite);
                writenLength += bytesToWrite;
            }
        }
    }
}
