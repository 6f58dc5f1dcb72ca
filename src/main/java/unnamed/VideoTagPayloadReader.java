package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

/**
 * Parses video tags from an FLV stream and extracts AVC NAL units.
 */
public final class VideoTagPayloadReader extends TagPayloadReader {

  // Video codec.
  private static final int VIDEO_CODEC_AVC = 7;

  // Frame types.
  private static final int VIDEO_FRAME_KEYFRAME = 1;
  private static final int VIDEO_FRAME_VIDEO_INFO = 5; // Video info / command frame

  private static final int AVC_PACKET_TYPE_SEQUENCE_HEADER = 0;
  private static final int AVC_PACKET_TYPE_AVC_NALU = 1;

  private int frameType;
  private int nalLengthSize;
  private boolean hasSequenceHeader;
  private boolean keyframeWritten;

  private final ParsableByteArray nalStartCode = new ParsableByteArray(ParserConstants.NAL_START_CODE_BUFFER_SIZE);
  private final ParsableByteArray nalLengthBytes = new ParsableByteArray(4);

  public VideoTagPayloadReader(TrackOutput output) {
    super(output);
  }

  @Override
  public boolean parseHeader(ParsableByteArray data) throws TagPayloadReader.UnsupportedFormatException {
    int header = data.readUnsignedByte();
    int frameType = (header >> 4) & 0x0F;
    int videoCodec = (header & 0x0F);
    if (videoCodec != VIDEO_CODEC_AVC) {
      throw new UnsupportedFormatException("Video format not supported: " + videoCodec);
    }
    this.frameType = frameType;
    return (frameType != VIDEO_FRAME_VIDEO_INFO);
  }

  @Override
  public boolean parsePayload(ParsableByteArray data, long timeUs) throws ParserException {
    int packetType = data.readUnsignedByte();
    int compositionTime = data.readInt24();
    timeUs += compositionTime * 1000L;
    if (packetType == AVC_PACKET_TYPE_SEQUENCE_HEADER && !hasSequenceHeader) {
      byte[] bytes = new byte[data.bytesLeft()];
      data.readBytes(bytes, 0, data.bytesLeft());
      AvcConfig avcConfig = AvcConfig.parse(new ParsableByteArray(bytes));
      nalLengthSize = avcConfig.nalUnitLengthFieldLength;
      // Construct and output the format.
      Format format =
          new Format.FormatBuilder()
              .setSampleMimeType("video/avc")
              .setCodecs(avcConfig.codecs)
              .setWidth(avcConfig.width)
              .setHeight(avcConfig.height)
              .setPixelWidthHeightRatio(avcConfig.pixelWidthAspectRatio)
              .setInitializationData(avcConfig.initializationData)
              .build();
      output.format(format);
      hasSequenceHeader = true;
      return false;
    } else if (packetType == AVC_PACKET_TYPE_AVC_NALU && hasSequenceHeader) {
      boolean isKeyframe = frameType == VIDEO_FRAME_KEYFRAME;
      if (keyframeWritten || isKeyframe) {
        // Zero the top three bytes of the array that we'll use to parse nal unit lengths, in case
        // they're only 1 or 2 bytes long.
        byte[] nalLengthData = nalLengthBytes.getData();
        nalLengthData[0] = 0;
        nalLengthData[1] = 0;
        nalLengthData[2] = 0;
        int nalUnitLengthFieldLength = 4 - nalLengthSize;
        // NAL units are length delimited, but the decoder requires start code delimited units.
        // Loop until we've written the sample to the track output, replacing length delimiters with
        // start codes as we encounter them.
        int bytesWritten = 0;
        while (data.bytesLeft() > 0) {
          data.readBytes(nalLengthBytes.getData(), nalUnitLengthFieldLength, nalLengthSize);
          nalLengthBytes.setPosition(0);
          int nalUnitLength = nalLengthBytes.readUnsignedIntToInt();
          nalStartCode.setPosition(0);
          output.sampleData(nalStartCode, 4);
          bytesWritten += 4;
          output.sampleData(data, nalUnitLength);
          bytesWritten += nalUnitLength;
        }
        output.sampleMetadata(
            timeUs,
            isKeyframe ? C.BUFFER_FLAG_KEY_FRAME : 0,
            bytesWritten,
            0,
            null);
        keyframeWritten = true;
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public void seek() {
    keyframeWritten = false;
  }
}
