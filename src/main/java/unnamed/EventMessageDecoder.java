/*
 * Decodes an emsg payload into Metadata holding one EventMessage: two null-terminated strings, two
 * longs, then all remaining bytes as message data.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EventMessageDecoder extends BaseMetadataDecoder {
    @Override
    public Metadata decodeBody(
            DecoderInputBuffer inputBuffer, ByteBuffer buffer) {
        // Uses the buffer's backing array up to limit, so the buffer must be array-backed and its
        // data must start at index 0.
        ParsableByteArray emsgData = new ParsableByteArray(buffer.array(), buffer.limit());
        return new Metadata(decodeEventMessage(emsgData));
    }

    public EventMessage decodeEventMessage(ParsableByteArray emsgData) {
        String schemeIdUri = Checks2.checkNotNull2(emsgData.readNullTerminatedString());
        String value = Checks2.checkNotNull2(emsgData.readNullTerminatedString());
        // Each of the two longs takes eight bytes, read in order after the two strings.
        long durationMs = emsgData.readLong();
        long id = emsgData.readLong();
        // Copies the bytes from the current position to the limit; if nothing remains, the message
        // data is an empty array.
        byte[] messageData =
                Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }
}
