/*
 * Holds a video or display color description as three int codes plus optional HDR static metadata
 * bytes, and converts it to and from a Bundle. The static mappers turn external numeric codes into
 * the C constants or Format.NO_VALUE, which is -1. toBundle and CREATOR must use the same field
 * keys, built by keyForField, for a round trip to give an equal object.
 */
package unnamed;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.checkerframework.dataflow.qual.Pure;

/**
 * Information about a video's color format, or the color format used by a display.
 */
public final class ColorInfo implements Bundleable {

    // Color space value, or -1 if unset.
    public final int colorSpace;

    // Color range value, or -1 if unset.
    public final int colorRange;

    // Color transfer value, or -1 if unset.
    public final int colorTransfer;

    /**
     * Optional HDR static metadata; equals and hashCode compare its contents, and a null array on
     * both sides counts as equal.
     */
    @Nullable
    public final byte[] hdrStaticInfo;

    // Lazily computed hash code.
    private int hashCodeCache;

    public ColorInfo(
            int colorSpace,
            int colorRange,
            int colorTransfer,
            @Nullable byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    // Maps a transfer code to a color transfer value, or -1 if it is not supported.
    @Pure
    public static int mapToColorTransfer(int value) {
        // Several codes share one result: 1, 6 and 7 all give SDR, while an unlisted code such as
        // 2 gives NO_VALUE.
        switch (value) {
            case 1:
            case 6:
            case 7:
                return C.COLOR_TRANSFER_SDR;
            case 16:
                return C.COLOR_TRANSFER_ST2084;
            case 18:
                return C.COLOR_TRANSFER_HLG;
            default:
                return Format.NO_VALUE;
        }
    }

    // Maps a color primaries code to a color space value, or -1 if it is not supported.
    @Pure
    public static int mapToColorSpace(int colorSpace) {
        // Codes 4 through 7 all map to BT601; anything else not listed returns NO_VALUE.
        switch (colorSpace) {
            case 1:
                return C.COLOR_SPACE_BT709;
            case 9:
                return C.COLOR_SPACE_BT2020;
            case 4:
            case 5:
            case 6:
            case 7:
                return C.COLOR_SPACE_BT601;
            default:
                return Format.NO_VALUE;
        }
    }
    // Bundleable implementation

    private static final int FIELD_COLOR_SPACE = 0;
    private static final int FIELD_COLOR_RANGE = 1;
    private static final int FIELD_COLOR_TRANSFER = 2;
    private static final int FIELD_HDR_STATIC_INFO = 3;

    private static String keyForField(int field) {
        // Fields are written in base 36, so field 3 becomes the key "3"; keep these numbers stable
        // or existing bundles will read back as unset.
        return Integer.toString(field, Character.MAX_RADIX);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class comparison keeps equals symmetric even if another type were compared.
        if (o == null || ColorInfo.class != o.getClass()) {
            return false;
        }
        ColorInfo other = (ColorInfo) o;
        return colorSpace == other.colorSpace
                && colorRange == other.colorRange
                && colorTransfer == other.colorTransfer
                && Arrays.equals(hdrStaticInfo, other.hdrStaticInfo);
    }

    @Override
    public int hashCode() {
        // A zero cache means not computed yet, so a hash that is truly 0 is recomputed on each
        // call; the fields are final, so caching is consistent.
        if (hashCodeCache == 0) {
            int result = 17;
            result = 31 * result + colorSpace;
            result = 31 * result + colorRange;
            result = 31 * result + colorTransfer;
            result = 31 * result + Arrays.hashCode(hdrStaticInfo);
            hashCodeCache = result;
        }
        return hashCodeCache;
    }

    @Override
    public String toString() {
        // Prints only whether HDR data exists, not its bytes.
        return "ColorInfo("
                + colorSpace
                + ", "
                + colorRange
                + ", "
                + colorTransfer
                + ", "
                + (hdrStaticInfo != null)
                + ")";
    }

    /**
     * Missing int keys fall back to NO_VALUE and a missing byte array reads as null.
     */
    public static final Creator<ColorInfo> CREATOR =
            bundle ->
                    new ColorInfo(
                            bundle.getInt(keyForField(FIELD_COLOR_SPACE), Format.NO_VALUE),
                            bundle.getInt(keyForField(FIELD_COLOR_RANGE), Format.NO_VALUE),
                            bundle.getInt(keyForField(FIELD_COLOR_TRANSFER), Format.NO_VALUE),
                            bundle.getByteArray(keyForField(FIELD_HDR_STATIC_INFO)));

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(keyForField(FIELD_COLOR_SPACE), colorSpace);
        bundle.putInt(keyForField(FIELD_COLOR_RANGE), colorRange);
        bundle.putInt(keyForField(FIELD_COLOR_TRANSFER), colorTransfer);
        bundle.putByteArray(keyForField(FIELD_HDR_STATIC_INFO), hdrStaticInfo);
        return bundle;
    }
}
