package unnamed;

import android.util.ArrayMap;
import java.util.HashMap;
import java.util.Map;

/** Report parameters recorded per ad request key (one set for a successful request, one for a failed one). */
public class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();
    private final Map<String, ArrayMap<String, String>> params = new HashMap<>();

    public static AdEventTracker getInstance() { return INSTANCE; }

    public synchronized void put(String key, boolean success, String name, String value) {
        params.computeIfAbsent(key + success, k -> new ArrayMap<>()).put(name, value);
    }

    public synchronized ArrayMap<String, String> getReportParams(String key, boolean success) { return params.get(key + success); }
}
