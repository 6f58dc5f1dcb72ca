/*
 * Declares the loader-pool operations an ad pool offers, each keyed by an ad position id: storing,
 * replacing, counting and removing loaders, fetching one, and building loaders from the pool.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** One of the ad pools of AdLoaderCache3 (see AdReporter). */
public interface Strategy extends AdReporter {

    // the members its implementation (AdLoaderCache) gives
    Set<AdLoaderUtil> getLoaders2(String posId, boolean skip);
    void saveLoader(String posId, AdLoader loader);
    boolean hasLoader(String posId);
    void removeLoaders(String posId);
    Set<AdLoaderUtil> getAllLoaders(String posId);
    void addLoader2(String posId, AdLoader loader);
    int countLoaders2(String posId, boolean skip);
    void replaceLoader(String posId, AdLoader loader);
    AdLoader buildLoader(String posId, AdLoader keepLoader, boolean matchPlatform, boolean adaptPriority);
    /**
     * Returns every position's sorted set at once, for work across all positions.
     */
    Collection<? extends SortedSet<AdLoaderUtil>> getAllCaches();
    AdLoader fetchLoader(String posId, boolean matchPlatform);
    AdLoader getLoader(String posId);
    void addLoaderFromSource(String posId, AdReporter reporter);
    AdLoader[] buildLoaders(String posId, AdLoader keepLoader, boolean adaptPriority);
}
