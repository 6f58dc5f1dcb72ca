package unnamed;

import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class ParkUtil {
  /**
   * Maximum supported wait time in nanoseconds: {@code Integer.MAX_VALUE} seconds plus
   * 999,999,999 nanoseconds.
   */
  public static final long MAX_PARK_NANOS = 2147483647999999999L;

  private ParkUtil() {}

  /**
   * Like {@link LockSupport#parkNanos}, but accepts values up to {@link Long#MAX_VALUE}. If the
   * given {@code long} is greater than {@link #MAX_PARK_NANOS} then we will silently use {@link
   * #MAX_PARK_NANOS}.
   */
  public static void parkNanos(@CheckForNull Object blocker, long nanos) {
    LockSupport.parkNanos(blocker, Math.min(nanos, MAX_PARK_NANOS));
  }
}
