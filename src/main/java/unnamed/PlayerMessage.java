/*
 * Carries one message to a Target. Callers configure it with chained setters and then call send,
 * which hands it to the Sender. After that, the setters and send itself fail their state checks.
 * Whatever handles the message calls markAsProcessed, or cancel does so without delivery. That
 * wakes any other thread waiting in blockUntilDelivered or blockUntilProcessed, which share this
 * object's monitor.
 */
package unnamed;

import com.google.android.exoplayer2.util.Clock;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Assertions;

import java.util.concurrent.TimeoutException;

public final class PlayerMessage {

  public interface Target {
  
    void handleMessage(int messageType, @Nullable Object payload)
        throws ExoPlaybackException;
  }

  public interface Sender {

    void sendMessage(PlayerMessage message);
  }

  private final Target target;
  private final Sender sender;
  private final Timeline timeline;
  private final Clock clock;

  /**
   * Starts as the index given to the constructor until setPosition(int, long) replaces it.
   */
  private int mediaItemIndex;
  private long positionMs;
  private int windowIndex;
  @Nullable
  private Object payload;
  private Looper looper;
  /**
   * Defaults to true; send rejects a message with no position unless this is still true.
   */
  private boolean deleteAfterDelivery;
  /**
   * sent is set once by send and blocks every setter after that; processed and delivered are
   * written only under the monitor, by markAsProcessed.
   */
  private boolean sent;
  private boolean processed;
  private boolean delivered;
  private boolean canceled;

  public PlayerMessage(
      Sender sender,
      Target target,
      Timeline timeline,
      int defaultMediaItemIndex,
      Clock clock,
      Looper looper) {
    this.sender = sender;
    this.target = target;
    this.timeline = timeline;
    this.looper = looper;
    this.clock = clock;
    this.mediaItemIndex = defaultMediaItemIndex;
    // no position set yet
    this.positionMs = C.TIME_UNSET;
    deleteAfterDelivery = true;
  }

  public PlayerMessage setDeleteAfterDelivery(boolean deleteAfterDelivery) {
    Assertions.checkState(!sent);
    this.deleteAfterDelivery = deleteAfterDelivery;
    return this;
  }

  @Deprecated
  public PlayerMessage setHandler(Handler handler) {
    return setLooper(handler.getLooper());
  }

  public PlayerMessage setLooper(Looper looper) {
    Assertions.checkState(!sent);
    this.looper = looper;
    return this;
  }

  public Looper getLooper() {
    return looper;
  }

  public PlayerMessage setPayload(@Nullable Object payload) {
    Assertions.checkState(!sent);
    this.payload = payload;
    return this;
  }

  @Nullable
  public Object getPayload() {
    return payload;
  }

  public PlayerMessage setPosition(long positionMs) {
    Assertions.checkState(!sent);
    this.positionMs = positionMs;
    return this;
  }

  public PlayerMessage setPosition(int mediaItemIndex, long positionMs) {
    Assertions.checkState(!sent);
    Assertions.checkArgument(positionMs != C.TIME_UNSET);
    // Example: with 3 windows, index 3 throws; an empty timeline accepts any non-negative index.
    if (mediaItemIndex < 0 || (!timeline.isEmpty() && mediaItemIndex >= timeline.getWindowCount())) {
      throw new IllegalSeekPositionException(timeline, mediaItemIndex, positionMs);
    }
    this.mediaItemIndex = mediaItemIndex;
    this.positionMs = positionMs;
    return this;
  }

  public int getMediaItemIndex() {
    return mediaItemIndex;
  }

  public long getPositionMs() {
    return positionMs;
  }

  public PlayerMessage setWindowIndex(int windowIndex) {
    Assertions.checkState(!sent);
    this.windowIndex = windowIndex;
    return this;
  }

  public int getWindowIndex() {
    return windowIndex;
  }

  public Target getTarget() {
    return target;
  }

  public Timeline getTimeline() {
    return timeline;
  }

  public PlayerMessage send() {
    Assertions.checkState(!sent);
    // A message with no position must be deleted after delivery.
    if (positionMs == C.TIME_UNSET) {
      Assertions.checkArgument(deleteAfterDelivery);
    }
    // Marked as sent before the hand-off, so later setters fail even if the sender acts at once.
    sent = true;
    sender.sendMessage(this);
    return this;
  }

  /**
   * Marks the message processed without delivery, which wakes any thread blocked in the blockUntil
   * methods.
   */
  public synchronized PlayerMessage cancel() {
    Assertions.checkState(sent);
    canceled = true;
    markAsProcessed(/* isDelivered= */ false);
    return this;
  }

  public synchronized boolean isCanceled() {
    return canceled;
  }

  public synchronized boolean blockUntilDelivered(long timeoutMs)
      throws InterruptedException, TimeoutException {
    Assertions.checkState(sent);
    // Waiting is refused on the looper's own thread.
    Assertions.checkState(looper.getThread() != Thread.currentThread());
    // Example: a 500 ms timeout at elapsed time 1000 gives a deadline of 1500; a wake-up at 1200
    // leaves 300 ms to wait, so early or spurious wake-ups never stretch the total wait.
    long deadlineMs = clock.elapsedRealtime() + timeoutMs;
    long remainingMs = timeoutMs;
    while (!processed && remainingMs > 0) {
      clock.onThreadBlocked();
      // wait releases this object's monitor, so markAsProcessed can enter and call notifyAll.
      wait(remainingMs);
      remainingMs = deadlineMs - clock.elapsedRealtime();
    }
    if (!processed) {
      throw new TimeoutException("Message delivery timed out.");
    }
    return delivered;
  }

  public synchronized boolean blockUntilProcessed() throws InterruptedException {
    Assertions.checkState(sent);
    Assertions.checkState(looper.getThread() != Thread.currentThread());
    while (!processed) {
      wait();
    }
    return delivered;
  }

  public synchronized void markAsProcessed(boolean isDelivered) {
    // delivered only ever changes to true, so a later cancel does not undo an earlier delivery.
    this.delivered = this.delivered || isDelivered;
    this.processed = true;
    notifyAll();
  }

  public boolean isDeleteAfterDelivery() {
    return deleteAfterDelivery;
  }
}
