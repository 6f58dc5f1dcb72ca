package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** Provides methods for decoding contents from SEI NAL units. */
public final class CeaUtil {

  /** {@code itu_t_t35_country_code} of supported messages. */
  private static final int countryCode = 0xB5;
  /** User identifier required after the provider code {@link #userDataTypeCc608}. */
  public static final int userIdentifierGa94 = 0x47413934;
  /** Provider code that is followed by a user identifier. */
  private static final int userDataTypeCc608 = 0x31;
  /** Provider code that is followed by one reserved byte. */
  private static final int userDataTypeCc708 = 0x2F;
  /** {@code user_data_type_code} of supported messages. */
  public static final int ccSectionValue = 0x3;
  /** SEI payload type of registered user data. */
  private static final int payloadTypeUserData = 0x4;
  private static final String TAG = "CeaUtil";
  public static void outputCcData(
          long presentationTimeUs, ParsableByteArray seiBuffer, TrackOutput[] output) {
    int firstByte = seiBuffer.readUnsignedByte();
    if ((firstByte & 0x40 /* process_cc_data_flag */) == 0) {
      return;
    }
    seiBuffer.skipBytes(1); // Skip some flags.
    int ccCount = (firstByte & 0x1F /* cc_count */) * 3;
    int position = seiBuffer.getPosition();
    for (TrackOutput cea608Output : output) {
      seiBuffer.setPosition(position);
      cea608Output.sampleData(seiBuffer, ccCount);
      if (presentationTimeUs != C.TIME_UNSET) {
        cea608Output.sampleMetadata(presentationTimeUs, C.BUFFER_FLAG_KEY_FRAME, ccCount, 0, null);
      }
    }
  }

  /** Consumes an SEI buffer, outputting contained CEA-608 messages to {@code output}. */
  public static void consumeSei(long timeUs, ParsableByteArray payload, TrackOutput[] outputs) {
    while (payload.bytesLeft() > 1 /* last byte will be rbsp_trailing_bits */) {
      int payloadType = readFfTerminatedInt(payload);
      int payloadSize = readFfTerminatedInt(payload);
      int endOfSeiMessage = payload.getPosition() + payloadSize;
      if (payloadSize == -1 || payloadSize > payload.bytesLeft()) {
        // This section is malformed. Stop reading and ignore any CEA-608 output this SEI has.
        Log.w(
                TAG, "Skipping remainder of malformed SEI NAL unit.");
        endOfSeiMessage = payload.limit();
      } else if (payloadType == payloadTypeUserData && payloadSize >= 8) {
        int countryCode = payload.readUnsignedByte();
        int providerCode = payload.readUnsignedShort();

        int userIdentifier = 0;
        if (providerCode == userDataTypeCc608) {
          userIdentifier = payload.readInt();
        }
        int userDataTypeCode = payload.readUnsignedByte();
        if (providerCode == userDataTypeCc708) {
          payload.skipBytes(1); // SBZ.
        }
        boolean messageIsSupportedCeaUpstreamBlock =
                countryCode == CeaUtil.countryCode
                        && (providerCode == userDataTypeCc608 || providerCode == userDataTypeCc708)
                        && userDataTypeCode == ccSectionValue;
        if (providerCode == userDataTypeCc608) {
          messageIsSupportedCeaUpstreamBlock &= userIdentifier == userIdentifierGa94;
        }
        if (messageIsSupportedCeaUpstreamBlock) {
          outputCcData(timeUs, payload, outputs);
        }
      }
      payload.setPosition(endOfSeiMessage);
    }
  }

  /** Reads a value made of bytes that continue while they are 0xFF; returns -1 if data runs out. */
  private static int readFfTerminatedInt(ParsableByteArray buffer) {
    int n = 0;
    int value;
    do {
      if (buffer.bytesLeft() == 0) {
        return -1;
      }
      value = buffer.readUnsignedByte();
      n += value;
    } while (value == 0xFF);
    return n;
  }

  private CeaUtil() {}
}
