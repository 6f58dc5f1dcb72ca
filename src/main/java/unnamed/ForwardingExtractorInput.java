/*
 * An ExtractorInput that passes every call, with its arguments, straight to the wrapped input and
 * returns that input's result unchanged. Read, peek and retry positions therefore live only in the
 * wrapped input. A subclass can override a single method to observe or adjust reads and inherit
 * pass-through behaviour for the rest.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public class ForwardingExtractorInput implements ExtractorInput {
    /**
     * This is the only state the class holds, so getPosition, getPeekPosition and getLength always
     * agree with what the wrapped input reports.
     */
    private final ExtractorInput input;

    public ForwardingExtractorInput(ExtractorInput extractorInput) {
        this.input = extractorInput;
    }

    @Override // unnamed.ExtractorInput
    public long getLength() {
        return this.input.getLength();
    }

    @Override // unnamed.ExtractorInput
    public long getPosition() {
        return this.input.getPosition();
    }

    @Override // unnamed.ExtractorInput
    public long getPeekPosition() {
        return this.input.getPeekPosition();
    }

    @Override // unnamed.ExtractorInput
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // The byte count, including any end-of-input signal, is whatever the wrapped input
        // returns; nothing is counted here.
        return this.input.read(buffer, offset, length);
    }

    @Override // unnamed.ExtractorInput
    public boolean readFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException {
        return this.input.readFully(buffer, offset, length, allowEndOfInput);
    }

    @Override // unnamed.ExtractorInput
    public void readFully(byte[] buffer, int offset, int length) throws IOException {
        this.input.readFully(buffer, offset, length);
    }

    @Override // unnamed.ExtractorInput
    public int skip(int length) throws IOException {
        return this.input.skip(length);
    }

    @Override // unnamed.ExtractorInput
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
        return this.input.skipFully(length, allowEndOfInput);
    }

    @Override // unnamed.ExtractorInput
    public void skipFully(int length) throws IOException {
        this.input.skipFully(length);
    }

    @Override // unnamed.ExtractorInput
    public int peek(byte[] buffer, int offset, int length) throws IOException {
        // Peeks also go to the wrapped input, so its peek position is the one that getPeekPosition
        // and resetPeekPosition act on.
        return this.input.peek(buffer, offset, length);
    }

    @Override // unnamed.ExtractorInput
    public boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException {
        return this.input.peekFully(buffer, offset, length, allowEndOfInput);
    }

    @Override // unnamed.ExtractorInput
    public void peekFully(byte[] buffer, int offset, int length) throws IOException {
        this.input.peekFully(buffer, offset, length);
    }

    @Override // unnamed.ExtractorInput
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        return this.input.advancePeekPosition(length, allowEndOfInput);
    }

    @Override // unnamed.ExtractorInput
    public void advancePeekPosition(int length) throws IOException {
        this.input.advancePeekPosition(length);
    }

    @Override // unnamed.ExtractorInput
    public void resetPeekPosition() {
        this.input.resetPeekPosition();
    }

    @Override // unnamed.ExtractorInput
    public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
        this.input.setRetryPosition(position, e);
    }
}
