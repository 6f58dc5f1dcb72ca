package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Log levels: a global level (set from the SDK config) and levels registered per tag. A message logged at place
 * {@code p} is written when {@code p} is negative (no level given) or at most the tag's level.
 */
public final class Bootstrap {

    private static volatile int logLevel = Integer.MAX_VALUE;
    private static final Map<String, Integer> tagLevels = new ConcurrentHashMap<>();

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void register(String tag, int level) {
        tagLevels.put(tag, level);
    }

    public static void init(String tag, int level) {
        register(tag, level);
    }

    public static void initialize(String tag, int level) {
        register(tag, level);
    }

    public static void requestKey03(String tag, int level) {
        register(tag, level);
    }

    public static boolean shouldLog(String tag, int place) {
        if (place < 0) return true;
        Integer level = tagLevels.get(tag);
        return place <= (level != null ? level : logLevel);
    }
}
