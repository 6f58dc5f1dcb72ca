/*
 * Static logging front end over android.util.Log. It stays silent until setEnabled(true) is
 * called, and LogFilter can also block it per tag. Each level method checks the switch and the
 * filter on the raw tag, rewrites the tag through formatTag and drops null messages. For verbose,
 * debug, info and warn it also asks Bootstrap.shouldLog, passing the formatted tag and a place
 * index, before writing. The short overloads pass DEFAULT_INDEX and lead into the few methods that
 * do the work. error can also append the line to a file.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class AppLogger {
    /**
     * Chunk size for long verbose, debug and info messages; every piece written is at most this
     * many characters except the final remainder.
     */
    public static final int MAX_LOG_LENGTH = 4000;
    private static final String prefix = StringCodec.decode("");
    /**
     * The chunk loops run while i <= MAX_CHUNKS, so up to five full chunks are written before
     * whatever is left goes out as one last line of any length.
     */
    public static final int MAX_CHUNKS = 4;
    private static final int DEFAULT_INDEX = -1;
    /**
     * Global switch read by isLoggable; until setEnabled(true) runs, nothing here writes,
     * including error's file write and logThrowable's stack trace.
     */
    private static boolean loggable = false;

    /**
     * Writes five info lines through info, so each line is separately subject to the switch, the
     * tag filter and the shouldLog gate; only the middle line carries the message.
     */
    public static void debugBanner(String tag, String message) {
        info(tag, StringCodec.decode(""));
        info(tag, StringCodec.decode(""));
        info(tag, StringCodec.decode("") + message);
        info(tag, StringCodec.decode(""));
        info(tag, StringCodec.decode(""));
    }

    public static void verbose(String tag, String message) {
        verboseAt(tag, message, DEFAULT_INDEX);
    }

    public static void debugAt(String tag, String message, int place) {
        if (isLoggable(tag)) {
            String formatted = formatTag(tag);
            if (null == message) return;

            // Gate on the formatted tag and place; a false result suppresses every chunk of the
            // message.
            if (!Bootstrap.shouldLog(formatted, place)) return;

            if (message.length() > MAX_LOG_LENGTH) {
                int i = 0;
                // For a 9000-character message, 4000 characters are written (5000 left), then 4000
                // more (1000 left), the loop stops, and the last 1000 are written below, three
                // lines in all.
                while (message.length() > MAX_LOG_LENGTH && i <= MAX_CHUNKS) {
                    String sub = message.substring(0, MAX_LOG_LENGTH);
                    Log.d(formatted, sub);
                    message = message.substring(MAX_LOG_LENGTH);
                    i++;
                }
            }
            Log.d(formatted, message);
        }
    }

    /**
     * The filter sees the caller's tag before formatTag alters it, so filters must match
     * unformatted tags.
     */
    private static boolean isLoggable(String tag) {
        if (loggable) {
            return !LogFilter.getInstance().isFiltered(tag);
        }
        return false;
    }

    /**
     * A Throwable without a message goes to printStackTrace, which bypasses Log; one with a
     * message logs only that text at error level, with no trace and no file write.
     */
    public static void logThrowable(String tag, Throwable t) {
        if (isLoggable(tag)) {
            String message = t.getMessage();
            if (null == message) {
                t.printStackTrace();
            } else {
                errorDefault(tag, message);
            }
        }
    }

    /**
     * Returns a new TaggedLogger on each call; the tag may be null.
     */
    public static TaggedLogger getLogger(@Nullable String tag) {
        return new TaggedLogger(tag);
    }

    /**
     * Empty or null tags get a decoded default, tags already starting with prefix pass through
     * unchanged, and any other tag gets a decoded string prepended.
     */
    private static String formatTag(String s) {
        if (TextUtils.isEmpty(s)) {
            return StringCodec.decode("");
        }

        if (s.startsWith(prefix)) {
            return s;
        }

        return StringCodec.decode("") + s;
    }

    /**
     * Unlike debugAt, this skips Bootstrap.shouldLog and chunking, and hands the throwable to
     * Log.d so its stack trace is printed.
     */
    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (isLoggable(tag)) {
            String formatted = formatTag(tag);
            if (null == message) return;
            Log.d(formatted, message, throwable);
        }
    }

    /**
     * Warnings are not chunked, so a long message goes to Log.w in a single call.
     */
    public static void warnAt(String tag, String message, int place) {
        if (isLoggable(tag)) {
            String formatted = formatTag(tag);
            if (null == message) return;

            if (!Bootstrap.shouldLog(formatted, place)) return;
            Log.w(formatted, message);
        }
    }

    public static boolean isEnabled() {
        return loggable;
    }

    /**
     * Shared by info, infoAt, infoFlagged and debugBanner; chunks long messages exactly as debugAt
     * does but writes with Log.i.
     */
    public static void infoFull(String tag, String message, int place, boolean sensitive) {
        if (isLoggable(tag)) {
            String formatted = formatTag(tag);
            if (null == message) return;

            if (!Bootstrap.shouldLog(formatted, place)) return;

            if (message.length() > MAX_LOG_LENGTH) {
                int i = 0;
                while (message.length() > MAX_LOG_LENGTH && i <= MAX_CHUNKS) {
                    String sub = message.substring(0, MAX_LOG_LENGTH);
                    Log.i(formatted, sub);
                    message = message.substring(MAX_LOG_LENGTH);
                    i++;
                }
            }
            Log.i(formatted, message);

        }
    }

    public static void setEnabled(boolean enable) {
        loggable = enable;
    }

    /**
     * Same five-line banner as debugBanner, but at warn level through warnDefault, so each line
     * passes the shouldLog gate with DEFAULT_INDEX.
     */
    public static void warnBanner(String tag, String message) {
        warnDefault(tag, StringCodec.decode(""));
        warnDefault(tag, StringCodec.decode(""));
        warnDefault(tag, StringCodec.decode("") + message);
        warnDefault(tag, StringCodec.decode(""));
        warnDefault(tag, StringCodec.decode(""));
    }

    /**
     * Mirror of debugAt at verbose level; verbose(tag, message) reaches it with DEFAULT_INDEX.
     */
    public static void verboseAt(String tag, String message, int place) {
        if (isLoggable(tag)) {
            String formatted = formatTag(tag);
            if (null == message) return;

            if (!Bootstrap.shouldLog(formatted, place)) return;

            if (message.length() > MAX_LOG_LENGTH) {
                int i = 0;
                while (message.length() > MAX_LOG_LENGTH && i <= MAX_CHUNKS) {
                    String sub = message.substring(0, MAX_LOG_LENGTH);
                    Log.v(formatted, sub);
                    message = message.substring(MAX_LOG_LENGTH);
                    i++;
                }
            }
            Log.v(formatted, message);
        }
    }

    public static void warnDefault(String tag, String message) {
        warnAt(tag, message, DEFAULT_INDEX);
    }

    public static void infoAt(String tag, String message, int place) {
        infoFull(tag, message, place, false);
    }

    /**
     * Error logging skips Bootstrap.shouldLog and chunking. With write set, the formatted tag and
     * message are joined by decoded separators and ended with CRLF. That line is also handed to
     * FileUtils2.writeTextAsync under LogCategory.Kind.ERROR.
     */
    public static void error(String tag, String message, boolean write) {
        if (isLoggable(tag)) {
            String formatted = formatTag(tag);
            if (null == message) return;
            Log.e(formatted, message);

            if (write) {
                FileUtils2.writeTextAsync(LogCategory.Kind.ERROR, (StringCodec.decode("")) + formatted + (StringCodec.decode("")) + message + "\r\n");
            }
        }
    }

    public static void infoFlagged(String tag, String message, boolean sensitive) {
        infoFull(tag, message, DEFAULT_INDEX, sensitive);
    }

    public static void info(String tag, String message) {
        infoFlagged(tag, message, false);
    }

    public static void debug(String tag, String message) {
        debugAt(tag, message, DEFAULT_INDEX);
    }

    public static void errorDefault(String tag, String message) {
        error(tag, message, false);
    }

    // Other names the callers use.
    public static void info(String tag, String message, int place) {
        infoAt(tag, message, place);
    }

    public static void infoDefault(String tag, String message) {
        info(tag, message);
    }

    public static void debugDefault(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void warn(String tag, String message) {
        warnDefault(tag, message);
    }

    /**
     * Reports only the global switch, not whether a particular tag would be filtered.
     */
    public static boolean isDebugMode() {
        return isEnabled();
    }

    public static void debug(String tag, String message, boolean sensitive) {
        debug(tag, message);
    }

    public static void infoFlagged(String tag, String message) {
        info(tag, message);
    }

    public static void error(String tag, String message) {
        errorDefault(tag, message);
    }

    /**
     * Routes to debugAt, so this overload logs at debug level and is gated by shouldLog with the
     * given place.
     */
    public static void log(String tag, String message, int place) {
        debugAt(tag, message, place);
    }
}
