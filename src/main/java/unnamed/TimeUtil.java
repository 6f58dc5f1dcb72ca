package unnamed;

import android.os.SystemClock;

/** Time since boot, as the stats upload stamps it. */
public final class TimeUtil {
    private TimeUtil() {}

    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
