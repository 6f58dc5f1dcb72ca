package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

/**
 * Base class for {@link MetadataDecoder}s.
 */
public abstract class BaseMetadataDecoder implements MetadataDecoder {

    @Override
    @Nullable
    public final Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = Checks2.checkNotNull2(inputBuffer.data);
        Checks2.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return inputBuffer.isEndOfStream() ? null : decodeBody(inputBuffer, buffer);
    }

    /**
     * Decodes the body of the {@link DecoderInputBuffer}.
     *
     * @param inputBuffer The input buffer being decoded.
     * @param buffer The buffer's data, backed by an array with zero position and zero offset.
     * @return The decoded {@link Metadata} instance or null.
     */
    @Nullable
    public abstract Metadata decodeBody(DecoderInputBuffer inputBuffer, ByteBuffer buffer);
}
