package unnamed;

/**
 * A window of duration ms from timestamp, open each day between the config's start and end time of day (ms); endless
 * windows never close.
 */
public abstract class BaseTimeRange {
    protected final long timestamp, duration, startTime, endTime;
    protected final boolean endless;

    protected BaseTimeRange(long timestamp, long duration, long startTime, long endTime, boolean endless) {
        this.timestamp = timestamp;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.endless = endless;
    }

    /** the time itself when inside the window, else the window's next start (its end when it is over) */
    protected long adjustTime(long currentTime) {
        if (currentTime < timestamp) return timestamp;
        if (!endless && currentTime > timestamp + duration) return timestamp + duration;
        long day = 86400000L, dayStart = currentTime - currentTime % day, inDay = currentTime - dayStart;
        if (endTime <= startTime || (inDay >= startTime && inDay <= endTime)) return currentTime;
        return inDay < startTime ? dayStart + startTime : dayStart + day + startTime;
    }
}
