package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.C;

public final class TsPacketUtil {
    private TsPacketUtil() {
    }

    /**
     * Returns whether five consecutive sync bytes, 188 bytes apart, are found among the nine
     * packet positions centred on the given position.
     *
     * @param data            The data to search for a sync pattern.
     * @param startOfSyncData The lowest index in {@code data} that may be checked.
     * @param limit           The limit for searching within {@code data}.
     * @param position        The position in {@code data} to check for a valid sync pattern.
     * @return Whether there is a valid TS sync pattern at the given position.
     */
    public static boolean hasSyncPattern(byte[] data, int startOfSyncData, int limit, int position) {
        int consecutiveSyncBytes = 0;
        for (int i = -1 * (3 + 1); i <= 3 + 1; i++) {
            int index = i * 188 + position;
            if (index >= startOfSyncData && index < limit && data[index] == (byte) 0x47) {
                if (++consecutiveSyncBytes == 5) {
                    return true;
                }
            } else {
                consecutiveSyncBytes = 0;
            }
        }
        return false;
    }

    /**
     * @param data     The buffer within which to search.  数据包
     * @param position The first index in the buffer to check.
     * @param limit    The position at which to stop checking. 有效数据包结束位置
     * @return The smallest index I in [position, limit) such that {@code data[I] == 0x47}, or
     * {@code limit} if no such index exists.
     */
    public static int findSyncByte(byte[] data, int position, int limit) {
        int syncBytePosition = position;
        while (syncBytePosition < limit && data[syncBytePosition] != 0x47) {
            syncBytePosition++;
        }
        return syncBytePosition;
    }

    /**
     * Attempts to read a PCR value from {@code data}.
     *
     * @param data     The packet data.
     * @param position The position in {@code data} at which the packet starts.
     * @param pid      The PID of the packet that data belongs to.
     * @return The PCR value, or {@link C#TIME_UNSET} if a PCR was not read.
     */
    public static long readPcr(ParsableByteArray data, int position, int pid) {
        int pcrFlagOffset = position;
        data.setPosition(pcrFlagOffset);
        if (data.bytesLeft() < 5) {
            return C.TIME_UNSET;
        }
        int pcrByte1 = data.readInt();
        if ((pcrByte1 & 0x800000) != 0) { // transport_error_indicator
            return C.TIME_UNSET;
        }
        if (((pcrByte1 & 0x1FFF00) >> 8) != pid) { // The 13-bit PID must match.
            return C.TIME_UNSET;
        }
        boolean adaptationFieldExists = (pcrByte1 & 0x20) != 0;
        if (!adaptationFieldExists) {
            // No adaptation field.
            return C.TIME_UNSET;
        }

        int adaptationFieldLength = data.readUnsignedByte();
        // The adaptation field must contain at least one byte (the adaptation_flags field) and a PCR.
        if (adaptationFieldLength < 7 || data.bytesLeft() < 7) {
            return C.TIME_UNSET;
        }
        int flags = data.readUnsignedByte();
        boolean pcrFlagSet = (flags & 0x10) == 0x10;
        if (!pcrFlagSet) {
            return C.TIME_UNSET;
        }

        byte[] pcrBytes = new byte[6];
        data.readBytes(pcrBytes, 0, pcrBytes.length);
        return decodePcr(pcrBytes);

    }

    private static long decodePcr(byte[] data) {
        return ((data[0] & 0xFFL) << 25)
                | ((data[1] & 0xFFL) << 17)
                | ((data[2] & 0xFFL) << 9)
                | ((data[3] & 0xFFL) << 1)
                | ((data[4] & 0xFFL) >> 7);
    }
}
