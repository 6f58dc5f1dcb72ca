/*
 * Implements Future by passing every call to the future returned by delegate(), so a subclass can
 * override single methods and leave the rest forwarding. SimpleForwardingFuture supplies
 * delegate() from a future fixed at construction.
 */
package com.google.common.util.concurrent;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Preconditions;
import com.google.common.collect.ForwardingObject;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@ElementTypesAreNonnullByDefault
@GwtCompatible
@CanIgnoreReturnValue
public abstract class ForwardingFuture2<V> extends ForwardingObject
        implements Future<V> {

    /**
     * Each forwarded method calls this again, so calls go to whatever future it returns at that
     * moment; the wildcard lets a future of any subtype of V stand in.
     */
    @Override
    public abstract Future<? extends V> delegate();

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate().cancel(mayInterruptIfRunning);
    }

    @ParametricNullness
    @Override
    public V get() throws InterruptedException, ExecutionException {
        // Results and exceptions from the delegate pass through unchanged, including
        // TimeoutException in the timed form below.
        return delegate().get();
    }

    @Override
    public boolean isCancelled() {
        return delegate().isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate().isDone();
    }

    @ParametricNullness
    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate().get(timeout, unit);
    }

    /**
     * A simplified version of {@code ForwardingFuture2} where subclasses can pass in an already
     * constructed {@link Future} as the delegate.
     */
    public abstract static class SimpleForwardingFuture<V>
            extends ForwardingFuture2<V> {
        /**
         * Set once in the constructor after a null check, so delegate() never returns null.
         */
        private final Future<V> future;

        public SimpleForwardingFuture(Future<V> delegate) {
            // checkNotNull throws NullPointerException for a null delegate and otherwise returns
            // it, so checking and assigning happen in one step.
            this.future = Preconditions.checkNotNull(delegate);
        }

        @Override
        public final Future<V> delegate() {
            return future;
        }
    }
}
