/*
 * Maps media timestamps onto a clock timeline. The first position seen fixes an offset so that it
 * lands on the configured start time, and later positions keep that offset. Timestamps arrive as
 * 90 kHz ticks that wrap every 2^33, and unwrapTimestamp undoes the wrap by comparing against the
 * last position. All fields are guarded by the instance lock, and awaitStart can block until
 * another thread's first toClockTime call sets the offset.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import com.google.android.exoplayer2.C;

public final class MediaClock {
    
    /**
     * Start time meaning that no offset is applied.
     */
    public static final long MAX_TIME = Long.MAX_VALUE;
    
    /**
     * Start time meaning that the value passed to {@link #awaitStart} is used.
     */
    public static final long PAUSED_TIME = Long.MAX_VALUE - 1;
    
    /**
     * Tick counters wrap modulo this value.
     */
    private static final long WRAP_PERIOD = (1L << 33); // 8589934592L
    
    @GuardedBy("this")
    private long baseOffset;
    @GuardedBy("this")
    private long lastValue;
    @GuardedBy("this")
    private long baseTime;
    
    private final ThreadLocal<Long> pendingStart = new ThreadLocal<>();
    
    public MediaClock(long initialPositionUs) {
        reset(initialPositionUs);
    }
    
    public static long usToTicks(long timeUs) {
        // Uses 90,000 ticks per second, so 1,000,000 µs gives 90,000 ticks.
        return timeUs * 90 * 1000 / 1000000;
    }
    
    public static long ticksToUs(long ticks) {
        return ticks * 1000000 / 90000;
    }
    
    public static long wrapTicks(long ticks) {
        // The argument is converted from microseconds to ticks before the modulo is taken.
        return usToTicks(ticks) % WRAP_PERIOD;
    }
    
    /**
     * Returns the offset added to timestamps, in microseconds, or {@link C#TIME_UNSET} if it is
     * not yet known.
     */
    public synchronized long getBaseOffset() {
        return baseOffset;
    }
    
    public synchronized long unwrapTimestamp(long timestamp) {
        if (timestamp == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        if (lastValue != C.TIME_UNSET) {
            long lastTimestampTicks = usToTicks(lastValue);
            // Rounds the last position's tick count to the nearest wrap count, tries the incoming
            // value in that wrap and the one below, and keeps whichever is closer. For example,
            // last = 2^33 + 100 gives count 1, and an incoming 200 becomes 2^33 + 200 rather than
            // 200.
            long lastTimestampWrapCount = (lastTimestampTicks + (WRAP_PERIOD / 2)) / WRAP_PERIOD;
            long lastSameWrapTimestamp = timestamp + (WRAP_PERIOD * (lastTimestampWrapCount - 1));
            long nextSameWrapTimestamp = timestamp + (WRAP_PERIOD * lastTimestampWrapCount);
            timestamp =
                    Math.abs(lastSameWrapTimestamp - lastTimestampTicks)
                            < Math.abs(nextSameWrapTimestamp - lastTimestampTicks)
                            ? lastSameWrapTimestamp
                            : nextSameWrapTimestamp;
        }
        long unwrappedTimestampUs = ticksToUs(timestamp);
        return toClockTime(unwrappedTimestampUs);
    }
    
    public synchronized long toClockTime(long positionUs) {
        if (positionUs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        if (baseOffset == C.TIME_UNSET) {
            // With PAUSED_TIME the start comes from pendingStart, which is thread-local, so only a
            // value set by this same thread in awaitStart is seen.
            long initBaseTime = (baseTime == PAUSED_TIME) ? Checks2.checkNotNull2(pendingStart.get()) : baseTime;
            baseOffset = initBaseTime - positionUs;
            // Wakes any thread blocked in awaitStart now that the offset is known.
            notifyAll();
        }
        lastValue = positionUs;
        return lastValue + baseOffset;
    }
    
    public synchronized long getInitialTime() {
        return baseTime == MAX_TIME || baseTime == PAUSED_TIME ? C.TIME_UNSET : baseTime;
    }
    
    public synchronized void awaitStart(boolean isPaused, long startTimeMs) throws InterruptedException {
        Checks2.checkState(baseTime == PAUSED_TIME);
        if (baseOffset != C.TIME_UNSET) {
            // already started
            return;
        }
        if (isPaused) {
            pendingStart.set(startTimeMs);
        } else {
            // The loop re-checks after each wake so spurious wakeups do not end the wait early.
            while (baseOffset == C.TIME_UNSET) {
                wait();
            }
        }
    }
    
    public synchronized long getCurrentTime() {
        return lastValue != C.TIME_UNSET ? lastValue + baseOffset : getInitialTime();
    }
    
    public synchronized void reset(long initialPositionUs) {
        baseTime = initialPositionUs;
        // MAX_TIME means an offset of 0 from the start, so positions pass through unchanged.
        baseOffset = initialPositionUs == MAX_TIME ? 0 : C.TIME_UNSET;
        lastValue = C.TIME_UNSET;
    }
}
