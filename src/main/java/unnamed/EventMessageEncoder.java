package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes data for {@link EventMessage}.
 */
public final class EventMessageEncoder {

  private final ByteArrayOutputStream byteBuffer;
  private final DataOutputStream dataStream;

  /** Creates an instance. */
  public EventMessageEncoder() {
    byteBuffer = new ByteArrayOutputStream(/* size= */ 512);
    dataStream = new DataOutputStream(byteBuffer);
  }

  /**
   * Encodes an {@link EventMessage} and returns the encoded data.
   *
   * @param eventMessage Event message to be encoded.
   * @return The encoded event message.
   */
  public byte[] serialize(EventMessage eventMessage) {
    byteBuffer.reset();
    try {
      writeNullTerminatedString(dataStream, eventMessage.schemeIdUri);
      String value = eventMessage.value != null ? eventMessage.value : "";
      writeNullTerminatedString(dataStream, value);
      dataStream.writeLong(eventMessage.durationMs);
      dataStream.writeLong(eventMessage.id);
      dataStream.write(eventMessage.messageData);
      dataStream.flush();
      return byteBuffer.toByteArray();
    } catch (IOException e) {
      // This should never happen.
      throw new RuntimeException(e);
    }
  }

  private static void writeNullTerminatedString(DataOutputStream stream, String value)
      throws IOException {
    stream.writeBytes(value);
    stream.writeByte(0); // Null terminator.
  }
}
