package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The position loaders (AdLoadManager2) now loading, by ad unit: a second loader for a unit that is already loading
 * waits for the first one instead of loading again.
 */
public class AdLoaderRegistry {
    private static final AdLoaderRegistry INSTANCE = new AdLoaderRegistry();
    private final Map<String, AdLoadManager2> loading = new ConcurrentHashMap<>();

    public static AdLoaderRegistry getInstance() { return INSTANCE; }

    /** true when another loader holds the unit; else the unit is now owner's */
    public boolean tryAcquire(String unit, AdLoadManager2 owner) {
        AdLoadManager2 holder = loading.putIfAbsent(unit, owner);
        return holder != null && holder != owner;
    }

    public boolean isRegistered(String unit, AdLoadManager2 owner) { return tryAcquire(unit, owner); }

    /** frees every unit the owner holds; false when it held none */
    public boolean remove(AdLoadManager2 owner) { return loading.values().removeIf(m -> m == owner); }

    public void unregister(AdLoadManager2 owner) { remove(owner); }
}
