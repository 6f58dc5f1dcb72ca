package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread after a delay; a scheduled run can be cancelled. */
public final class TimerScheduler {

  private static Handler handler;

  private static synchronized Handler handler() {
    if (handler == null) handler = new Handler(Looper.getMainLooper());
    return handler;
  }

  public static void schedule(Runnable r) {
    schedule(r, 0L);
  }

  public static void schedule(Runnable r, long delayMillis) {
    if (r != null) handler().postDelayed(r, delayMillis);
  }

  public static void cancel(Runnable r) {
    if (r != null) handler().removeCallbacks(r);
  }
}
