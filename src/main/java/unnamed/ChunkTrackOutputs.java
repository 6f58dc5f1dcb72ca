package unnamed;

import com.google.android.exoplayer2.extractor.DummyTrackOutput;

import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;

/**
 * A {@link ChunkExtractor.TrackOutputProvider} that wraps a sequence of {@link SampleQueue} instances.
 */
public final class ChunkTrackOutputs implements ChunkExtractor.TrackOutputProvider {

    private static final String TAG = "BaseMediaChunkOutput";

    private final int[] trackTypes;
    private final SampleQueue[] chunkOutputs;

    /**
     * @param trackTypes       The types of the wrapped sample streams.
     * @param chunkOutputs     The wrapped {@link SampleQueue} instances.
     */
    public ChunkTrackOutputs(int[] trackTypes, SampleQueue[] chunkOutputs) {
        this.trackTypes = trackTypes;
        this.chunkOutputs = chunkOutputs;
    }

    @Override
    public TrackOutput track(int id, int type) {
        for (int i = 0; i < trackTypes.length; i++) {
            if (type == trackTypes[i]) {
                return chunkOutputs[i];
            }
        }
        Log.e(
                TAG, "Unmatched track of type: " + type);
        return new DummyTrackOutput();
    }

    /**
     * Returns the write indices of the wrapped {@link SampleQueue} instances.
     */
    public int[] getWriteIndices() {
        int[] writeIndices = new int[chunkOutputs.length];
        for (int i = 0; i < chunkOutputs.length; i++) {
            writeIndices[i] = chunkOutputs[i].getWriteIndex();
        }
        return writeIndices;
    }

    /**
     * Sets the sample offset of each wrapped output.
     *
     * @param positionUs The offset in microseconds.
     */
    public void seekTo(long positionUs) {
        for (SampleQueue output : chunkOutputs) {
            output.setSampleOffsetUs(positionUs);
        }
    }
}
