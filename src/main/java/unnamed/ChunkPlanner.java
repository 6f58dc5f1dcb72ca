/*
 * Splits runs of fixed-size items, each run starting at its own file offset, into chunks of whole
 * items that fit within 8192 bytes. For each chunk it records the offset, the byte length, a
 * position equal to the running item index times targetLength, and a count of 1. A first pass
 * sizes the arrays by ceiling division, and a second pass fills them while tracking the largest
 * chunk and the position just after the last item.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

public final class ChunkPlanner {
  private static final int BLOCK_SIZE = 8192;

  private ChunkPlanner() {}

  public static ChunkPlan plan(int itemSizeBytes, long[] offsets, int[] itemCounts, long targetLength) {
    // Integer division, so itemSizeBytes must be between 1 and 8192 for this to be at least one;
    // for example, 12-byte items give 682 per block, which is 8184 bytes.
    int itemsPerBlock = BLOCK_SIZE / itemSizeBytes;
    int chunkCount = 0;
    for (int itemCount : itemCounts) {
      // For example, 1500 items at 682 per block gives 3 chunks.
      chunkCount += Util.ceilDivide(itemCount, itemsPerBlock);
    }
    long[] chunkOffsets = new long[chunkCount];
    int[] chunkByteCounts = new int[chunkCount];
    long[] chunkIds = new long[chunkCount];
    int[] chunkItemCounts = new int[chunkCount];
    int chunkIndex = 0;
    int currentId = 0;
    int maxChunkByteCount = 0;
    for (int c = 0; c < itemCounts.length; c++) {
      int elementsToWrite = itemCounts[c];
      long fileOffset = offsets[c];
      while (elementsToWrite > 0) {
        // For 1500 items this yields chunks of 682, 682 and 136 items, with the file offset
        // advancing by 8184 bytes after each full chunk.
        int itemCountInChunk = Math.min(itemsPerBlock, elementsToWrite);
        chunkOffsets[chunkIndex] = fileOffset;
        chunkByteCounts[chunkIndex] = itemCountInChunk * itemSizeBytes;
        maxChunkByteCount = Math.max(maxChunkByteCount, chunkByteCounts[chunkIndex]);
        // currentId counts the items before this chunk across all runs, and multiplying it by the
        // long targetLength widens the result to long.
        chunkIds[chunkIndex] = currentId * targetLength;
        chunkItemCounts[chunkIndex] = 1;
        fileOffset += chunkByteCounts[chunkIndex];
        currentId += itemCountInChunk;
        elementsToWrite -= itemCountInChunk;
        chunkIndex++;
      }
    }
    // The last field is the total item count times targetLength.
    return new ChunkPlan(
        chunkOffsets,
        chunkByteCounts,
        maxChunkByteCount,
        chunkIds,
        chunkItemCounts,
        currentId * targetLength);
  }

  public static final class ChunkPlan {
    public final long[] offsets;
    public final int[] lengths;
    public final int maxLength;
    public final long[] positions;
    public final int[] counts;
    public final long currentId;

    private ChunkPlan(
        long[] offsets,
        int[] lengths,
        int maxLength,
        long[] positions,
        int[] counts,
        long currentId) {
      this.offsets = offsets;
      this.lengths = lengths;
      this.maxLength = maxLength;
      this.positions = positions;
      this.counts = counts;
      this.currentId = currentId;
    }
  }
}
