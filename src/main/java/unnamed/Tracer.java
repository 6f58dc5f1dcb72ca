package unnamed;

/**
 * Debug tracing for the object-graph search: trace/record log a step when logging is on; trace(key, obj) searches
 * an SDK object for the JSON it holds (JsonFieldFinder through ReferencePathFinder) and returns it, or null.
 */
public final class Tracer {
    private static final String TAG = "Tracer";
    private static final int MAX_DEPTH = 5;

    private Tracer() {}

    public static void trace(String message) {
        if (AppLogger.isEnabled()) AppLogger.verbose(TAG, message);
    }

    public static void record(String step) {
        trace(step);
    }

    public static Object trace(String key, Object target) {
        trace(key);
        if (target == null) return null;
        return new ReferencePathFinder(MAX_DEPTH).deserialize(target, new JsonFieldFinder());
    }
}
