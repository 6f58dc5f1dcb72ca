/*
 * Adapts BaseTimeRange to TimeRangeSource, taking the start and end times from the given
 * TimeConfig; adjusted time delegates to adjustTime, and the timeout is fixed at -1.
 */
package unnamed;

public final class TimedRange extends BaseTimeRange implements TimeRangeSource {
    public TimedRange(long timestamp, long duration, AdSettings.TimeConfig timeConfig, boolean endless) {
        super(timestamp, duration, timeConfig.startTime, timeConfig.endTime, endless);
    }

    @Override
    public long getAdjustedTime(long currentTime) {
        return adjustTime(currentTime);
    }

    @Override
    public long getTimeout() {
        return -1L;
    }
}
