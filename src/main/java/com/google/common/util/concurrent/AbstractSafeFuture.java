/*
 * Lets a future finish after a counted number of inputs by keeping a countdown of remaining inputs
 * and a set of exceptions already seen, which is created only when first needed. Both fields
 * change only through the one AtomicHelper chosen in the static initializer. That helper is either
 * a lock-free version built on field updaters or a fallback that locks on the future itself.
 * getOrInitSeenExceptions builds the set once, lets the subclass seed it, and publishes it with a
 * compare-and-set from null, so racing callers share whichever set won. Each finished input calls
 * decrementRemainingAndGet to move the countdown toward zero.
 */
package com.google.common.util.concurrent;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.j2objc.annotations.ReflectionSupport;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@ReflectionSupport(value = ReflectionSupport.Level.FULL)
@GwtCompatible(emulated = true)
public abstract class AbstractSafeFuture<OutputT> extends AbstractFuture.TrustedFuture<OutputT> {

    /**
     * Strategy for atomic updates of the two fields; the private constructor means only the nested
     * helpers can extend it.
     */
    public abstract static class AtomicHelper {

        private AtomicHelper() {}

        public abstract int decrementAndGetRemaining(AbstractSafeFuture<?> abstractsafefuture);

        public abstract void compareAndSetSeenExceptions(AbstractSafeFuture<?> abstractsafefuture, @CheckForNull Set<Throwable> set, Set<Throwable> set1);
    }

    public static final class SafeAtomicHelper extends AtomicHelper {

        /**
         * Despite its name, this updater changes the seen-exceptions set field, since the static
         * initializer builds it from the Set-typed field.
         */
        public final AtomicReferenceFieldUpdater<AbstractSafeFuture<?>, Set<Throwable>> waitersUpdater;
        public final AtomicIntegerFieldUpdater<AbstractSafeFuture<?>> remainingUpdater;

        public SafeAtomicHelper(AtomicReferenceFieldUpdater atomicreferencefieldupdater, AtomicIntegerFieldUpdater atomicintegerfieldupdater) {
            super();
            waitersUpdater = atomicreferencefieldupdater;
            remainingUpdater = atomicintegerfieldupdater;
        }

        @Override
        public int decrementAndGetRemaining(AbstractSafeFuture<?> abstractsafefuture) {
            return remainingUpdater.decrementAndGet(abstractsafefuture);
        }

        @Override
        public void compareAndSetSeenExceptions(AbstractSafeFuture<?> abstractsafefuture, @CheckForNull Set<Throwable> set, Set<Throwable> set1) {
            // The boolean result is dropped, so callers reread the field to learn which set was
            // actually stored.
            waitersUpdater.compareAndSet(abstractsafefuture, set, set1);
        }
    }

    public static final class SynchronizedAtomicHelper extends AtomicHelper {

        private SynchronizedAtomicHelper() {
            super();
        }

        @Override
        public int decrementAndGetRemaining(AbstractSafeFuture<?> abstractsafefuture) {
            // Locking on the future makes the plain decrement atomic with respect to other helper
            // calls on the same future.
            synchronized (abstractsafefuture) {
                return AbstractSafeFuture.decrementRemaining(abstractsafefuture);
            }
        }

        @Override
        public void compareAndSetSeenExceptions(AbstractSafeFuture<?> abstractsafefuture, @CheckForNull Set<Throwable> set, Set<Throwable> set1) {
            synchronized (abstractsafefuture) {
                // An identity check, mirroring compareAndSet: the set is replaced only if the
                // field still holds the expected one, such as null on first use.
                if (AbstractSafeFuture.getSeenExceptions(abstractsafefuture) == set) {
                    AbstractSafeFuture.setSeenExceptions(abstractsafefuture, set1);
                }
            }
        }
    }

    private static final Logger logger = Logger.getLogger(AbstractSafeFuture.class.getName());
    private static final AtomicHelper atomicHelper;
    // Field names are looked up by the field updaters
    @CheckForNull
    private volatile Set<Throwable> 橣嬫灒崈崈崈橣崈 = null;
    /**
     * Count of inputs not yet finished; the constructor sets it and nothing in this class raises
     * it.
     */
    private volatile int 橣嬫橣橣;

    public AbstractSafeFuture(int i) {
        橣嬫橣橣 = i;
    }

    /**
     * These static accessors exist for the synchronized helper, which must reach the fields
     * directly; the setter returns the set it assigned.
     */
    public static Set setSeenExceptions(AbstractSafeFuture abstractsafefuture, Set set) {
        return abstractsafefuture.橣嬫灒崈崈崈橣崈 = set;
    }

    public static Set getSeenExceptions(AbstractSafeFuture abstractsafefuture) {
        return abstractsafefuture.橣嬫灒崈崈崈橣崈;
    }

    /**
     * Pre-decrement returns the new value, so with 1 remaining it returns 0; it is not atomic on
     * its own and is called here only under the future's lock.
     */
    public static int decrementRemaining(AbstractSafeFuture abstractsafefuture) {
        return --abstractsafefuture.橣嬫橣橣;
    }

    /**
     * Subclass hook that fills a fresh set before that set is published to other threads.
     */
    public abstract void addInitialExceptions(Set<Throwable> set);

    public final Set<Throwable> getOrInitSeenExceptions() {
        Set<Throwable> object = 橣嬫灒崈崈崈橣崈;
        if (object == null) {
            Set<Throwable> set = Sets.newConcurrentHashSet();
            // Seeding before the compare-and-set means other threads never see a partly filled
            // set; a thread that loses the race throws its own set away.
            addInitialExceptions(set);
            atomicHelper.compareAndSetSeenExceptions(this, null, set);
            // The field is reread instead of returning the local set, because another thread may
            // have won the compare-and-set.
            Set<Throwable> set1 = 橣嬫灒崈崈崈橣崈;
            Objects.requireNonNull(set1);
            return set1;
        } else {
            return object;
        }
    }

    /**
     * The next getOrInitSeenExceptions call will build and seed a new set.
     */
    public final void clearSeenExceptions() {
        橣嬫灒崈崈崈橣崈 = null;
    }

    /**
     * For example, a future built with 3 returns 2, then 1, then 0 on the third call.
     */
    public final int decrementRemainingAndGet() {
        return atomicHelper.decrementAndGetRemaining(this);
    }

    // Falls back to synchronized updates when the field updaters cannot be created
    static {
        AtomicHelper sf;
        // Holds any failure so it can be logged after atomicHelper has been assigned.
        Object obj = null;
        try {
            sf = new SafeAtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(AbstractSafeFuture.class, Set.class, "\u6a63\u5b2b\u7052\u5d08\u5d08\u5d08\u6a63\u5d08"),
                    AtomicIntegerFieldUpdater.newUpdater(AbstractSafeFuture.class, "\u6a63\u5b2b\u6a63\u6a63"));
        } catch (Throwable t) {
            // If either updater cannot be created, every update falls back to locking on the
            // future.
            sf = new SynchronizedAtomicHelper();
            obj = t;
        }
        atomicHelper = sf;
        if (obj != null) {
            logger.log(Level.SEVERE, "SafeAtomicHelper is broken!", ((Throwable) (obj)));
        }
    }
}
