/*
 * Adapts a Guava Service so that a subclass supplies only blocking startUp, runService and
 * shutDown steps. Every Service method is forwarded to a private AbstractService delegate, which
 * owns the state machine and the listeners. Starting the delegate hands one Runnable to the
 * executor from createExecutor, which by default spawns a new thread named after getServiceName.
 * That Runnable runs startUp, reports started, runs runService while the service is running, then
 * runs shutDown and reports stopped. A throwable along that path moves the service to FAILED.
 */
package com.google.common.util.concurrent;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.Service;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class AbstractBaseService implements Service {
    private static final Logger LOGGER = Logger.getLogger(AbstractBaseService.class.getName());

    /**
     * Holds all lifecycle state; the public Service methods below are final and forward here, so
     * callers cannot bypass it.
     */
    private final Service delegate =
            new AbstractService() {
                @Override
                public final void doStart() {
                    // The decorator renames the executing thread to getServiceName() while the
                    // task runs, so a thread from a custom executor still shows the service name.
                    MoreExecutors.renamingDecorator(
                                    createExecutor(),
                                    new Supplier<String>() {
                                        @Override
                                        public String get() {
                                            return getServiceName();
                                        }
                                    })
                            .execute(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                startUp();
                                                notifyStarted();
                                                // A stopAsync issued during startUp leaves the
                                                // delegate out of RUNNING after notifyStarted;
                                                // runService is then skipped and control goes
                                                // straight to shutDown.
                                                if (isRunning()) {
                                                    try {
                                                        runService();
                                                    } catch (Throwable t) {
                                                        // Shutdown is still attempted after runService
                                                        // fails, and an Exception from it is only logged, so
                                                        // notifyFailed records the runService failure t.
                                                        try {
                                                            shutDown();
                                                        } catch (Exception ignored) {
                                                            getLogger()
                                                                    .log(
                                                                            Level.WARNING,
                                                                            "Error while attempting to shut down the service after failure.",
                                                                            ignored);
                                                        }
                                                        notifyFailed(t);
                                                        // Returning here keeps the normal shutDown and
                                                        // notifyStopped steps below from running a second
                                                        // time for a failed service.
                                                        return;
                                                    }
                                                }

                                                shutDown();
                                                notifyStopped();
                                            } catch (Throwable t) {
                                                notifyFailed(t);
                                            }
                                        }
                                    });
                }

                // Empty because stopping is cooperative: stopAsync only changes the delegate
                // state, and runService must notice isRunning() turning false and return before
                // shutDown runs.
                @Override public void doStop() {}
                @Override
                public void doCancelStart() {
                    onStartCancelled();
                }

                @Override
                public String toString() {
                    return AbstractBaseService.this.toString();
                }
            };

    public static Logger getLogger() {
        return LOGGER;
    }

    public AbstractBaseService() {
    }

    /**
     * Runs on the service thread after startUp succeeds; returning ends the service normally, and
     * throwing makes it FAILED after a best-effort shutDown.
     */
    public abstract void runService() throws Exception;

    /**
     * Starts the service. By default
     * this method does nothing.
     */
    public void startUp() throws Exception {}

    /**
     * Stops the service. By default
     * this method does nothing.
     */
    public void shutDown() throws Exception {}

    /** Called when startup is cancelled. Default no-op. */
    @Beta
    public void onStartCancelled() {}

    /**
     * Returns the name of this service. {@link AbstractBaseService} uses this in its {@link #toString}
     * implementation.
     */
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    /** Returns the underlying executor that will run this service. */
    public Executor createExecutor() {
        // Each execute call starts a fresh thread named after the service, and doStart submits one
        // task per start.
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                MoreExecutors.newThread(getServiceName(), command).start();
            }
        };
    }

    @Override
    public String toString() {
        String serviceName = getServiceName();

        String nameText = String.valueOf(serviceName);
        String stateText = String.valueOf(state());
        // Capacity is the name plus the state plus three for " [" and "]", so "Feed" in RUNNING
        // gives "Feed [RUNNING]", 4 + 3 + 7 = 14 characters; a null name is counted as "null",
        // matching what append writes.
        return (new StringBuilder(nameText.length() + 3 + stateText.length()))
                .append(serviceName)
                .append(" [")
                .append(stateText)
                .append("]")
                .toString();
    }

    @Override
    public final boolean isRunning() {
        return this.delegate.isRunning();
    }

    @Override
    public final State state() {
        return this.delegate.state();
    }

    @Override
    @CanIgnoreReturnValue
    public final Service startAsync() {
        // Returns this wrapper rather than the delegate so that chained calls stay on this object.
        this.delegate.startAsync();
        return this;
    }

    @Override
    public final void awaitRunning(long timeout, TimeUnit unit) throws TimeoutException {
        this.delegate.awaitRunning(timeout, unit);
    }

    @Override
    @CanIgnoreReturnValue
    public final Service stopAsync() {
        this.delegate.stopAsync();
        return this;
    }

    @Override
    public final void addListener(Service.Listener listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final void awaitTerminated(long timeout, TimeUnit unit) throws TimeoutException {
        this.delegate.awaitTerminated(timeout, unit);
    }

    @Override
    public final Throwable failureCause() {
        return this.delegate.failureCause();
    }

    @Override
    public final void awaitRunning() {
        this.delegate.awaitRunning();
    }

    @Override
    public final void awaitTerminated() {
        this.delegate.awaitTerminated();
    }
}
