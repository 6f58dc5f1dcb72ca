package unnamed;

/** Logs a caught failure with what was being done. */
public final class ErrorLogger {

    public static void log(String tag, Throwable error, String action) {
        AppLogger.errorDefault(tag, action + ": " + error);
    }
}
