package unnamed;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.extractor.ChunkIndex;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Tracks cached regions for a {@link Cache}.
 */
public final class CachedRegionTracker implements Cache.Listener {

    private static final String TAG = "CachedRegionTracker";

    /**
     * Returned by {@link #getTimeSecondsAt(long)} when the offset is not in a cached region with a known segment.
     */
    public static final int INDEX_UNSET = -1;

    /**
     * Returned by {@link #getTimeSecondsAt(long)} when the offset is in a region cached up to the end of the
     * last segment.
     */
    public static final int INDEX_AT_END = -2;

    public static class CacheRegion implements Comparable<CacheRegion> {
        public long start;
        public long end;
        public int index;

        public CacheRegion(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int compareTo(CacheRegion other) {
            return Long.compare(start, other.start);
        }
    }

    private final Cache cache;
    private final String key;
    private final TreeSet<CacheRegion> regions;
    private final CacheRegion queryRegion; // Reused as the search key in getTimeSecondsAt
    private final ChunkIndex index;

    /**
     * @param cache The cache.
     * @param key The key under which the insterested regions have been cached.
     * @param index The segment index
     */
    public CachedRegionTracker(Cache cache, String key, ChunkIndex index) {
        this.cache = cache;
        this.key = key;
        this.index = index;
        regions = new TreeSet<>();
        queryRegion = new CacheRegion(0L,0L);
        synchronized (this) {
            Iterator<CacheSpan> iterator = cache.addListener(key, this).descendingIterator();
            while (iterator.hasNext()) {
                addSpan(iterator.next());
            }
        }
    }

    /**
     * Returns whether two regions are adjacent (not overlapping but share common bound).
     */
    private boolean isAdjacent(@Nullable CacheRegion first, @Nullable CacheRegion second) {
        return first != null && second != null && first.end == second.start;
    }

    /**
     * Extends a region with a CacheSpan.
     */
    private void addSpan(CacheSpan cacheSpan) {
        CacheRegion newRegion = new CacheRegion(cacheSpan.position, cacheSpan.position + cacheSpan.length);
        CacheRegion floorRegion = regions.floor(newRegion);
        CacheRegion ceilingRegion = regions.ceiling(newRegion);
        boolean joinsFloor = isAdjacent(floorRegion, newRegion);
        if (isAdjacent(newRegion, ceilingRegion)) {
            if (joinsFloor) {
                // extend the previous region over the next one, which is removed below
                floorRegion.end = ceilingRegion.end;
                floorRegion.index = ceilingRegion.index;
            } else {
                // merge the new region with the next one
                newRegion.end = ceilingRegion.end;
                newRegion.index = ceilingRegion.index;
                regions.add(newRegion);
            }
            regions.remove(ceilingRegion);
        } else if (joinsFloor) {
            floorRegion.end = newRegion.end;
            // extend the previous region and advance its index to the last segment it reaches
            int segmentIndex = floorRegion.index;
            while (segmentIndex < index.length - 1 && index.offsets[segmentIndex + 1] <= floorRegion.end) {
                segmentIndex++;
            }
            floorRegion.index = segmentIndex;
        } else { // a new separate segment
            int segmentIndex = Arrays.binarySearch(index.offsets, newRegion.end);
            if (segmentIndex < 0) {
                segmentIndex = -segmentIndex - 2;
            }
            newRegion.index = segmentIndex;
            regions.add(newRegion);
        }
    }

    @Override
    public synchronized void onSpanAdded(Cache cache, CacheSpan cacheSpan) {
        addSpan(cacheSpan);
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldCacheSpan, CacheSpan newCacheSpan) {
        // Do nothing.
    }

    public void release() {
        cache.removeListener(key, this);
    }

    @Override
    public synchronized void onSpanRemoved(Cache cache, CacheSpan span) {
        CacheRegion removedRegion = new CacheRegion(span.position, span.position + span.length);

        CacheRegion floorRegion = regions.floor(removedRegion);
        if (floorRegion == null) {
            Log.w(TAG, "Removed a span we were not aware of");
            return;
        }
        regions.remove(floorRegion);

        // Keep the part of the region before the removed span.
        if (floorRegion.start < removedRegion.start) {
            CacheRegion beforeRegion = new CacheRegion(floorRegion.start, removedRegion.start);
            int segmentIndex = Arrays.binarySearch(index.offsets, beforeRegion.end);
            if (segmentIndex < 0) {
                segmentIndex = -segmentIndex - 2;
            }
            beforeRegion.index = segmentIndex;
            regions.add(beforeRegion);
        }

        // Keep the part of the region after the removed span.
        if (floorRegion.end > removedRegion.end) {
            CacheRegion afterRegion = new CacheRegion(removedRegion.end + 1, floorRegion.end);
            afterRegion.index = floorRegion.index;
            regions.add(afterRegion);
        }
    }

    /**
     * Estimates the time at the end of the cached region that contains a byte offset.
     *
     * @param cacheOffset byte offset in the stream.
     * @return the time in milliseconds or one of {INDEX_UNSET, INDEX_AT_END}
     */
    public synchronized int getTimeSecondsAt(long cacheOffset) {
        CacheRegion lookupRegion = queryRegion;
        lookupRegion.start = cacheOffset;
        CacheRegion floorRegion = regions.floor(lookupRegion);
        if (floorRegion != null && cacheOffset <= floorRegion.end && floorRegion.index != INDEX_UNSET) {
            if (floorRegion.index == index.length - 1 &&
                    floorRegion.end == index.offsets[floorRegion.index] + index.sizes[floorRegion.index]) {
                return INDEX_AT_END;
            }
            long segmentOffset = floorRegion.end - index.offsets[floorRegion.index];
            long segmentDurationUs = index.durationsUs[floorRegion.index];
            long offsetTimeUs = segmentDurationUs * segmentOffset / index.sizes[floorRegion.index];
            return (int)((index.timesUs[floorRegion.index] + offsetTimeUs) / 1000);
        }
        return INDEX_UNSET;
    }
}
