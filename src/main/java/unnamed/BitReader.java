/*
 * Reads a NAL payload bit by bit, most significant bit first, inside an absolute byte range of a
 * caller's array. readBit, readBits and skipBits step over emulation prevention bytes (a 3 after
 * two zero bytes), so callers see the unescaped payload. readUe and readSe decode Exp-Golomb codes
 * on top of readBit and readBits. hasBits and moreRbspData check whether a read fits without
 * moving the position.
 */
package unnamed;

/**
 * Wraps a byte array, providing methods that allow it to be read as a NAL (Network Abstraction Layer) bitstream.
 */
public final class BitReader {
    private byte[] data;
    /**
     * Exclusive end index into data, not a count: positions are absolute, starting at the offset
     * passed to reset.
     */
    private int length;
    /**
     * Bit index 0 to 7 within data[bytePos], counted from the most significant bit.
     */
    private int bitPos;
    private int bytePos;
    public BitReader(byte[] data, int offset, int limit) {
        reset(data, offset, limit);
    }

    /**
     * Counts zeros through the terminating 1, then reads that many suffix bits: bits 00101 give
     * two zeros and suffix 01, so 3 + 1 = 4.
     */
    private int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (!readBit()) {
            ++leadingZeros;
        }
        return ((1 << leadingZeros) - 1) + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
    }

    public void reset(byte[] data, int bytePos, int byteLimit) {
        this.data = data;
        this.bytePos = bytePos;
        this.length = byteLimit;
        bitPos = 0;
        checkPosition();
    }

    public int readBits(int numBits) {
        // Adds numBits first, then takes whole bytes while more than 8 bits are owed, shifting
        // each left by the bits still owed. From bitPos 6, readBits(4) keeps byte0 << 2, adds the
        // next byte's top 2 bits, masks to 4 bits and leaves bitPos at 2.
        bitPos += numBits;
        int tempByteOffset = 0;
        while (bitPos > 8) {
            bitPos -= 8;
            int currentByte = (data[bytePos] & 0xFF);
            tempByteOffset |= currentByte << bitPos;
            ++bytePos;
            if (isEmulationPrevention(bytePos)) {
                ++bytePos;
            }
        }
        int currentByte = (data[bytePos] & 0xFF);
        int tempByte = (tempByteOffset | (currentByte >> (8 - bitPos)));
        tempByte &= (0xFFFFFFFF >>> (32 - numBits));
        // Ending exactly on a byte boundary moves to the next byte so bitPos stays within 0 to 7.
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
            if (isEmulationPrevention(bytePos)) {
                bytePos++;
            }
        }
        checkPosition();
        return tempByte;
    }

    public boolean hasBits(int bitsToRead) {
        // Finds the end position arithmetically, then each emulation prevention byte crossed on
        // the way pushes that end one byte further.
        int bytePos = this.bytePos;
        int plusBytes = bitsToRead / 8;
        bytePos = bytePos + plusBytes;
        int bitPos = this.bitPos + bitsToRead - plusBytes * 8;
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        int currentBytePosition = this.bytePos;
        while (++currentBytePosition <= bytePos && bytePos < length) {
            if (isEmulationPrevention(currentBytePosition)) {
                bytePos++;
                // Skip the emulation prevention byte.
                currentBytePosition += 2;
            }
        }
        return bytePos < length || (bytePos == length && bitPos == 0);
    }

    // Checks whether a complete Exp-Golomb coded number can be read from the current position.
    public boolean moreRbspData() {
        int startPos = bytePos;
        int startBit = bitPos;

        int leadingZeros = 0;
        while (bytePos < length && !readBit()) {
            leadingZeros++;
        }
        boolean hitLimit = bytePos == length;
        bytePos = startPos;
        bitPos = startBit;
        // A code read from the start needs the counted zeros, the terminating 1 and as many suffix
        // bits as zeros.
        return !hitLimit && hasBits(leadingZeros * 2 + 1);
    }

    public int readUe() {
        return readUnsignedExpGolomb();
    }

    private boolean isEmulationPrevention(int offset) {
        return offset >= 2 && offset < length && data[offset] == 3 && data[offset - 2] == 0 && data[offset - 1] == 0;
    }

    public boolean readBit() {
        boolean returnValue = (data[bytePos] & (0x80 >> bitPos)) != 0;
        advanceBit();
        return returnValue;
    }

    public void advanceBit() {
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
            if (isEmulationPrevention(bytePos)) {
                bytePos++;
            }
        }
        checkPosition();
    }

    public int readSe() {
        int value = readUnsignedExpGolomb();
        // Maps codes 1, 2, 3, 4 to 1, -1, 2, -2; 0 stays 0.
        return ((value % 2 == 0) ? -1 : 1) * ((value + 1) / 2);
    }

    public void skipBits(int n) {
        int oldBytePos = this.bytePos;
        int plusBytes = n / 8;
        this.bytePos = oldBytePos + plusBytes;
        this.bitPos = this.bitPos + (n - plusBytes * 8);
        if (this.bitPos > 7) {
            this.bytePos++;
            this.bitPos -= 8;
        }
        for (int i = oldBytePos + 1; i <= this.bytePos; i++) {
            if (isEmulationPrevention(i)) {
                // Skip the emulation prevention byte.
                this.bytePos++;
                i += 2;
            }
        }
        checkPosition();
    }

    private void checkPosition() {
        // Valid positions lie in [0, length), or exactly at length on a byte boundary.
        Checks2.checkState(
                (bytePos >= 0)
                        && ((bytePos < length) || (bytePos == length && bitPos == 0)));
    }
}
