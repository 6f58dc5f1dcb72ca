package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckForNull;

/**
 * A rate limiter. Conceptually, a rate limiter distributes permits at a configurable rate. Each
 * {@link #acquire()} blocks if necessary until a permit is available, and then takes it. Once
 * acquired, permits need not be released.
 *
 * <p>A {@code RateLimiter} is defined primarily by the rate at which permits are issued, in terms
 * of permits per second.
 *
 * <p>It is possible to configure a {@code RateLimiter} to have a warmup period during which time
 * the permits issued each second steadily increases until it hits the stable rate.
 */
@ElementTypesAreNonnullByDefault
@Beta
@GwtIncompatible
public abstract class RateLimiter {
  /**
   * Creates a {@code RateLimiter} with the specified stable throughput, given as "permits per
   * second" (commonly referred to as <i>QPS</i>, queries per second).
   *
   * @param permitsPerSecond the rate of the returned {@code RateLimiter}, measured in how many
   *     permits become available per second
   * @throws IllegalArgumentException if {@code permitsPerSecond} is negative or zero
   */
  public static RateLimiter create(double permitsPerSecond) {
    return createBursty(permitsPerSecond, SleepingStopwatch.createFromSystemTimer());
  }

  /**
   * Creates a {@code RateLimiter} with the specified stable throughput, given as "permits per
   * second", and a <i>warmup period</i>, during which the {@code RateLimiter} ramps up its rate
   * until it reaches its stable rate.
   *
   * @param permitsPerSecond the rate of the returned {@code RateLimiter}, measured in how many
   *     permits become available per second
   * @param warmupPeriod the duration of the period where the {@code RateLimiter} ramps up its rate,
   *     before reaching its stable (maximum) rate
   * @param unit the time unit of the warmupPeriod argument
   * @throws IllegalArgumentException if {@code permitsPerSecond} is negative or zero or {@code
   *     warmupPeriod} is negative
   */
  public static RateLimiter create(double permitsPerSecond, long warmupPeriod, TimeUnit unit) {
    Checks.checkArgument(
        warmupPeriod >= 0L, "warmupPeriod must not be negative: %s", warmupPeriod);
    return createWarmingUp(
        permitsPerSecond, warmupPeriod, unit, 3.0, SleepingStopwatch.createFromSystemTimer());
  }

  @VisibleForTesting
  public static RateLimiter createBursty(double permitsPerSecond, SleepingStopwatch stopwatch) {
    RateLimiter rateLimiter = new SmoothLimiter.Bursty(stopwatch, 1.0);
    rateLimiter.setRate(permitsPerSecond);
    return rateLimiter;
  }

  @VisibleForTesting
  public static RateLimiter createWarmingUp(
      double permitsPerSecond,
      long warmupPeriod,
      TimeUnit unit,
      double coldFactor,
      SleepingStopwatch stopwatch) {
    RateLimiter rateLimiter = new SmoothLimiter.WarmingUp(stopwatch, warmupPeriod, unit, coldFactor);
    rateLimiter.setRate(permitsPerSecond);
    return rateLimiter;
  }

  @CheckForNull private volatile Object mutex;
  private final SleepingStopwatch stopwatch;

  public RateLimiter(SleepingStopwatch stopwatch) {
    this.stopwatch = Checks.checkNotNull(stopwatch);
  }

  private Object getMutex() {
    Object mutex = this.mutex;
    if (mutex == null) {
      synchronized (this) {
        mutex = this.mutex;
        if (mutex == null) {
          this.mutex = mutex = new Object();
        }
      }
    }
    return mutex;
  }

  /**
   * Updates the stable rate of this {@code RateLimiter}, measured in how many permits become
   * available per second.
   *
   * @param permitsPerSecond the new stable rate of this {@code RateLimiter}
   * @throws IllegalArgumentException if {@code permitsPerSecond} is negative or zero
   */
  public final void setRate(double permitsPerSecond) {
    Checks.checkArgument(
        permitsPerSecond > 0.0 && !Double.isNaN(permitsPerSecond), "rate must be positive");
    synchronized (getMutex()) {
      doSetRate(permitsPerSecond, stopwatch.readMicros());
    }
  }

  public abstract void doSetRate(double permitsPerSecond, long nowMicros);

  /**
   * Returns the stable rate (as {@code permits per seconds}) with which this {@code RateLimiter}
   * is configured with.
   */
  public final double getRate() {
    synchronized (getMutex()) {
      return doGetRate();
    }
  }

  public abstract double doGetRate();

  /**
   * Acquires the given number of permits from this {@code RateLimiter}, blocking until the request
   * can be granted. Tells the amount of time slept, if any.
   *
   * @param permits the number of permits to acquire
   * @return time spent sleeping to enforce rate, in seconds; 0.0 if not rate-limited
   * @throws IllegalArgumentException if the requested number of permits is negative or zero
   */
  @CanIgnoreReturnValue
  public double acquire(int permits) {
    long microsToWait = reserve(permits);
    stopwatch.sleepMicrosUninterruptibly(microsToWait);
    return microsToWait * 1.0 / TimeUnit.SECONDS.toMicros(1L);
  }

  /** Reserves the given number of permits from this {@code RateLimiter} for future use, returning the number of microseconds until the reservation can be consumed. */
  public final long reserve(int permits) {
    checkPermits(permits);
    synchronized (getMutex()) {
      return reserveAndGetWaitLength(permits, stopwatch.readMicros());
    }
  }

  /**
   * Acquires the given number of permits from this {@code RateLimiter} if they can be obtained
   * without exceeding the specified {@code timeout}, or returns {@code false} immediately (without
   * waiting) if the permits would not have been granted before the timeout expired.
   *
   * @param permits the number of permits to acquire
   * @param timeout the maximum time to wait for the permits. Negative values are treated as zero.
   * @param unit the time unit of the timeout argument
   * @return {@code true} if the permits were acquired, {@code false} otherwise
   * @throws IllegalArgumentException if the requested number of permits is negative or zero
   */
  public boolean tryAcquire(int permits, long timeout, TimeUnit unit) {
    long timeoutMicros = Math.max(unit.toMicros(timeout), 0L);
    checkPermits(permits);
    long microsToWait;
    synchronized (getMutex()) {
      long nowMicros = stopwatch.readMicros();
      if (!canAcquire(nowMicros, timeoutMicros)) {
        return false;
      } else {
        microsToWait = reserveAndGetWaitLength(permits, nowMicros);
      }
    }
    stopwatch.sleepMicrosUninterruptibly(microsToWait);
    return true;
  }

  /**
   * Acquires a single permit from this {@code RateLimiter}, blocking until the request can be
   * granted. Tells the amount of time slept, if any.
   *
   * <p>This method is equivalent to {@link #acquire(int) acquire(1)}.
   *
   * @return time spent sleeping to enforce rate, in seconds; 0.0 if not rate-limited
   */
  @CanIgnoreReturnValue
  public double acquire() {
    return acquire(1);
  }

  /**
   * Acquires a permit from this {@code RateLimiter} if it can be acquired immediately without
   * delay.
   *
   * <p>This method is equivalent to {@code tryAcquire(1, 0, MICROSECONDS)}.
   *
   * @return {@code true} if the permit was acquired, {@code false} otherwise
   */
  public boolean tryAcquire() {
    return tryAcquire(1, 0L, TimeUnit.MICROSECONDS);
  }

  /**
   * Acquires permits from this {@code RateLimiter} if they can be acquired immediately without delay.
   *
   * <p>This method is equivalent to {@code tryAcquire(permits, 0, MICROSECONDS)}.
   *
   * @param permits the number of permits to acquire
   * @return {@code true} if the permits were acquired, {@code false} otherwise
   * @throws IllegalArgumentException if the requested number of permits is negative or zero
   */
  public boolean tryAcquire(int permits) {
    return tryAcquire(permits, 0L, TimeUnit.MICROSECONDS);
  }

  /**
   * Acquires a permit from this {@code RateLimiter} if it can be obtained without exceeding the
   * specified {@code timeout}.
   *
   * <p>This method is equivalent to {@code tryAcquire(1, timeout, unit)}.
   *
   * @param timeout the maximum time to wait for the permit. Negative values are treated as zero.
   * @param unit the time unit of the timeout argument
   * @return {@code true} if the permit was acquired, {@code false} otherwise
   */
  public boolean tryAcquire(long timeout, TimeUnit unit) {
    return tryAcquire(1, timeout, unit);
  }

  private static void checkPermits(int permits) {
    Checks.checkArgument(permits > 0, "Requested permits (%s) must be positive", permits);
  }

  /**
   * Determines whether a permit becomes available within the requested timeout.
   */
  private boolean canAcquire(long nowMicros, long timeoutMicros) {
    return queryEarliestAvailable(nowMicros) - timeoutMicros <= nowMicros;
  }

  /**
   * Reserves the requested number of permits and returns how long the caller must wait before
   * using them.
   *
   * @return the wait length in microseconds, never negative
   */
  public final long reserveAndGetWaitLength(int permits, long nowMicros) {
    long momentAvailable = reserveEarliestAvailable(permits, nowMicros);
    return Math.max(momentAvailable - nowMicros, 0L);
  }

  /**
   * Returns the earliest time that permits are available.
   */
  public abstract long queryEarliestAvailable(long nowMicros);

  /**
   * Reserves the requested number of permits and returns the time at which they become available.
   */
  public abstract long reserveEarliestAvailable(int permits, long nowMicros);

  /** Returns a string representation of the current rate limit, for debugging purposes. */
  @Override
  public String toString() {
    return String.format(Locale.ROOT, "RateLimiter[stableRate=%3.1fqps]", getRate());
  }

  /**
   * Reads the current time in microseconds and sleeps without being interrupted.
   */
  public abstract static class SleepingStopwatch {
    /*
     * We always hold the mutex when calling this.
     */
    public abstract long readMicros();

    public abstract void sleepMicrosUninterruptibly(long micros);

    public static SleepingStopwatch createFromSystemTimer() {
      return new SleepingStopwatch() {
        public final TimeSource ticker = TimeSource.systemSource();

        @Override
        public long readMicros() {
          return ticker.read(TimeUnit.MICROSECONDS);
        }

        @Override
        public void sleepMicrosUninterruptibly(long micros) {
          if (micros > 0L) {
            SleepHelper.sleepUninterruptibly(micros, TimeUnit.MICROSECONDS);
          }
        }
      };
    }
  }
}
