/*
 * Holds a single shared set of muted tags: mute adds a tag, and isFiltered checks it, a null tag
 * never counting as filtered.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tags whose messages {@link AppLogger} keeps quiet. */
public final class LogFilter {

    private static final LogFilter INSTANCE = new LogFilter();
    private final Set<String> muted = new CopyOnWriteArraySet<>();

    public static LogFilter getInstance() {
        return INSTANCE;
    }

    public void mute(String tag) {
        muted.add(tag);
    }

    public boolean isFiltered(String tag) {
        return tag != null && muted.contains(tag);
    }
}
