/*
 * Parses an AVC decoder configuration record from a ParsableByteArray into an immutable AvcConfig.
 * parse skips the header, reads the NAL length-size field, then collects every sequence parameter
 * set followed by every picture parameter set through readNalUnit, which advances the shared read
 * position. If at least one SPS was read, the first one supplies the width, height, pixel aspect
 * ratio and codec string; otherwise those keep default values. Reads past the end of truncated
 * input surface as a ParserException.
 */
package unnamed;

import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;

import com.google.android.exoplayer2.util.ParsableByteArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable result holder; the constructor is private, so instances come only from parse.
 */
public final class AvcConfig {

    public final List<byte[]> initializationData;
    /**
     * Byte size of each NAL length prefix in the stream: 1, 2 or 4, since 3 is rejected during
     * parsing.
     */
    public final int nalUnitLengthFieldLength;
    /**
     * Width and height stay Format.NO_VALUE when the record holds no SPS.
     */
    public final int width;
    public final int height;
    public final float pixelWidthAspectRatio;
    /**
     * Null when the record holds no SPS.
     */
    @Nullable
    public final String codecs;

    private AvcConfig(
            List<byte[]> initializationData,
            int nalUnitLengthFieldLength,
            int width,
            int height,
            float pixelWidthAspectRatio,
            @Nullable String codecs) {
        this.initializationData = initializationData;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
        this.width = width;
        this.height = height;
        this.pixelWidthAspectRatio = pixelWidthAspectRatio;
        this.codecs = codecs;
    }

    public static AvcConfig parse(ParsableByteArray data) throws ParserException {
        try {
            // Skip the four header bytes before the length size field.
            data.skipBytes(4);
            // The low two bits store the size minus one, e.g. byte 0xFF gives (0xFF & 0x3) + 1 =
            // 4.
            int nalUnitLengthFieldLength = (data.readUnsignedByte() & 0x3) + 1;
            if (nalUnitLengthFieldLength == 3) {
                // A three-byte length field is not supported.
                throw new IllegalStateException();
            }

            List<byte[]> initializationData = new ArrayList<>();
            // Only the low five bits count SPS entries, e.g. 0xE1 gives 1.
            int numSequenceParameterSets = data.readUnsignedByte() & 0x1F;
            for (int i = 0; i < numSequenceParameterSets; i++) {
                // SPS entries are added before PPS entries, which keeps the first SPS at index 0
                // for the dimension lookup below.
                initializationData.add(readNalUnit(data));
            }
            // The PPS count uses the full byte, so 0 to 255 entries.
            int numPictureParameterSets = data.readUnsignedByte();
            for (int i = 0; i < numPictureParameterSets; i++) {
                initializationData.add(readNalUnit(data));
            }

            // Defaults used when there is no SPS: unknown size, square pixels, no codec string.
            int width = Format.NO_VALUE;
            int height = Format.NO_VALUE;
            float pixelWidthHeightRatio = 1;
            @Nullable String codecs = null;
            if (numSequenceParameterSets > 0) {
                byte[] sps = initializationData.get(0);
                NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(initializationData.get(0),
                        nalUnitLengthFieldLength, sps.length);
                width = spsData.width;
                height = spsData.height;
                pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
                // The codec string is assembled from the SPS profile, constraint flags and level.
                codecs =
                        CodecSpecificDataUtil.buildAvcCodecString(spsData.profileIdc, spsData.constraintsFlagsAndReservedZero2Bits,
                                spsData.levelIdc);
            }

            return new AvcConfig(
                    initializationData,
                    nalUnitLengthFieldLength,
                    width,
                    height,
                    pixelWidthHeightRatio,
                    codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Only out-of-bounds reads are wrapped here; the IllegalStateException from the length
            // check is thrown separately.
            throw ParserException.createForMalformedContainer("Error parsing AVC config", e);
        }
    }

    private static byte[] readNalUnit(ParsableByteArray data) {
        // Each unit has a two-byte length prefix, e.g. 0x0010 means 16 bytes; the position then
        // moves past those bytes, so consecutive calls walk the list in order.
        int length = data.readUnsignedShort();
        int offset = data.getPosition();
        data.skipBytes(length);
        return CodecSpecificDataUtil.buildNalUnit(data.getData(), offset, length);
    }
}
