/*
 * Describes an ad pool that keys AdLoader instances by position id. Loaders are cached, looked up,
 * checked and removed per position. They are created from a loader type and a layer name, with
 * optional inputs: an assigned loader, a force-create flag, a cache flag or an index. The pool is
 * itself an AdReporter and can register further reporters by id.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** One of the ad pools of AdLoaderCache3 (see AdReporter). */
public interface Tracker extends AdReporter {

    // the members its implementation (AdLoaderCache2) gives
    Set<AdLoaderUtil> getLoaderSet(String positionId, boolean writeThrough);
    void cacheLoader(String positionId,AdLoader loader);
    Set<AdLoaderUtil> getLoadersForKey(String positionId);
    void addLoader3(String positionId,AdLoader loader);
    void removeLoaders(String positionId);
    boolean hasLoader(String id, String k, String v);
    /**
     * Each position's loaders come as a SortedSet, so they are ordered within a position.
     */
    Collection<? extends SortedSet<AdLoaderUtil>> getAllLoaders();
    AdLoader[] createLoaders(String positionId, String loaderType, String layerName, AdLoader assignedAdLoader, boolean forceCreateAdLoader);
    boolean isLoaderPresent(String rs, String location);
    void putLoader(String positionId,AdLoader loader);
    AdLoader createCachedLoader(String positionId, String loaderType, String layerName, boolean needCache);
    void registerProvider(String id, AdReporter adReporter);
    AdLoader createIndexedLoader(String id, String name, int value);
    AdLoader createLoader(String positionId, String loaderType, String layerName);
    /**
     * This is the widest creation method; each other create method takes a subset of its
     * parameters, and createIndexedLoader takes an int instead.
     */
    AdLoader createCustomLoader(String positionId, String loaderType, String layerName, AdLoader assignedAdLoader, boolean forceCreateAdLoader, boolean needCache);
}
