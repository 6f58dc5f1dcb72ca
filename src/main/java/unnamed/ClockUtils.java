package unnamed;

import java.util.Calendar;

/** Time helpers of the SDK: the clock corrected by the server time last seen, and day / expiry checks. */
public class ClockUtils {
    private static volatile long offset;

    /** remembers the server's time so that now() follows it */
    public static void saveTimeStamp(long serverTime) {
        if (serverTime > 0) offset = serverTime - System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isWithin(long a, long b) { return isSameDay(a, b); }

    public static boolean isWithinInterval(long last, long now) { return isSameDay(last, now); }

    /** true once the time has reached the given expiry */
    public static boolean isExpired(long expiry, long now) {
        return now >= expiry;
    }
}
