package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities for working with exception handlers.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class ExceptionHandlers {

    private ExceptionHandlers() {
        // Private utility class constructor.
    }

    /**
     * Returns a thread uncaught exception handler that ensures that the JVM is shut down.
     */
    public static Thread.UncaughtExceptionHandler createExitHandler() {
        return new LoggingExitHandler(Runtime.getRuntime());
    }

    @VisibleForTesting
    public static final class LoggingExitHandler implements Thread.UncaughtExceptionHandler {

        private static final Logger LOGGER = Logger.getLogger(LoggingExitHandler.class.getName());

        private final Runtime runtime;

        public LoggingExitHandler(Runtime runtime) {
            this.runtime = runtime;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                LOGGER.log(
                        Level.SEVERE,
                        String.format(Locale.ROOT, "Caught an exception in %s.  Shutting down.", thread),
                        e);
            } catch (Throwable errorInLogging) {
                // Logging failed, so fall back to printing both messages before exiting.
                try {
                    System.err.println(e.getMessage());
                    System.err.println(errorInLogging.getMessage());
                } finally {
                    runtime.exit(1);
                }
                return;
            }
            runtime.exit(1);
        }
    }
}
