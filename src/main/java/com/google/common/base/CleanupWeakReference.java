/*
 * Base weak reference that registers with the queue held by a FinalizableReferenceQueue and, on
 * each construction, has that queue clean up references already collected.
 */
package com.google.common.base;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;

import java.lang.ref.WeakReference;

import javax.annotation.CheckForNull;

/** Weak reference registered with a {@link CleanupQueue}. */
@GwtIncompatible
@ElementTypesAreNonnullByDefault
public abstract class CleanupWeakReference<T> extends WeakReference<T> implements FinalizableReference {

  public CleanupWeakReference(@CheckForNull T referent, FinalizableReferenceQueue cleanupQueue) {
    super(referent, cleanupQueue.queue);
    cleanupQueue.cleanUp();
  }
}
