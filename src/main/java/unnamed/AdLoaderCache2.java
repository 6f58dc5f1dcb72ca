/*
 * Wraps the loader cache inherited from AdLoaderCache3 in a tracking facade. Most methods build a
 * map key by prefixing a decoded string to the given id, call an inherited operation (takeLoader,
 * selectLoaders, getLoaders, addLoader, clearKey and others), and return its result. Lookups and
 * creations are AdRequest2 objects whose flags say whether a loader may be created, force-reloaded
 * or cached. dumpKey and isLoaderPresent read the inherited loaderSets map of
 * ConcurrentSkipListSet values directly. Each overriding method times itself and prints the
 * elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

final public class AdLoaderCache2 extends AdLoaderCache3 implements Tracker {

    public AdLoaderCache2() {
        // Appends a decoded suffix to the inherited logTag, which isLoaderPresent uses for its
        // debug log line.
        logTag = logTag + StringCodec.decode("");
    }

    @Override
    public AdLoader createLoader(String positionId, @Nullable String loaderType, @Nullable String layerName) {
        // Start time for the elapsed check at the end; every overriding method below repeats this
        // pattern.
        long st = System.currentTimeMillis();

        // Same request shape as createCachedLoader, but createIfAbsent is false and no cacheable
        // flag is set.
        AdRequest2 request1 = AdRequest2.Companion.newBuilder(StringCodec.decode("") + positionId)
                .setCreateIfAbsent(false)
                .setPosition(loaderType)
                .setScene(layerName)
                .build();
        AdLoader tempValue = takeLoader(request1);

        long et = System.currentTimeMillis() - st;
        // Elapsed milliseconds go to stdout only above this constant; a call taking 5 ms prints
        // nothing.
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue;
    }

    @Override
    public  Set<AdLoaderUtil> getLoaderSet(String positionId, boolean writeThrough) {
        long st = System.currentTimeMillis();

        // writeThrough is forwarded unchanged; only the key gets the prefix.
        Set<AdLoaderUtil> tempValue82 = getLoaders(StringCodec.decode("") + positionId, writeThrough);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue82;
    }

    @Override
    public void cacheLoader( String positionId,AdLoader loader) {
        long st = System.currentTimeMillis();

        // Passes the raw positionId because addLoader3 adds the prefix itself; prefixing here as
        // well would store the loader under a doubly prefixed key.
        addLoader3(positionId, loader);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
    }

    @Override
    public  Set<AdLoaderUtil> getLoadersForKey(String positionId) {
        long st = System.currentTimeMillis();

        Set<AdLoaderUtil> tempValue = snapshotLoaders(StringCodec.decode("") + positionId);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue;
    }

    @Override
    public void addLoader3( String positionId,AdLoader loader) {
        long st = System.currentTimeMillis();

        // The loader is marked cached before it is inserted into the set for the prefixed key.
        loader.markCached();
        addLoader(StringCodec.decode("") + positionId, loader);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
    }

    @Override
    public String dumpKey(String positionId) {
        long st = System.currentTimeMillis();

        // The dump is a decoded header, then, for a present key, a decoded label, the key, a
        // decoded separator, and each loader's toDebugString followed by a separator. A missing
        // key yields only the header.
        StringBuilder sb = new StringBuilder(StringCodec.decode(""));
        String key = StringCodec.decode("") + positionId;
        ConcurrentSkipListSet<AdLoaderUtil> sets = loaderSets.get(key);
        if (sets != null) {
            sb.append(StringCodec.decode(""));
            sb.append(key);
            sb.append(StringCodec.decode(""));
            for (AdLoaderUtil l : sets) {
                sb.append(l.loader.toDebugString());
                sb.append(StringCodec.decode(""));
            }
        }
        String tempValue82 = sb.toString();

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue82;
    }

    @Override
    public void removeLoaders( String positionId) {
        long st = System.currentTimeMillis();

        // Clears every loader stored under the prefixed key through the inherited clearKey.
        clearKey(StringCodec.decode("") + positionId);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
    }

    @Override
    public boolean hasLoader( String id, @Nullable String k, @Nullable String v) {
        long st = System.currentTimeMillis();

        // Only the id is prefixed; the nullable k and v are passed through as given.
        boolean tempValue73 = hasSpecificLoader(StringCodec.decode("") + id, k, v);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue73;
    }

    @Override
    public Collection<? extends SortedSet<AdLoaderUtil>> getAllLoaders() {
        long st = System.currentTimeMillis();

        // getAllSets is returned as a raw Collection, so its element type is not checked here.
        Collection tempValue = getAllSets();

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue;
    }

    @Override
    public AdLoader[] createLoaders(String positionId, @Nullable String loaderType, @Nullable String layerName, @Nullable AdLoader assignedAdLoader, boolean forceCreateAdLoader) {
        long st = System.currentTimeMillis();

        // Unlike createLoader, this asks selectLoaders for an array and always sets cacheable to
        // true. The assigned loader and force flag are forwarded.
        AdRequest2 request1 = AdRequest2.Companion.newBuilder(StringCodec.decode("") + positionId)
                .setCreateIfAbsent(true)
                .setPosition(loaderType)
                .setScene(layerName)
                .setLoader(assignedAdLoader)
                .setForceReload(forceCreateAdLoader)
                .setCacheable(true)
                .build();
        AdLoader[] tempValue = selectLoaders(request1);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue;
    }

    @Override
    public boolean isLoaderPresent(String rs, String location) {
        long st = System.currentTimeMillis();

        // A null location returns false before any map access.
        if (location == null) {
            long et = System.currentTimeMillis() - st;
            if(et > 1747990479993L){
                System.out.println(et + "");
            }
            return false;
        }

        String mapKey = StringCodec.decode("") + location;
        // A key that was never registered also returns false without pruning or logging.
        if (!loaderSets.containsKey(mapKey)) {
            long et = System.currentTimeMillis() - st;
            if(et > 1747990479993L){
                System.out.println(et + "");
            }
            return  false;
        }

        Set<AdLoaderUtil> tempSet = loaderSets.get(mapKey);
        // pruneSet runs only on non-empty sets, and its returned set replaces tempSet for the rest
        // of the check.
        if (tempSet != null && !tempSet.isEmpty()) {
            tempSet = pruneSet((ConcurrentSkipListSet<AdLoaderUtil>) tempSet);
        }

        if (AdConfigManager2.isDebugMode()) {
             AppLogger.info(logTag, StringCodec.decode("") +
                    mapKey + StringCodec.decode("") + tempSet.toString());
        }

        // When the position manager reports disabled, loaders for which isUsable returns true are
        // left out of a fresh HashSet. Only the remaining loaders are matched below.
        if (AdPositionManager.getInstance().isDisabled()) {
            Set<AdLoaderUtil> filteredSet = new HashSet<>();
            for (AdLoaderUtil l : tempSet) {
                AdLoader loader = l.loader;
                if (isUsable(loader)) {
                    continue;
                }
                filteredSet.add(l);
            }
            tempSet = filteredSet;
        }

        // Returns true on the first loader whose VAdLoader reports an id equal to rs; loaders with
        // no VAdLoader are skipped. With rs "A" and loaders whose VAdLoaders are null and "A", the
        // second one matches.
        for (AdLoaderUtil l : tempSet) {
            AdLoadManager2 vAdLoader = l.loader.getVAdLoader();
            if (vAdLoader != null && vAdLoader.getVAdPosIdOrPosId().equals(rs)) {
                long et = System.currentTimeMillis() - st;
                if(et > 1747990479993L){
                    System.out.println(et + "");
                }
                return true;
            }
        }

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return false;
    }

    @Override
    public void putLoader( String positionId,AdLoader loader) {
        long st = System.currentTimeMillis();

        // Delegates to the inherited removeLoader with the prefixed key, so the given loader is
        // taken out of that key's set rather than added.
        removeLoader(StringCodec.decode("") + positionId, loader);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
    }


    @Override
    public AdLoader createCachedLoader(String positionId, @Nullable String loaderType, @Nullable String layerName, boolean needCache) {
        long st = System.currentTimeMillis();

        // needCache alone decides the cacheable flag; no assigned loader or force-reload is set,
        // unlike createCustomLoader.
        AdRequest2 request = AdRequest2.Companion.newBuilder(StringCodec.decode("") + positionId)
                .setCreateIfAbsent(true)
                .setPosition(loaderType)
                .setScene(layerName)
                .setCacheable(needCache)
                .build();
        AdLoader tempValue = takeLoader(request);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue;
    }

    @Override
    public void registerProvider( String id, AdReporter adReporter) {
        long st = System.currentTimeMillis();

        // The reporter is queried with the raw id, while its loaders are stored under the prefixed
        // key.
        addAllLoaders(StringCodec.decode("") + id, adReporter.getLoaders(id));

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
    }

    @Override
    public AdLoader createIndexedLoader( String id, String name, int value) {
        long st = System.currentTimeMillis();

        // name and value reach findLoader unchanged; only the id is prefixed.
        AdLoader tempValue75 = findLoader(StringCodec.decode("") + id, name, value);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue75;
    }

    @Override
    public AdLoader createCustomLoader( String positionId, @Nullable String loaderType, @Nullable String layerName, @Nullable AdLoader assignedAdLoader, boolean forceCreateAdLoader, boolean needCache) {
        long st = System.currentTimeMillis();

        // Sets every request option: creation allowed, position, scene, assigned loader,
        // force-reload and the caller's cache choice. takeLoader returns a single loader, where
        // createLoaders returns an array.
        AdRequest2 request1 = AdRequest2.Companion.newBuilder(StringCodec.decode("") + positionId)
                .setCreateIfAbsent(true)
                .setPosition(loaderType)
                .setScene(layerName)
                .setLoader(assignedAdLoader)
                .setForceReload(forceCreateAdLoader)
                .setCacheable(needCache)
                .build();
        AdLoader tempValue = takeLoader(request1);

        long et = System.currentTimeMillis() - st;
        if(et > 1747990479993L){
            System.out.println(et + "");
        }
        return tempValue;
    }
}
