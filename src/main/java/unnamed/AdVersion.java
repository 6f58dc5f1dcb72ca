/*
 * Records, for each plugin name, the version present and the minimum version required, in two
 * concurrent maps that register fills. Looking up the present version yields null for an unknown
 * or null name. Looking up the required version yields a zero entry instead.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Versions of the ad source plugins present (registered by name) and the versions the SDK requires of them. */
public class AdVersion {
    private static final Map<String, RegistryEntry> current = new ConcurrentHashMap<>();
    private static final Map<String, RegistryEntry> required = new ConcurrentHashMap<>();
    private static final Map<String, MediationIdMap> mappings = new ConcurrentHashMap<>();

    public static class RegistryEntry {
        public final int versionCode;
        public final String versionName;

        public RegistryEntry(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int version() { return versionCode; }

        public String label() { return versionName; }
    }

    /** a mediation source id and its readable name */
    public static class MediationIdMap {
        private final String name;

        public MediationIdMap(String name) { this.name = name; }

        public String getName() { return name; }
    }

    /**
     * A null minimum leaves any earlier requirement for that name in place. A null present entry
     * makes ConcurrentHashMap.put throw NullPointerException.
     */
    public static void register(String name, RegistryEntry present, RegistryEntry minimum) {
        current.put(name, present);
        if (minimum != null) required.put(name, minimum);
    }

    public static RegistryEntry getEntry(String name) { return currentEntry(name); }

    public static RegistryEntry currentEntry(String name) { return name == null ? null : current.get(name); }

    /**
     * Code 0 with an empty label stands for no requirement, so any present code, such as 5, never
     * falls below it.
     */
    public static RegistryEntry requiredEntry(String name) {
        RegistryEntry r = name == null ? null : required.get(name);
        return r != null ? r : new RegistryEntry(0, "");
    }

    /**
     * A null id returns null before the map is read, because ConcurrentHashMap.get rejects null
     * keys.
     */
    public static MediationIdMap getMapping(String id) { return id == null ? null : mappings.get(id); }
}
