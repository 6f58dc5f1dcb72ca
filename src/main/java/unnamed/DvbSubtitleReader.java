/*
 * Feeds DVB subtitle PES payloads to one ExoPlayer text track per configured subtitle entry.
 * createTracks must run first to fill the outputs. packetStarted opens a packet when the
 * data-alignment flag is set, consume checks two leading payload bytes and copies the rest to
 * every output, and reset emits one key-frame sample of the accumulated size at the packet's time.
 * Calls share the started flag, the count of header bytes still to check, the byte count and the
 * sample time.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import java.util.Collections;
import java.util.List;

public final class DvbSubtitleReader implements PacketStreamReader {
    /**
     * Payload bytes of the open packet after the header check, counted once however many outputs
     * receive them.
     */
    private int bytesWritten;
    private boolean started;
    /**
     * Header bytes still to verify: 2 at packet start, then 1, then 0 once both have passed.
     */
    private int remainingBytes;
    private final List<TsPayloadReader.DvbSubtitleInfo> readers;
    private final TrackOutput[] outputs;
    private long timeUs;

    public DvbSubtitleReader(List<TsPayloadReader.DvbSubtitleInfo> readers) {
        this.readers = readers;
        this.outputs = new TrackOutput[readers.size()];
        // Long.MIN_VALUE + 1 marks an unset time
        this.timeUs = C.TIME_UNSET;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        // generateNewId must come before getTrackId and getFormatId so each track gets fresh ids;
        // the slots are filled in list order.
        for (int i = 0; i < this.outputs.length; i++) {
            TsPayloadReader.DvbSubtitleInfo reader = this.readers.get(i);
            idGenerator.generateNewId();
            TrackOutput output = extractorOutput.track(idGenerator.getTrackId(), 3);
            output.format(new Format.Builder().setId(idGenerator.getFormatId()).setSampleMimeType("application/dvbsubs").setInitializationData(Collections.singletonList(reader.initializationData)).setRoleFlags(reader.type).build());
            this.outputs[i] = output;
        }
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        // Packets without the data-alignment flag leave all state unchanged, so their payloads are
        // appended if a packet is already open and ignored otherwise.
        if ((flags & TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR) == 0) {
            return;
        }
        this.started = true;
        // An unset PES time keeps the earlier time, so the packet can still be emitted with it.
        if (pesTimeUs != C.TIME_UNSET) {
            this.timeUs = pesTimeUs;
        }
        this.bytesWritten = 0;
        this.remainingBytes = 2;
    }

    @Override
    public void consume(ParsableByteArray data) {
        if (this.started) {
            // The payload must start with byte 32 and then byte 0. Each check consumes one byte,
            // and if the buffer runs out between them the next consume call resumes at the pending
            // check. A mismatch clears started and drops the rest of the packet.
            if (this.remainingBytes == 2 && !checkPesHeader(data, 32)) {
                return;
            }
            if (this.remainingBytes == 1 && !checkPesHeader(data, 0)) {
                return;
            }
            int position = data.getPosition();
            int bytesAvailable = data.bytesLeft();
            // The position is reset before every copy because sampleData advances it, so each
            // output gets the same bytes.
            for (TrackOutput output : this.outputs) {
                data.setPosition(position);
                output.sampleData(data, bytesAvailable);
            }
            this.bytesWritten += bytesAvailable;
        }
    }

    @Override
    public void packetFinished() {
        this.started = false;
        this.timeUs = C.TIME_UNSET;
    }

    @Override
    public void reset() {
        // A sample is emitted only while a packet is open and has a known time. Its size is
        // bytesWritten and its offset is 0.
        if (this.started) {
            if (this.timeUs != C.TIME_UNSET) {
                for (TrackOutput output : this.outputs) {
                    output.sampleMetadata(this.timeUs, C.BUFFER_FLAG_KEY_FRAME, this.bytesWritten, 0, null);
                }
            }
            this.started = false;
        }
    }

    /**
     * With no byte left, returns false without changing the pending count, so the same check
     * retries on the next buffer. Otherwise it reads one byte, decrements remainingBytes and
     * returns whether the packet is still open.
     */
    private boolean checkPesHeader(ParsableByteArray expectedHeaderStartData, int expectedHeaderStart) {
        if (expectedHeaderStartData.bytesLeft() == 0) {
            return false;
        }
        if (expectedHeaderStartData.readUnsignedByte() != expectedHeaderStart) {
            this.started = false;
        }
        this.remainingBytes--;
        return this.started;
    }
}
