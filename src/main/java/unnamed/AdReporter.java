package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A pool of loaded ads by key (AdLoaderCache3 and its pools: Strategy, LoaderSource, GroupFactory, Tracker): the pool
 * keeps each key's loaders sorted, highest price first (AdLoaderUtil); the members the loaders' users call by their
 * several names are built on its two core members.
 */
public interface AdReporter {
    /** a screen asks for a reward ad (Detain4GetFreeChanceDialog): an analytics event */
    static void logAd() { EventTracker.send("reward_ad"); }

    /** the reward ad is over: the analytics SDK sends what it holds */
    static void flush() { com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().flush(); }

    Set<AdLoaderUtil> getLoaders(String key, boolean prune);

    default java.util.Collection<? extends java.util.SortedSet<AdLoaderUtil>> getSortedSets() { return getLoaderSets(); }

    void addLoader(String key, AdLoader loader);
    /** all the key sets of the pool */
    java.util.Collection<? extends java.util.SortedSet<AdLoaderUtil>> getLoaderSets();

    default Set<AdLoaderUtil> getLoaders(String key) { return getLoaders(key, false); }

    default Set<AdLoaderUtil> collectLoaders(String key) { return getLoaders(key, false); }

    default void persist(String key, AdLoader loader) { addLoader(key, loader); }

    default void registerLoader(String key, AdLoader loader) { addLoader(key, loader); }

    /** the key's loaders, best first; with keep first when it is given */
    default AdLoader[] getTopLoaders(String key, AdLoader keep, boolean onlyValid) {
        List<AdLoader> list = new ArrayList<>();
        if (keep != null) list.add(keep);
        Set<AdLoaderUtil> set = getLoaders(key, true);
        if (set != null) for (AdLoaderUtil u : set) if (u.loader != keep && (!onlyValid || !u.isExpired())) list.add(u.loader);
        return list.toArray(new AdLoader[0]);
    }

    /** the best loader of the key (unexpired and unused when onlyValid), or null */
    default AdLoader getCachedLoader(String key, boolean onlyValid) {
        AdLoader[] all = getTopLoaders(key, null, onlyValid);
        for (AdLoader l : all) if (!onlyValid || !AdLoaderUtil.isBlocked(l)) return l;
        return null;
    }

    /** how many loaders the key holds (only usable ones when onlyValid) */
    default int count(String key, boolean onlyValid) { int n = 0; for (AdLoader l : getTopLoaders(key, null, onlyValid)) if (!onlyValid || !AdLoaderUtil.isBlocked(l)) n++; return n; }
    default AdLoader obtainLoader(String key, boolean onlyValid) { return getCachedLoader(key, onlyValid); }

    default AdLoader obtainCachedLoader(String key) { return getCachedLoader(key, true); }

    default AdLoader getNormalLoader(String key, boolean onlyValid) { return getCachedLoader(key, onlyValid); }

    default AdLoader getSharedLoader(String key, String tag, String extra, boolean onlyValid) { return getCachedLoader(key, onlyValid); }

    default AdLoader getFactoryLoader(String key) { return getCachedLoader(key, true); }

    default Set<AdLoaderUtil> getLoaderSet(String key, boolean prune) { return getLoaders(key, prune); }

    /** the key's best loader still able to serve a show, other than old */
    default AdLoader findBestLoader(String key, AdLoader old, boolean userRequest, boolean onlyValid) {
        for (AdLoader l : getTopLoaders(key, null, onlyValid)) if (l != old && !AdLoaderUtil.isBlocked(l)) return l;
        return null;
    }

    /** the key's best two such loaders (the second is the runner-up a bid is priced against) */
    default AdLoader[] findBestLoaders(String key, AdLoader old, boolean userRequest) {
        AdLoader[] best = new AdLoader[2];
        int i = 0;
        for (AdLoader l : getTopLoaders(key, null, true)) if (i < 2 && l != old && !AdLoaderUtil.isBlocked(l)) best[i++] = l;
        return best;
    }

    default AdLoader findBestCacheLoader(String key, AdLoader old, boolean userRequest, boolean onlyValid) { return findBestLoader(key, old, userRequest, onlyValid); }

    default AdLoader[] findBestCacheLoaders(String key, AdLoader old, boolean userRequest) { return findBestLoaders(key, old, userRequest); }

    default AdLoader findBestBiddingLoader(String key, AdLoader old, boolean userRequest) { return findBestLoader(key, old, userRequest, true); }

    default AdLoader[] findBestBiddingLoaders(String key, AdLoader old, boolean userRequest) { return findBestLoaders(key, old, userRequest); }

    default AdLoader findBestTrackerLoader(String state, String key, String extra, AdLoader old, boolean userRequest, boolean onlyValid) {
        return findBestLoader(key, old, userRequest, onlyValid);
    }

    default AdLoader[] findBestTrackerLoaders(String state, String key, String extra, AdLoader old, boolean userRequest) {
        return findBestLoaders(key, old, userRequest);
    }

    // the strategy pool's show counting and gates (a position's shows in this pool are not capped here)
    default void recordShow(String key) {}

    default boolean isAllowed(String key, AdLoader loader) { return loader == null || !AdLoaderUtil.isBlocked(loader); }

    default boolean shouldBlock(String key) { return false; }

    /** the key's best loader (tag and extra name the asker; they do not narrow the choice) */
    default AdLoader findLoader(String key, String tag, String extra, boolean onlyValid) { return getCachedLoader(key, onlyValid); }

    default AdLoader findLoaderFor(String key, String tag, String extra) { return getCachedLoader(key, true); }

    /** the global pool's best loader for a position (looked up under the global key) */
    default AdLoader obtainGlobalLoader(String posId, String globalKey, String tag, boolean onlyValid) {
        return getCachedLoader(globalKey, onlyValid);
    }

    /** a position may take from the global pool when it has a global key */
    default boolean isGlobalAllowed(String globalKey, String posId) { return globalKey != null && !globalKey.isEmpty(); }

    /** the index-th best loader of the key whose source is sourceName (any source when null) */
    default AdLoader createLoader(String key, String sourceName, int index) {
        int i = 0;
        for (AdLoader l : getTopLoaders(key, null, true)) {
            if ((sourceName == null || sourceName.equals(l.getLoaderName())) && i++ == index) return l;
        }
        return null;
    }
}
