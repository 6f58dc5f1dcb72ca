/*
 * Closes a stream while ignoring a null argument and any exception that close throws, so it can
 * sit in a finally block.
 */
package unnamed;

import java.io.Closeable;

/** Closing streams without throwing. */
public final class StreamUtil {
    private StreamUtil() {}

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
