/*
 * Limits parallel loads to the priority. canLoad reserves a slot for a loader in a concurrent set,
 * recordLoad frees it, and setPriority clamps the limit to at least one.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A channel with as many parallel load slots as its priority (at least one). */
public class BasicAdChannel implements AdChannel {
    private final String name;
    private final Set<AdLoader> loading = ConcurrentHashMap.newKeySet();
    private volatile int priority = 1;

    public BasicAdChannel(String name) {
        this.name = name;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = Math.max(1, priority);
    }

    @Override
    public String getChannelName() {
        return name;
    }

    @Override
    public synchronized boolean canLoad(AdLoader loader) {
        // A loader that already holds a slot is admitted again without taking another; with
        // priority 2 and two loaders in, a third is refused.
        if (loading.contains(loader)) return true;
        if (loading.size() >= priority) return false;
        loading.add(loader);
        return true;
    }

    @Override
    public void recordLoad(AdLoader loader, boolean cached) {
        loading.remove(loader);
    }
}
