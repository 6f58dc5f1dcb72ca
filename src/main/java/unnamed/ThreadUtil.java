package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the main thread or on background threads. A {@code false} flag means "on the main thread". */
public final class ThreadUtil {

  private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
  private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
  private static Handler main;

  private static synchronized Handler main() {
    if (main == null) main = new Handler(Looper.getMainLooper());
    return main;
  }

  private static boolean onMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  // background
  public static void execute(Runnable r) { WORKERS.execute(r); }
  public static void runInBackground(Runnable r) { WORKERS.execute(r); }
  public static void runOnWorker(Runnable r) { WORKERS.execute(r); }
  public static void runOnBackground(Runnable r) { WORKERS.execute(r); }
  public static void executeAsync(Runnable r) { WORKERS.execute(r); }
  public static void submitTask(Runnable r) { WORKERS.execute(r); }
  public static void errorDefault(Runnable r) { WORKERS.execute(r); }
  /** One task after the other, in the order given. */
  public static void executeSerial(Runnable r) { SERIAL.execute(r); }

  // main thread: at once when already on it, else posted
  public static void runOnMainThread(Runnable r) {
    if (onMainThread()) r.run(); else main().post(r);
  }
  public static void runOnUiThread(Runnable r) { runOnMainThread(r); }
  public static void runOnMain(Runnable r) { runOnMainThread(r); }

  // main thread, always posted
  public static void post(Runnable r) { main().post(r); }
  public static void postTask(Runnable r) { main().post(r); }
  public static void postDelayed(Runnable r, long delayMillis) { main().postDelayed(r, delayMillis); }
  public static void runDelayed(Runnable r, long delayMillis) { main().postDelayed(r, delayMillis); }
  public static void runOnUiThreadDelayed(Runnable r, long delayMillis) { main().postDelayed(r, delayMillis); }

  /** On a background thread when {@code inBackground}, else on the main thread. */
  public static void runTask(Runnable r, boolean inBackground) {
    if (inBackground) execute(r); else runOnMainThread(r);
  }
  public static void postTo(Runnable r, boolean inBackground) {
    if (inBackground) execute(r); else post(r);
  }
  public static void postTaskDelayed(Runnable r, boolean inBackground) { postTo(r, inBackground); }
  public static void post(Runnable r, boolean inBackground) { postTo(r, inBackground); }

  /** On the calling thread, now. */
  public static void runNow(Runnable r) { r.run(); }
}
