/*
 * Reads a RawCC closed-caption stream into a single text track. read drives a state machine.
 * STATE_START reads the file header, which holds the magic and the version.
 * STATE_READ_CHUNK_HEADER reads a block timestamp and a count of triplets, with a layout that
 * depends on the version. STATE_READ_PAYLOAD copies each 3-byte triplet to the track and commits
 * them together as one key-frame sample. init must run before read, because read needs
 * trackOutput; seek only resets the state to STATE_START.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Extracts samples from RawCC input.
 */
public final class RawCcExtractor implements Extractor {

  private static final int MAGIC = 0x52434301;
  /**
   * Eight bytes are read, but only the 4-byte magic and the 2-byte version are consumed from them.
   */
  private static final int HEADER_SIZE = 8;
  private static final int LONG_TIMESTAMP_SIZE = 8;
  private static final int STATE_START = 0;
  private static final int STATE_READ_CHUNK_HEADER = 1;
  private static final int STATE_READ_PAYLOAD = 2;
  private static final int VERSION_SIZE = 4;
  private static final int EXTENDED_HEADER_SIZE = 9;

  private final ParsableByteArray scratch;
  private final Format format;

  /**
   * The timestamp of the current block, applied to the one sample built from its triplets.
   */
  private long timestampUs;

  private int chunksRemaining;
  private int payloadSize;
  private int version;
  private int state;
  private TrackOutput trackOutput;

  public RawCcExtractor(Format format) {
    this.format = format;
    this.scratch = new ParsableByteArray(EXTENDED_HEADER_SIZE);
    this.state = STATE_START;
  }

  @RequiresNonNull("trackOutput")
  private void outputChunks(ExtractorInput input) throws IOException {
    while (chunksRemaining > 0) {
      // Each triplet is 3 bytes, and payloadSize adds them up: 4 triplets give one 12-byte sample.
      scratch.reset(3);
      input.readFully(scratch.getData(), 0, 3);
      trackOutput.sampleData(scratch, 3);
      payloadSize += 3;
      chunksRemaining--;
    }
    // A block with no triplets emits no sample.
    if (payloadSize > 0) {
      trackOutput.sampleMetadata(timestampUs, C.BUFFER_FLAG_KEY_FRAME, payloadSize, 0, null);
    }
  }

  private boolean readFileHeader(ExtractorInput input) throws IOException {
    scratch.reset(HEADER_SIZE);
    // With allowEndOfInput true, readFully returns false only when the input ends cleanly before
    // this header, so the caller can treat that as the end of the stream.
    if (!input.readFully(scratch.getData(), 0, HEADER_SIZE, true)) {
      return false;
    }
    int magic = scratch.readInt();
    if (magic == MAGIC) {
      version = scratch.readUnsignedShort();
    } else {
      throw new IOException("Input not RawCC");
    }
    return true;
  }

  private boolean readVersionHeader(ExtractorInput input) throws IOException {
    if (version == 0) {
      scratch.reset(VERSION_SIZE + 1);
      if (!input.readFully(scratch.getData(), 0, VERSION_SIZE + 1, true)) {
        return false;
      }
      long presentationTimeMs = scratch.readUnsignedInt();
      // The raw value is scaled by 1000/45, multiplying first to keep precision: 90000 becomes
      // 2000000 microseconds.
      timestampUs = presentationTimeMs * 1000 / 45;
    } else if (version == 1) {
      scratch.reset(EXTENDED_HEADER_SIZE);
      if (!input.readFully(scratch.getData(), 0, EXTENDED_HEADER_SIZE, true)) {
        return false;
      }
      // Version 1 stores the timestamp directly as an 8-byte value, with no scaling.
      timestampUs = scratch.readLong();
    } else {
      throw ParserException.createForMalformedContainer(
          "Unsupported version number: " + version, /* cause= */ null);
    }
    chunksRemaining = scratch.readUnsignedShort();
    // Reset for each block so that outputChunks sizes the sample from this block's triplets only.
    payloadSize = 0;
    return true;
  }

  @Override
  public int read(ExtractorInput input, PositionHolder reader) throws IOException {
    // read relies on init having set trackOutput.
    Checks2.checkNotNull(trackOutput);
    while (true) {
      switch (state) {
        case STATE_START:
          if (!readFileHeader(input)) {
            return RESULT_END_OF_INPUT;
          }
          state = STATE_READ_CHUNK_HEADER;
          break;
        case STATE_READ_CHUNK_HEADER:
          if (readVersionHeader(input)) {
            state = STATE_READ_PAYLOAD;
            break;
          } else {
            // Running out of input at a block header ends the stream and rearms the file-header
            // state.
            state = STATE_START;
            return RESULT_END_OF_INPUT;
          }
        case STATE_READ_PAYLOAD:
          outputChunks(input);
          state = STATE_READ_CHUNK_HEADER;
          // Returning after each block hands control back to the caller once per sample.
          return RESULT_CONTINUE;
        default:
          throw new IllegalStateException();
      }
    }
  }

  @Override
  public void init(ExtractorOutput output) {
    // The stream cannot be seeked and its duration is unknown; captions go to one text track with
    // id 0.
    output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
    trackOutput = output.track(0, C.TRACK_TYPE_TEXT);
    trackOutput.format(format);
    output.endTracks();
  }

  @Override
  public void seek(long offset, long startMillis) {
    // Returning to STATE_START means the next read expects a file header again.
    state = STATE_START;
  }

  @Override
  public void release() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    scratch.reset(HEADER_SIZE);
    // Peeking leaves the read position alone, so read later sees the same header.
    input.peekFully(scratch.getData(), 0, HEADER_SIZE);
    return scratch.readInt() == MAGIC;
  }
}
