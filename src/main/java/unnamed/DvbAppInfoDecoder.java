package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.common.base.Charsets;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A {@link BaseMetadataDecoder} for DVB application info tables.
 */
public final class DvbAppInfoDecoder extends BaseMetadataDecoder {

  private static final int APPLICATION_NAME_TAG = 0x15;
  private static final int TRANSPORT_PROTOCOL_TAG = 0x02;
  private static final int HTTP_PROTOCOL_TAG = 0x03;
  public static final int AIT_TABLE_ID = 0x74;

  @Nullable
  @Override
  public Metadata decodeBody(DecoderInputBuffer inputBuffer, ByteBuffer buffer) {
    return buffer.get() == AIT_TABLE_ID
        ? parseAppInfoTable(new ParsableBitArray(buffer.array(), buffer.limit()))
        : null;
  }

  @Nullable
  private static Metadata parseAppInfoTable(ParsableBitArray data) {
    // application_information_section() {
    // 8-bit table_id
    // 1-bit section_syntax_indicator
    // 3-bit reserved
    data.skipBits(12);
    // 12-bit section_length
    int sectionLength = data.readBits(12);
    // The trailing 4-byte CRC is not parsed
    int sectionEnd = data.getBytePosition() + sectionLength - 4;

    // Header fields up to the common descriptors loop
    data.skipBits(44);

    // common_descriptors_loop () {
    // 12-bit common_descriptors_length
    data.skipBytes(data.readBits(12));
    // }

    // 4-bit reserved
    // 12-bit ait_application_loop_length
    data.skipBits(16);

    ArrayList<AppInfoTable> appInfoTables = new ArrayList<>();
    while (data.getBytePosition() < sectionEnd) {
      // 32-bit organisation_id
      // 16-bit application_id
      data.skipBits(48);
      // application_control_code
      // 8-bit raw_application_control_code
      int applicationControlCode = data.readBits(8);
      // 4-bit reserved
      // 12-bit ait_application_descriptors_loop_length
      data.skipBits(4);
      int applicationDescriptorsLength = data.readBits(12);
      int applicationDescriptorsEnd = data.getBytePosition() + applicationDescriptorsLength;

      String baseUrl = null;
      String applicationName = null;
      while (data.getBytePosition() < applicationDescriptorsEnd) {
        // ait_application_descriptor_tag
        // 8-bit tag
        int descriptorTag = data.readBits(8);
        // 8-bit ait_application_descriptor_length
        int descriptorLength = data.readBits(8);
        int descriptorEnd = data.getBytePosition() + descriptorLength;

        switch (descriptorTag) {
          case TRANSPORT_PROTOCOL_TAG:
            // transport_protocol_label
            // 16-bit protocol_id
            int protocolId = data.readBits(16);
            // 8-bit transport_protocol_label
            data.skipBits(8);

            if (protocolId != HTTP_PROTOCOL_TAG) {
              break;
            }
            while (data.getBytePosition() < descriptorEnd) {
              // Override previous assignments. We assume there is only one suitable app url
              // descriptor.
              // url base
              // 8-bit url_base_length
              int urlLength = data.readBits(8);
              // byte url_base_byte
              baseUrl = data.readBytesAsString(urlLength, Charsets.US_ASCII);
              // 8-bit url_extension_count
              int urlExtensionCount = data.readBits(8);
              for (int i = 0; i < urlExtensionCount; i++) {
                // url extension
                // 8-bit url_extension_length
                int lengthUrlExtension = data.readBits(8);
                // byte url_extension_byte
                data.skipBytes(lengthUrlExtension);
              }
            }
            break;
          case APPLICATION_NAME_TAG:
            applicationName = data.readBytesAsString(descriptorLength, Charsets.US_ASCII);

            break;
        }

        data.setPosition(descriptorEnd * 8);
      }

      data.setPosition(applicationDescriptorsEnd * 8);

      if (baseUrl != null && applicationName != null) {
        String url;
        if (applicationName.length() != 0) {
          url = baseUrl.concat(applicationName);
        } else {
          url = new String(baseUrl);
        }
        appInfoTables.add(new AppInfoTable(applicationControlCode, url));
      }
    }

    return appInfoTables.isEmpty() ? null : new Metadata(appInfoTables);
  }
}
