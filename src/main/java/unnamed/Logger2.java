package unnamed;

/** Error log with the throwable (through AppLogger). */
public final class Logger2 {
    private Logger2() {}

    public static void logError(String tag, Throwable e, String message) {
        AppLogger.errorDefault(tag, message + ": " + e);
    }
}
