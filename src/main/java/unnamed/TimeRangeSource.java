package unnamed;

/** A time window: maps a time into the window and says how long it lasts (-1: no timeout). */
public interface TimeRangeSource {
    long getAdjustedTime(long currentTime);

    long getTimeout();
}
