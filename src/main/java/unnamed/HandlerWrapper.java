/*
 * Abstracts a message handler tied to a Looper: callers obtain HandlerMessage objects from it,
 * then send or post them and runnables, optionally delayed, and cancel pending ones by what code,
 * callback or token.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.Nullable;

public interface HandlerWrapper {


  Looper getLooper();

  HandlerMessage obtainMessageWith(int what, @Nullable Object obj);

  HandlerMessage obtainMessageAt(int what, int arg1, int arg2);

  HandlerMessage obtainMessageOf(int what);

  HandlerMessage obtainMessage(int what, int arg1, int arg2, @Nullable Object obj);

  boolean hasMessages(int what);

  boolean sendEmptyMessage(int what);

  boolean removeCallbacks(Runnable callback);

  void removeMessages(int what);

  /**
   * Takes its delay as an int, while sendEmptyMessageDelayed takes a long.
   */
  boolean sendEmptyMessageAt(int what, int delayMs);


  boolean sendEmptyMessageDelayed(int what, long delayMs);

  boolean post(Runnable runnable);

  boolean postDelayed(Runnable runnable, long delayMillis);

  void removeCallbacksAndMessages(@Nullable Object token);

  /** A message obtained from a {@link HandlerWrapper}. */
  public interface HandlerMessage {

    HandlerWrapper getTarget();

    /**
     * Delivers this message to the wrapper returned by getTarget.
     */
    void sendToTarget();
  }

  public boolean sendMessage(HandlerMessage handleMessage);
}
