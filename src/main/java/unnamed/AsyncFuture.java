/*
 * Runs a computation once on whichever thread calls run and lets other threads wait for it to
 * start or finish, cancel it, or collect its result. The lock guards the handoff between run and
 * cancel: run records the runner thread only if the task is not cancelled yet, and cancel then
 * either interrupts that thread or, if no thread has started, opens both signals itself. The start
 * signal opens when compute begins and the done signal opens when it ends. get waits on the done
 * signal and then reports cancellation, a thrown exception or the result, in that order.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.UnknownNull;
import com.google.android.exoplayer2.util.ConditionVariable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Base class for asynchronous {@link RunnableFuture} implementations.
 *
 * <p>Exceptions thrown during processing are rethrown from {@code get}, wrapped in an
 * {@link ExecutionException}.
 */

public abstract class AsyncFuture<R, E extends Exception> implements RunnableFuture<R> {
    /**
     * Holds the exception compute threw, set only by run; getResultOrThrow wraps it in an
     * ExecutionException.
     */
    @Nullable
    private Exception exception;
    @Nullable
    private R result;
    /**
     * Opened by run just before compute, or by cancel when the task is cancelled before any thread
     * has run it.
     */
    private final ConditionVariable startSignal;
    private final ConditionVariable doneSignal;
    /**
     * Guards cancelled and runnerThread, so cancel and the start and end of run never interleave.
     */
    private final Object lock;
    private boolean cancelled;
    /**
     * Set only while compute is executing, so a non-null value tells cancel there is a thread it
     * may interrupt.
     */
    @Nullable
    private Thread runnerThread;

    public AsyncFuture() {
        startSignal = new ConditionVariable();
        doneSignal = new ConditionVariable();
        lock = new Object();
    }

    @UnknownNull
    public abstract R compute() throws E;

    /**
     * Runs inside cancel while the lock is held, so run cannot record a runner thread or open the
     * done signal while it executes.
     */
    public void onCancelled() {
    }

    /**
     * Waits until processing of the task has started, or the task was cancelled before starting.
     */

    public final void awaitStart() {
        // Neither wait method can be interrupted; both return once a signal is open, and cancel
        // before start opens both.
        startSignal.blockUninterruptible();
    }

    /**
     * Waits until processing of the task has completed, or the task was cancelled before starting.
     */

    public final void awaitDone() {
        doneSignal.blockUninterruptible();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (lock) {
            // Cancelling twice, or after the done signal has opened, returns false and leaves the
            // state unchanged.
            if (cancelled || doneSignal.isOpen()) {
                return false;
            }
            cancelled = true;
            onCancelled();

            // A running task is only flagged; its done signal opens when compute returns, so get
            // still waits for the runner to finish.
            if (runnerThread != null) {
                if (mayInterruptIfRunning) {
                    runnerThread.interrupt();
                }
            } else {
                startSignal.open();
                doneSignal.open();
            }
            return true;
        }
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean isDone() {
        return doneSignal.isOpen();
    }

    @Override
    @UnknownNull
    public final R get() throws ExecutionException, InterruptedException {
        // Unlike the await methods, this wait throws InterruptedException if the waiting thread is
        // interrupted.
        doneSignal.block();
        return getResultOrThrow();
    }

    @Override
    @UnknownNull
    public final R get(long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        // The conversion truncates, so for example 1500 microseconds becomes a 1 ms wait.
        long timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        boolean inTime = doneSignal.block(timeoutMillis);
        if (!inTime) {
            throw new TimeoutException();
        }
        return getResultOrThrow();
    }

    @Override
    public final void run() {
        synchronized (lock) {
            // Checking under the lock means a cancel that wins the race makes run return at once,
            // and a cancel that loses sees runnerThread.
            if (cancelled) {
                return;
            }
            runnerThread = Thread.currentThread();
        }

        // Signal that processing has started.
        startSignal.open();

        try {
            result = compute();
        } catch (Exception e) {
            // Only Exception is caught; an Error propagates out of run, though the finally block
            // still opens the done signal.
            exception = e;
        } finally {
            // Signal completion and release the runner thread.
            synchronized (lock) {
                doneSignal.open();
                runnerThread = null;
                // Clearing the flag under the lock drops any interrupt sent by cancel, which also
                // takes the lock, before the runner thread goes on to other work.
                Thread.interrupted(); // Clear interrupt flag
            }
        }
    }

    @UnknownNull
    private R getResultOrThrow() throws ExecutionException {
        // Cancellation takes precedence, so a task cancelled while running reports
        // CancellationException even if compute finished with a result.
        if (cancelled) {
            throw new CancellationException();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }
}
