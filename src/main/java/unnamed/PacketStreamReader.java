/*
 * Declares the calls a payload reader receives: track creation against an extractor output, packet
 * start with timestamp and alignment flag, packet end, reset, and data chunks whose parsing may
 * throw ParserException.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

/** Reads the payload data of transport stream packets. */
public interface PacketStreamReader {
    void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator);

    void reset();

    void packetStarted(long pesTimeUs, int dataAlignmentIndicator);

    void packetFinished();

    void consume(ParsableByteArray data) throws ParserException;
}
