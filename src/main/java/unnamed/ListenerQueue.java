/*
 * Delivers events to a set of listeners in batches. sendEvent, or queueEvent followed by
 * flushEvents, runs an action on each listener straight away and records the event's flag. A
 * message posted to the looper's handler later gives every listener the flags gathered since its
 * last report, through the ReleaseCallback. Each listener sits in a ListenerSlot that holds those
 * flags and a pending mark. Copies made by cloneWith share the same listener set but have their
 * own handler, callback and event deques. After release, add does nothing.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.HandlerWrapper;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerQueue<T> {

  public interface ListenerAction<T> {
    void invoke(T listener);
  }

  public interface ReleaseCallback<T> {
    void onRelease(T listener, FlagSet events);
  }

  /**
   * Pairs one listener with the event flags gathered since its last report. Equality and hash
   * follow the listener value, so the set holds at most one slot per equal listener, and a second
   * add of an equal listener keeps the first slot.
   */
  public static final class ListenerSlot<T> {

    public final T value;

    /**
     * Flags added by dispatch; flushPending replaces it with a fresh builder each time it reports
     * them.
     */
    private FlagSet.Builder state;
    private boolean pending;
    private boolean released;

    public ListenerSlot(T listener) {
      this.value = listener;
      this.state = new FlagSet.Builder();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      return value.equals(((ListenerSlot<?>) obj).value);
    }

    @Override
    public int hashCode() {
      return value.hashCode();
    }

    /**
     * Reports the gathered flags once and starts a new batch. It does nothing if the slot is
     * released or if no dispatch happened since the last report.
     */
    public void flushPending(ReleaseCallback<T> callback) {
      if (released || !pending) {
        return;
      }
      FlagSet events = state.build();
      state = new FlagSet.Builder();
      pending = false;
      callback.onRelease(value, events);
    }

    /**
     * Records the flag, marks the slot pending and runs the action on the listener right away. A
     * released slot ignores the call, which covers listeners removed after an event was queued for
     * them.
     */
    public void dispatch(int eventFlag, ListenerAction<T> action) {
      if (released) {
        return;
      }
      // -1 means there is no event flag to record
      if (eventFlag != C.INDEX_UNSET) {
        state.add(eventFlag);
      }
      pending = true;
      action.invoke(value);
    }

    /**
     * Marks the slot dead and reports any unreported flags one last time. The builder is not
     * reset, but a released slot never dispatches or flushes again.
     */
    public void release(ReleaseCallback<T> callback) {
      released = true;
      if (pending) {
        callback.onRelease(value, state.build());
      }
    }
  }

  private static final int MSG_EVENT = 0;

  /**
   * Events being run by the outermost flushEvents. An event stays at the head while it runs, so
   * nested calls see the deque as busy.
   */
  private final ArrayDeque<Runnable> MSG_FLUSH;
  /**
   * Events queued but not yet handed to flushEvents.
   */
  private final ArrayDeque<Runnable> queuedEvents;

  private final HandlerWrapper handler;
  private final Clock handlerWrapper;
  private final ReleaseCallback<T> iterationEvent;

  private final CopyOnWriteArraySet<ListenerSlot<T>> listeners;
  private boolean released;

  public ListenerQueue(Looper looper,
                       Clock wrapper,
                       ReleaseCallback<T> callback) {
    this(new CopyOnWriteArraySet<>(), looper, wrapper, callback);
  }

  @CheckResult
  public ListenerQueue<T> cloneWithLooper(Looper looper, ReleaseCallback<T> callback) {
    return cloneWith(looper, handlerWrapper, callback);
  }

  @CheckResult
  public ListenerQueue<T> cloneWith(Looper looper,
                                    Clock wrapper,
                                    ReleaseCallback<T> callback) {
    // Passing this.listeners shares one set, so adds, removes and releases on either queue show up
    // in both.
    return new ListenerQueue<>(this.listeners, looper, wrapper, callback);
  }

  private ListenerQueue(CopyOnWriteArraySet<ListenerSlot<T>> listeners,
                        Looper looper,
                        Clock wrapper,
                        ReleaseCallback<T> callback) {
    this.handlerWrapper = wrapper;
    this.listeners = listeners;
    this.iterationEvent = callback;
    this.MSG_FLUSH = new ArrayDeque<>();
    this.queuedEvents = new ArrayDeque<>();
    // Messages on this handler run handleMessage on the given looper.
    this.handler = wrapper.createHandler(looper, msg -> handleMessage(msg));
  }

  /**
   * Runs on the looper and reports each slot's gathered flags. It stops early if a new MSG_EVENT
   * is waiting, because that message will report again. Returning true marks the message handled.
   */
  private boolean handleMessage(Message message) {
    for (ListenerSlot<T> slot : listeners) {
      slot.flushPending(iterationEvent);
      if (handler.hasMessages(MSG_EVENT)) {
        break;
      }
    }
    return true;
  }

  public void add(T listener) {
    if (released) {
      return;
    }
    Checks2.checkNotNull2(listener);
    this.listeners.add(new ListenerSlot<>(listener));
  }

  /**
   * Releases every slot whose listener equals the argument, which delivers its last flags, then
   * drops the slot. Removing during the loop works because a CopyOnWriteArraySet iterator walks a
   * snapshot.
   */
  public void remove(T listener) {
    for (ListenerSlot<T> slot : listeners) {
      if (slot.value.equals(listener)) {
        slot.release(iterationEvent);
        listeners.remove(slot);
      }
    }
  }

  public int size() {
    return listeners.size();
  }

  /**
   * Drops slots without releasing them, so unreported flags are never delivered and later add
   * calls still work.
   */
  public void clear() {
    this.listeners.clear();
  }

  public void queueEvent(int type, ListenerAction<T> function) {
    // The snapshot fixes which listeners get this event. One added after queueing is skipped, and
    // one removed meanwhile has been released, so its dispatch does nothing.
    CopyOnWriteArraySet<ListenerSlot<T>> snapshot = new CopyOnWriteArraySet<>(listeners);
    queuedEvents.add(() -> {
      for (ListenerSlot<T> slot : snapshot) {
        slot.dispatch(type, function);
      }
    });
  }

  public void flushEvents() {
    if (queuedEvents.isEmpty()) {
      return;
    }
    // Posts at most one report message and puts it at the front, so flag reports come before other
    // waiting messages.
    if (!handler.hasMessages(MSG_EVENT)) {
      handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_EVENT));
    }
    // A non-empty deque means an outer call is already draining it
    boolean wasEmpty = !MSG_FLUSH.isEmpty();

    MSG_FLUSH.addAll(queuedEvents);

    queuedEvents.clear();

    if (wasEmpty) {
      return;
    }

    while (!MSG_FLUSH.isEmpty()) {
      // Removing after run, not before, keeps the deque non-empty while an event runs. A
      // flushEvents call made by a listener therefore appends its events to the end instead of
      // running them nested, and listeners see events in the order sent.
      MSG_FLUSH.peekFirst().run();
      MSG_FLUSH.removeFirst();
    }
  }

  public void sendEvent(int eventFlag, ListenerAction<T> eventType) {
    queueEvent(eventFlag, eventType);
    flushEvents();
  }

  /**
   * Gives each slot its final report, empties the set and turns later add calls into no-ops.
   * Because the set may be shared with clones, they lose their listeners too.
   */
  public void release() {

    for (ListenerSlot<T> slot : listeners) {
      slot.release(iterationEvent);
    }

    listeners.clear();
    released = true;
  }
}
