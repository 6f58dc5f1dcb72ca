package unnamed;

/** Ad settings read by the timed ad windows (TimedRange). */
public class AdSettings {
    /** the time of day (ms from midnight) an ad window opens and closes */
    public static class TimeConfig {
        public long startTime, endTime;
    }
}
