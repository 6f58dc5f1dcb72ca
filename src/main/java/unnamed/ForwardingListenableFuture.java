/*
 * Wraps a ListenableFuture and forwards every method here, including toString and addListener, to
 * it unchanged, so the wrapper reports the same state, result and text as the wrapped future. The
 * delegate is fixed at construction and passed through Preconditions.checkNotNull.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class ForwardingListenableFuture<V> extends ForwardingFuture<V> {
    /**
     * Held for the wrapper's whole life; cancelling through the wrapper cancels this same future.
     */
    private final ListenableFuture<V> delegate;

    public ForwardingListenableFuture(ListenableFuture<V> delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    @ParametricNullness
    public V get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Listeners are registered on the delegate, so they run when it completes and follow its
        // executor handling.
        this.delegate.addListener(listener, executor);
    }

    @Override
    @ParametricNullness
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }
}
