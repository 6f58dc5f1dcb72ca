/*
 * Picks one cached ad per ad type from two pools of sorted loader sets and hands the result either
 * to a per-call callback or to a listener. A request asks a CompositeCacheSource, which asks
 * SecondaryPoolSource and then SortedPoolSource for a snapshot. Each pool keeps at most one entry
 * per ad type that the filter chain accepts, and the composite merges the snapshots by price. The
 * filter chain is built once in the constructor and shared by both pools, so every entry is
 * checked by expiry age, then configured minimum price, then loader validity. loadAd reads without
 * a forced update; refresh forces one, which lets merging mark entries expired and then drops
 * every expired entry before the listener sees the map.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 广告缓存管理器，根据既有缓存快照和过滤规则提供广告结果。
 */
public class AdCacheManager {

    private static final String TAG = StringCodec.decode("");
    
    // 统一的logMap方法，记录HashMap的内容
    public static void logMap(HashMap<Integer, AdLoaderUtil> map) {
        // Called by CompositeCacheSource.load on every merged result, forced or not, so each load
        // logs the chosen entry for every ad type.
        long startTime = System.currentTimeMillis();
        logEntries(map);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479875L) {
            System.out.println(duration + "");
        }
    }

    // 逐条记录各广告类型的缓存信息
    private static void logEntries(HashMap<Integer, AdLoaderUtil> map) {
        long startTime = System.currentTimeMillis();
        // An empty map produces a single log line instead of one line per ad type, and entries
        // whose holder or loader is null are skipped without logging.
        if (map.size() > 0) {
            for (Integer adType : map.keySet()) {
                AdLoaderUtil entry = map.get(adType);
                AdLoader loader = entry != null ? entry.loader : null;
                if (loader != null) {
                    // The label is chosen by priority: a bidding loader gets the first label even
                    // if it is also a preload loader, a preload loader gets the second, and
                    // anything else gets the third.
                    String cpm = loader.isBiddingType() ? StringCodec.decode("")
                            : loader.isPreloadType() ? StringCodec.decode("") : StringCodec.decode("");
                    AppLogger.debug(TAG, StringCodec.decode("") + cpm + StringCodec.decode("") + adType + StringCodec.decode("") + loader.getSource() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm());
                }
            }
        } else {
            AppLogger.debug(TAG, StringCodec.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479875L) {
            System.out.println(duration + "");
        }
    }


    /**
     * ExpiryFilter uses this as the expiry window in minutes when no position config is available,
     * so without config an entry aged 10 minutes or more is rejected.
     */
    public static final int DEFAULT_LIMIT = 10;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    /**
     * May be null; refresh then skips notification, and loadAd never uses it.
     */
    private final CacheListener listener;
    private final CompositeCacheSource source;
    private final EntryFilter filter;

    public AdCacheManager(CacheListener listener) {
        this.listener = listener;
        // The chain is nested inside out: ValidityFilter wraps ConfiguredPriceFilter, which wraps
        // ExpiryFilter. Because each filter asks its delegate first, the checks run expiry, then
        // price, then validity, and a later check only runs if every earlier one passed.
        EntryFilter expiryFilter = new ExpiryFilter(null);
        EntryFilter priceFilter = new ConfiguredPriceFilter(expiryFilter);
        EntryFilter validityFilter = new ValidityFilter(priceFilter);
        this.filter = validityFilter;
        // Source order matters for merging: on equal price without a forced update, the secondary
        // pool's entry is kept unless the sorted pool's entry has a later cache time.
        this.source = new CompositeCacheSource(new SecondaryPoolSource(), new SortedPoolSource());
    }

    /**
     * Builds a fresh merged snapshot on every call with forceUpdate false, so no entry is marked
     * or removed as expired, and an entry already flagged expired can still be returned; only the
     * filter chain and price merging decide the result.
     */
    @WorkerThread
    public void loadAd(int adType, LoadCallback callback) {
        long startTime = System.currentTimeMillis();
        HashMap<Integer, AdLoaderUtil> merged = source.load(filter, false);
        AdLoaderUtil entry = merged.get(adType);
        // A missing entry still reaches the caller: the callback gets null rather than being
        // skipped.
        if (entry == null) {
            AppLogger.debug(TAG, StringCodec.decode("") + adType + StringCodec.decode(""));
            ThreadUtil.execute(() -> {
                long busStartTime = System.currentTimeMillis();
                callback.onResult(null);
                long busDuration = System.currentTimeMillis() - busStartTime;
                if (busDuration > 1747990479875L) {
                    System.out.println(busDuration + "");
                }
            });
        } else {
            ThreadUtil.execute(() -> {
                long busStartTime = System.currentTimeMillis();
                // The result carries the loader's ad type, its eCPM and the holder's type code;
                // entry is captured by the lambda, so these values are read when the task runs,
                // not when the entry was looked up.
                callback.onResult(new AdResult(entry.loader.getAdType(),entry.loader.getEcpm(),entry.getTypeCode()));
                long busDuration = System.currentTimeMillis() - busStartTime;
                if (busDuration > 1747990479875L) {
                    System.out.println(busDuration + "");
                }
            });
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479875L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same merge as loadAd but with forceUpdate true: in each pool an accepted expired entry
     * overwrites an earlier one of its type, merging may mark equal-priced entries expired, and
     * all expired entries are removed before the listener receives the map.
     */
    @WorkerThread
    public void refresh() {
        long startTime = System.currentTimeMillis();
        HashMap<Integer, AdLoaderUtil> merged = source.load(filter, true);
        if (listener != null) {
            // The listener is always handed a map, never null.
            if (merged == null) merged = new HashMap<>();
            listener.onCacheLoaded(merged);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479875L) {
            System.out.println(duration + "");
        }
    }


    /**
     * Shared base for the chained filters; it holds the next filter to consult and reads the
     * position config that ExpiryFilter and ConfiguredPriceFilter depend on.
     */
    public abstract static class BaseFilter implements EntryFilter {
        /**
         * Null ends the chain; subclasses then treat the delegate check as passed.
         */
        public EntryFilter delegate;

        public BaseFilter(EntryFilter delegate) {
            this.delegate = delegate;
        }

        /**
         * Returns the blockedPositions detail of the PositionConfigCache instance, or null when
         * getInstance returns null.
         */
        public AdBlockConfig.ConfigDetail getConfig() {
            long startTime = System.currentTimeMillis();
            AdBlockConfig.ConfigDetail result;
            if (PositionConfigCache.getInstance()!=null) {
                result = PositionConfigCache.getInstance().blockedPositions;
            } else {
                result = null;
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479873L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * Returns true to keep an entry; both pools call it on each item in turn until the first
     * acceptance in each sorted set.
     */
    public interface EntryFilter {
        boolean accept(AdLoaderUtil entry);
    }

    /**
     * Rejects entries flagged stale and entries whose age reaches the configured expiry window.
     */
    public static final class ExpiryFilter extends BaseFilter {
        public ExpiryFilter(EntryFilter delegate) {
            super(delegate);
        }

        @Override
        public boolean accept(AdLoaderUtil entry) {
            long startTime = System.currentTimeMillis();
            // Delegate first; with a null delegate, as in the constructor's chain, this stage is
            // the first to decide.
            boolean accepted = delegate == null || delegate.accept(entry);
            if (accepted) {
                int expiryMinutes;
                // The config's expiryMinutes is used as is, so zero leaves no window and rejects
                // any entry of age 0 or more; only a missing config falls back to DEFAULT_LIMIT.
                if (getConfig() != null) {
                    expiryMinutes = getConfig().expiryMinutes;
                }else {
                    expiryMinutes = DEFAULT_LIMIT;
                }
                long cacheTime = entry.getCacheTime();
                // Age is measured with SystemClock.elapsedRealtime, so the cache time must come
                // from the same clock for the difference to mean milliseconds since caching.
                long age = SystemClock.elapsedRealtime() - cacheTime;
                int adType = entry.loader.getAdType();
                String adPosition = entry.loader.getPositionId();
                // The stale flag wins over age: a stale entry is rejected even if it was cached a
                // moment ago.
                if (entry.isStale()) {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adType + StringCodec.decode("") + adPosition + StringCodec.decode("") + age / MILLIS_PER_SECOND + StringCodec.decode(""));
                    accepted = false;
                } else {
                    // The minutes are widened to long before multiplying, so large minute counts
                    // cannot overflow int; with 10 minutes the limit is 600000 ms, so an age of
                    // 599999 passes and 600000 fails.
                    accepted = age < (long) expiryMinutes * MILLIS_PER_MINUTE;
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adType + StringCodec.decode("") + adPosition + StringCodec.decode("") + age / MILLIS_PER_SECOND + StringCodec.decode("") + expiryMinutes + StringCodec.decode("") + (accepted ? StringCodec.decode("") : StringCodec.decode("")));
                }
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479875L) {
                System.out.println(duration + "");
            }
            return accepted;
        }
    }

    /**
     * Last check in the chain; it drops entries whose loader reports itself invalid, and only runs
     * after expiry and price have passed.
     */
    public static final class ValidityFilter extends BaseFilter {
        public ValidityFilter(EntryFilter delegate) {
            super(delegate);
        }

        @Override
        public boolean accept(AdLoaderUtil entry) {
            long startTime = System.currentTimeMillis();
            boolean accepted = delegate == null || delegate.accept(entry);
            if (accepted) {
                accepted = !entry.loader.isInvalid();
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + entry.loader.getAdType() + StringCodec.decode("") + entry.loader.getPositionId() + StringCodec.decode("") + entry.loader.isInvalid() + StringCodec.decode("") + (accepted ? StringCodec.decode("") : StringCodec.decode("")));
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479874L) {
                System.out.println(duration + "");
            }
            return accepted;
        }
    }

    /**
     * Keeps an entry only when the config holds a price rule for its ad type and the loader's eCPM
     * reaches that rule's minimum.
     */
    public static final class ConfiguredPriceFilter extends BaseFilter {
        public ConfiguredPriceFilter(EntryFilter delegate) {
            super(delegate);
        }

        @Override
        public boolean accept(AdLoaderUtil entry) {
            long startTime = System.currentTimeMillis();
            boolean accepted = delegate == null || delegate.accept(entry);
            if (accepted) {
                int adType = entry.loader.getAdType();
                double price = entry.loader.getEcpm();
                boolean matched = false;
                // With no config or no rule list, no rule can match, so the entry is rejected
                // below.
                List<AdBlockConfig.PriceRule> rules = getConfig() != null
                        ? getConfig().rules : null;
                if (rules != null) {
                    // 取第一条与广告类型匹配的价格规则
                    for (AdBlockConfig.PriceRule rule : rules) {
                        if (adType == rule.adType) {
                            matched = true;
                            // The minimum is inclusive: with minPrice 5.0, an eCPM of 5.0 passes
                            // and 4.99 fails.
                            accepted = price >= rule.minPrice;
                            String adPosition = entry.loader.getPositionId();
                            AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adType
                                    + StringCodec.decode("") + adPosition
                                    + StringCodec.decode("") + price
                                    + StringCodec.decode("") + rule.minPrice
                                    + StringCodec.decode("") + (accepted ? StringCodec.decode("") : StringCodec.decode("")));
                            break;
                        }
                    }
                }
                // An ad type with no rule is rejected outright rather than let through, so a type
                // must be listed in the config to be served at all.
                if (!matched) {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adType + StringCodec.decode("") + entry.loader.getPositionId() + StringCodec.decode("") + price + StringCodec.decode(""));
                    accepted = false;
                }
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479873L) {
                System.out.println(duration + "");
            }
            return accepted;
        }
    }

    /**
     * Returns a map from ad type to the chosen entry; forceUpdate changes how expired entries are
     * treated.
     */
    public interface CacheSource {
        HashMap<Integer, AdLoaderUtil> load(EntryFilter filter, boolean forceUpdate);

    }


    /**
     * Fans a load out to its sources in constructor order and folds their maps into one, keeping
     * one entry per ad type.
     */
    public static final class CompositeCacheSource implements CacheSource {
        private final List<CacheSource> sources;

        private CompositeCacheSource(CacheSource... sources) {
            // Arrays.asList gives a fixed-size list backed by the varargs array.
            this.sources = Arrays.asList(sources);
        }

        @Override
        public HashMap<Integer, AdLoaderUtil> load(EntryFilter filter, boolean forceUpdate) {
            long startTime = System.currentTimeMillis();
            // A new map is built on each call, so one load never sees keys left over from another.
            HashMap<Integer, AdLoaderUtil> aggregated = new HashMap<>();

            for (CacheSource source : sources) {
                HashMap<Integer, AdLoaderUtil> snapshot = source.load(filter, forceUpdate);
                // A null snapshot from a source is skipped instead of failing the merge.
                if (snapshot != null) {
                    for (Map.Entry<Integer, AdLoaderUtil> item : snapshot.entrySet()) {
                        mergeEntry(aggregated, item.getKey(), item.getValue(), forceUpdate);
                    }
                }
            }

            // Removal waits until all sources are merged, so entries that mergeEntry marked
            // expired are dropped as well.
            if (forceUpdate) {
                removeExpired(aggregated);
            }

            // 在方法执行完毕时打印最终的aggregated map
            logMap(aggregated);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479874L) {
                System.out.println(duration + "");
            }
            return aggregated;
        }

        // 同一广告类型保留价格更高者；价格相同时按是否强制刷新决定标记过期或保留较新的缓存
        private void mergeEntry(HashMap<Integer, AdLoaderUtil> aggregated, Integer adType, AdLoaderUtil candidate, boolean forceUpdate) {
            long startTime = System.currentTimeMillis();
            if (!aggregated.containsKey(adType)) {
                aggregated.put(adType, candidate);
            } else {
                AdLoaderUtil existing = aggregated.get(adType);
                // A missing holder or loader counts as price 0, so any positive candidate replaces
                // it.
                double existingPrice = existing != null && existing.loader != null ? existing.loader.getEcpm() : 0;
                // For example, an existing price of 3.0 and a candidate of 3.5 gives a positive
                // result and the candidate replaces it, while 2.5 leaves the existing entry in
                // place.
                int comparison = Double.compare(candidate.loader.getEcpm(), existingPrice);
                if (comparison > 0) {
                    aggregated.put(adType, candidate);
                } else if (comparison == 0) {
                    // A forced update with equal prices keeps the existing entry but sets the
                    // expired flag on that holder if either side is expired, so removeExpired then
                    // drops the ad type entirely; a fresh existing 3.0 plus an expired candidate
                    // 3.0 leaves no entry for that type.
                    if (forceUpdate) {
                        if (existing.isExpired() || candidate.isExpired()) {
                            existing.setExpired(true);
                        }
                    } else if (existing.getCacheTime() < candidate.getCacheTime()) {
                        aggregated.put(adType, candidate);
                    }
                }
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479874L) {
                System.out.println(duration + "");
            }
        }

        /**
         * Keys are collected first and removed afterward, because removing from a HashMap while
         * iterating its entry set throws ConcurrentModificationException.
         */
        private void removeExpired(HashMap<Integer, AdLoaderUtil> aggregated) {
            long startTime = System.currentTimeMillis();
            if (aggregated != null && aggregated.size() > 0) {
                List<Integer> expiredKeys = new ArrayList<>();
                for (Map.Entry<Integer, AdLoaderUtil> entry : aggregated.entrySet()) {
                    if (entry.getValue().isExpired()) {
                        expiredKeys.add(entry.getKey());
                    }
                }
                if (expiredKeys.size() > 0) {
                    for (Integer key : expiredKeys) {
                        AdLoaderUtil removed = aggregated.remove(key);
                        if (removed != null) {
                            AdLoader loader = removed.loader;
                            String cpm = loader.isBiddingType() ? StringCodec.decode("") : loader.isPreloadType() ? StringCodec.decode("") : StringCodec.decode("");
                            AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + cpm + StringCodec.decode("") + key + StringCodec.decode("") + loader.getSource() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm() + StringCodec.decode(""));
                        }
                    }
                }
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479874L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Reads the sorted sets of AdLoaderCache3.getStrategy() and keeps, for each set, at most the
     * first item the filter accepts.
     */
    public static final class SecondaryPoolSource implements CacheSource {
        private SecondaryPoolSource() {
        }

        @Override
        public HashMap<Integer, AdLoaderUtil> load(EntryFilter filter, boolean forceUpdate) {
            long startTime = System.currentTimeMillis();
            Collection<? extends SortedSet<AdLoaderUtil>> sortedSets = AdLoaderCache3.getStrategy().getSortedSets();
            // 集合為空時記錄日誌
            if (sortedSets.size() == 0) {
                AppLogger.debug(StringCodec.decode("") , StringCodec.decode(""));
            }

            // The snapshot is rebuilt on each call; nothing is kept between loads.
            HashMap<Integer, AdLoaderUtil> snapshot = new HashMap<Integer, AdLoaderUtil>();
            for (SortedSet<AdLoaderUtil> sortedSet : sortedSets) {
                // 每個集合只取第一個通過過濾的條目
                for (AdLoaderUtil item : sortedSet) {
                    // Items that fail the filter are skipped and the scan moves on within the same
                    // set; the first accepted item ends the scan of that set whether or not it is
                    // stored.
                    if (filter.accept(item)) {
                        AdLoader loader = item.loader;
                        int adType = loader.getAdType();

                        // On a forced update an accepted expired item is stored even if an earlier
                        // set already supplied this ad type, so the last such item overwrites it
                        // and the composite's expiry pass can then remove that type.
                        if (forceUpdate && item.isExpired()) {
                            AppLogger.debug(StringCodec.decode("") , StringCodec.decode("") + loader.getAdType() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm() + StringCodec.decode(""));
                            snapshot.put(adType, item);
                            break;
                        }
                        // Otherwise the first set to supply an ad type wins; here the order of the
                        // sets decides, not price.
                        if (snapshot.get(adType) == null) {
                            AppLogger.debug(StringCodec.decode("") , StringCodec.decode("") + loader.getAdType() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm());
                            snapshot.put(adType, item);
                            break;
                        }
                        // An accepted item for an ad type that is already filled is discarded and
                        // the set is abandoned, so items further down that set are never
                        // considered.
                        break;
                    }
                }
            }

            // 在方法執行完畢時，統一打印最終的snapshot
            if (snapshot.size() > 0) {
                for (Integer adType : snapshot.keySet()) {
                    AdLoader loader = snapshot.get(adType) != null ? snapshot.get(adType).loader : null;
                    if (loader != null) {
                        AppLogger.debug(StringCodec.decode("") , StringCodec.decode("") + adType + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm());
                    }
                }
            } else {
                AppLogger.debug(StringCodec.decode("") , StringCodec.decode(""));
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479874L) {
                System.out.println(duration + "");
            }
            return snapshot;
        }
    }

    /**
     * Same selection as SecondaryPoolSource, but over the sorted sets of
     * AdLoaderCache3.getTracker(). As the second source, its entries replace the secondary pool's
     * only on a higher price, or at equal price on a later cache time when the update is not
     * forced.
     */
    public static final class SortedPoolSource implements CacheSource {
        private SortedPoolSource() {
        }

        @Override
        public HashMap<Integer, AdLoaderUtil> load(EntryFilter filter, boolean forceUpdate) {
            long startTime = System.currentTimeMillis();
            Collection<? extends SortedSet<AdLoaderUtil>> sortedSets = AdLoaderCache3.getTracker().getSortedSets();
            // 集合為空時記錄日誌
            if (sortedSets.size() == 0) {
                AppLogger.debug(StringCodec.decode("") , StringCodec.decode(""));
            }

            HashMap<Integer, AdLoaderUtil> snapshot = new HashMap<Integer, AdLoaderUtil>();
            for (SortedSet<AdLoaderUtil> sortedSet : sortedSets) {
                // 每個集合只取第一個通過過濾的條目
                for (AdLoaderUtil item : sortedSet) {
                    if (filter.accept(item)) {
                        AdLoader loader = item.loader;
                        int adType = loader.getAdType();

                        if (forceUpdate && item.isExpired()) {
                            AppLogger.debug(StringCodec.decode("") , StringCodec.decode("") + loader.getAdType() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm() + StringCodec.decode(""));
                            snapshot.put(adType, item);
                            break;
                        }
                        if (snapshot.get(adType) == null) {
                            AppLogger.debug(StringCodec.decode("") , StringCodec.decode("") + loader.getAdType() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm());
                            snapshot.put(adType, item);
                            break;
                        }
                        break;
                    }
                }
            }

            // 在方法執行完畢時，統一打印最終的snapshot
            if (snapshot.size() > 0) {
                for (Integer adType : snapshot.keySet()) {
                    AdLoader loader = snapshot.get(adType) != null ? snapshot.get(adType).loader : null;
                    if (loader != null) {
                        AppLogger.debug(StringCodec.decode("") , StringCodec.decode("") + adType + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + loader.getEcpm());
                    }
                }
            } else {
                AppLogger.debug(StringCodec.decode("") , StringCodec.decode(""));
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747990479875L) {
                System.out.println(duration + "");
            }
            return snapshot;
        }
    }
}
