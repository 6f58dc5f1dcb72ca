/*
 * Singleton that maps ad product IDs to position IDs and holds the placement settings taken from
 * an AdBlockConfig, such as the white and black lists, sample percent, bid price, weight, per-type
 * strategies and retry count. Two maps serve lookups: a remote map filled by fetchPositions, and a
 * local fallback map loaded from a saved map or an asset file. A ReadWriteLock guards both maps.
 * init loads the local map and then either fetches remote positions after a delay or marks the
 * fetch pending until scheduleFetch runs. shouldSample also drives periodic refreshes, re-fetching
 * the remote config or the strategy catalog once 12 hours have passed since the last recorded
 * time.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Only one instance exists: the constructor is private and the instance is built by the nested
 * holder class.
 */
public class AdPositionManager {
    
    // 静态内部类单例模式
    public static class SingletonHolder {
        /**
         * The holder class is initialized on first access, so the instance is built lazily; JVM
         * class initialization builds it once even when threads race.
         */
        private static final AdPositionManager INSTANCE = new AdPositionManager();

        private SingletonHolder() {}
        
        public static AdPositionManager getInstance() {
            long startTime = System.currentTimeMillis();
            AdPositionManager result = INSTANCE;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480000L) {
                System.out.println(costTime+"");
            }
            return result;
        }
    }
    
    /**
     * Delegates to the holder, so callers may use either entry point and get the same object.
     */
    public static AdPositionManager getInstance() {
        long startTime = System.currentTimeMillis();
        AdPositionManager result = SingletonHolder.getInstance();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    

    
    /**
     * Set from placementConfig.legacy in applyConfig. It is returned by isLegacyEnabled and is the
     * fallback answer of matchesIgnoreCase when the config has no keyword list.
     */
    @Deprecated
    private boolean legacyEnabled;

    private AdPositionManager() {}
    
    private static final long SYNC_INTERVAL_MILLIS = 5 * 60 * 1000L;
    /**
     * 12 hours is 43,200,000 ms. shouldSample uses it against lastConfigTime, and refreshIfExpired
     * uses it against lastSyncTime.
     */
    private static final long REFRESH_INTERVAL_MILLIS = 12 * 60 * 60 * 1000L;
    
    /**
     * Read lock is held by getPositionId and hasProductId. Write lock is held while the asset
     * loader or handleList change the maps.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Remote product-to-position map. Once it is non-empty, lookups use it instead of
     * localPositions.
     */
    private final java.util.Map<String, String> positionMap = new java.util.HashMap<>();
    /**
     * Fallback map from the saved extra map or the asset file. It is cleared when a non-empty
     * remote map arrives.
     */
    private final java.util.Map<String, String> localPositions = new java.util.HashMap<>();
    /**
     * Keyed by each item's index. applyConfig overwrites entries with the same index and never
     * removes old ones.
     */
    private final java.util.Map<Integer, AdBlockConfig.TypeShowCountItem> strategies = new java.util.HashMap<>();
    
    /**
     * IDs in this list are always sampled by shouldSample, before the random draw.
     */
    public List<String> whiteList;
    /**
     * Taken from placementConfig.adBlackList. isBlacklisted checks this list, while
     * matchesIgnoreCase reads a different list straight from the cache.
     */
    private List<String> blackList;
    /**
     * weight and bidPrice are parsed from the config's strings in applyConfig. Their getters fill
     * in 1 if they are still null.
     */
    private BigDecimal weight;
    private BigDecimal bidPrice;
    private String configId;
    /**
     * Stays null until loadBidType finds a source config; getBidType reports 1 while it is null.
     */
    private Integer bidType;
    /**
     * Set by disable(). Nothing shown resets it, so once set, isDisabled reports true for the rest
     * of the process.
     */
    private boolean disabled;
    /**
     * Set by init when the first fetch is deferred; scheduleFetch consumes it.
     */
    private boolean initPending = false;
    /**
     * -1 means no config has been applied yet, which turns off the 12-hour check in shouldSample.
     * 0 follows a failed fetch, so the check then compares against boot time. Any other value is
     * the elapsedRealtime of the last fetched or fresh cached config.
     */
    private long lastConfigTime = -1L;
    /**
     * -1 leaves refreshIfExpired inactive. 0, set after a load error, makes it request again on
     * the next check. A positive value is the elapsedRealtime of the last success or deliberate
     * skip.
     */
    private long lastSyncTime = -1L;
    /**
     * Compared with a random value from 0 to 98. Applying a null cache resets it to 100.
     */
    public int samplePercent = 100;
    /**
     * Overwritten by applyConfig with the config's value. getMaxRetry maps anything below 1 to 3.
     */
    public int maxRetry = 3;
    /**
     * Lets only one strategy request run at a time. requestConfig sets it with compareAndSet, and
     * both result handlers clear it.
     */
    private final java.util.concurrent.atomic.AtomicBoolean loading = new java.util.concurrent.atomic.AtomicBoolean(false);
    private final java.util.concurrent.atomic.AtomicBoolean refreshing = new java.util.concurrent.atomic.AtomicBoolean(false);
    /**
     * Static and shared, holding keys that have already triggered requestConfig through
     * markReported. Keys are never removed, so each key triggers at most one request per process.
     */
    private static final java.util.Set<String> REPORTED_KEYS = new java.util.HashSet<>();
    
    /**
     * init初始化
     */
    public void init() {
        long startTime = System.currentTimeMillis();
        // Config preparation runs before positions load, and local positions load before any
        // remote fetch, so lookups have a fallback map.
        AdConfigManager.prepareConfigs();
        loadPositions();
        
        // With the algorithm strategy disabled, no remote position fetch is started or deferred.
        if (!AdConfigManager2.getInstance().isAlgStrategyEnabled()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }
        // If this is not the first launch, or the manager reports suppression, the fetch waits for
        // a later scheduleFetch call.
        if (!AdConfigManager2.isFirstLaunch() || AdConfigManager2.getInstance().isSuppressed()) {
            initPending = true;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }
        
        // On first launch the remote position fetch runs on a posted task after 3000 ms.
        ThreadUtil.postDelayed(this::fetchPositions, 3000L);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }

    /**
     * Returns the stored item for adType, or the shared default from
     * TypeShowCountItem.getInstance() if no item has that index. The map is read without the lock.
     */
    public AdBlockConfig.TypeShowCountItem getStrategy(int adType) {
        long startTime = System.currentTimeMillis();
        if (strategies.containsKey(adType)) {
            AdBlockConfig.TypeShowCountItem result = strategies.get(adType);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return result;
        }
        AdBlockConfig.TypeShowCountItem result = AdBlockConfig.TypeShowCountItem.getInstance();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }

    public void loadIfStale() {
        long startTime = System.currentTimeMillis();

        // The skip rules below apply only when ads are enabled and the app is online; otherwise
        // the method goes straight to requestConfig.
        if (PositionConfigCache.isAdEnabled() && !AdConfigManager2.isOffline()) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // On the matching manufacturer, between 00:00 and 00:10 local time, no request is
            // made. lastSyncTime is still stamped, so refreshIfExpired waits another 12 hours.
            // Example: 00:05 skips, 00:11 falls through.
            if (AppUtils2.isSpecificManufacturer() && hour == 0 && minute >= 0 && minute <= 10) {
                Logger3.debug(null, StringDecoder.decode(""));
                lastSyncTime = SystemClock.elapsedRealtime();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480001L) {
                    System.out.println(costTime+"");
                }
                return;
            }
            // A previously stored millisecond timestamp is read from MMKV; 0 or a negative value
            // counts as absent.
            long lastTime = MmkvHelper.getMmkv(StringDecoder.decode(""))
                    .decodeLong(StringDecoder.decode(""));
            // A stored time less than 2 hours (7,200,000 ms) ago skips the request and stamps
            // lastSyncTime. Example: stored one hour ago means skip; three hours ago means
            // request.
            if (lastTime > 0 && System.currentTimeMillis() - lastTime < 2 * 60 * 60 * 1000) {
                Logger3.debug(null, StringDecoder.decode(""));
                lastSyncTime = SystemClock.elapsedRealtime();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480001L) {
                    System.out.println(costTime+"");
                }
                return;
            }
        }

        requestConfig();
        long costTime3 = System.currentTimeMillis() - startTime;
        if (costTime3 > 1747990480001L) {
            System.out.println(costTime3+"");
        }
    }

    /**
     * Uses the cached config if it was saved less than 30 minutes (1,800,000 ms) ago by the
     * millisecond clock and the app is online. Example: saved 10 minutes ago means apply the cache
     * and stamp lastConfigTime; saved 40 minutes ago, or no cache, means fetchRemoteConfig.
     */
    public void refreshConfig() {
        long startTime = System.currentTimeMillis();
        refreshing.set(true);
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        if (cache != null && !AdConfigManager2.isOffline()) {
            long lastTimeSeconds = PositionConfigCache.getLastSaveTime();
            if (lastTimeSeconds > 0 && System.currentTimeMillis() - lastTimeSeconds < 30 * 60 * 1000) {
                refreshing.set(false);
                applyConfig(cache);
                lastConfigTime = SystemClock.elapsedRealtime();
                Logger3.debug(null, StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480001L) {
                    System.out.println(costTime+"");
                }
                return;
            }
        }
        refreshing.set(false);
        fetchRemoteConfig();
        long costTime2 = System.currentTimeMillis() - startTime;
        if (costTime2 > 1747990480001L) {
            System.out.println(costTime2+"");
        }
    }

    /**
     * On success, the result is applied, persisted and stamped, and the placement's report strings
     * are sent. On failure, the cached config is re-applied and lastConfigTime is set to 0.
     */
    public void fetchRemoteConfig() {
        long startTime = System.currentTimeMillis();
        StatsClient.getInstance(AdConfigManager2.getContext()).fetchConfig(new ResultCallback6() {
            @Override
            public void onSuccess(Object result) {
                long startTime = System.currentTimeMillis();
                // The callback result is cast to AdBlockConfig. applyConfig runs before the cache
                // is saved, so listeners of ConfigEvent see the new values first.
                AdBlockConfig cache = (AdBlockConfig) result;
                applyConfig(cache);
                PositionConfigCache.saveTypeShowCountCache(cache);
                lastConfigTime = SystemClock.elapsedRealtime();
                
                AdBlockConfig.PlacementConfigList config = cache.placementConfig;
                if (config != null) {
                    StatsReporter.reportStrings(config.reportKey, config.reportSource, config.reportType, config.reportPayload);
                }
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480000L) {
                    System.out.println(costTime+"");
                }
            }
            
            @Override
            public void onFail(String error) {
                long startTime = System.currentTimeMillis();
                // The cache may be null here; applyConfig then resets whiteList and samplePercent
                // and posts an event carrying null.
                AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
                applyConfig(cache);
                // With 0, shouldSample's 12-hour check measures from boot, so it only fires once
                // device uptime passes 12 hours.
                lastConfigTime = 0L;
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480000L) {
                    System.out.println(costTime+"");
                }
            }
        });
        long costTime2 = System.currentTimeMillis() - startTime;
        if (costTime2 > 1747990480001L) {
            System.out.println(costTime2+"");
        }
    }

    /**
     * Uses positionMap when it is non-empty, else localPositions. Falls back to adId itself when
     * the key is absent or mapped to an empty string. Example: remote map {"a":"p1"} turns "a"
     * into "p1", while "b" stays "b".
     */
    public String getPositionId(String adId) {

        long startTime = System.currentTimeMillis();
        try {
            lock.readLock().lock();
            java.util.Map<String, String> targetMap = localPositions;
            
            if (positionMap != null && !positionMap.isEmpty()) {
                targetMap = positionMap;
            }
            
            if (targetMap != null && targetMap.containsKey(adId)) {
                String positionId = targetMap.get(adId);
                if (!TextUtils.isEmpty(positionId)) {
                    return positionId;
                }
            }
            return adId;
        } finally {
            lock.readLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
        }
    }
    
    /**
     * Uses the same map choice as getPositionId, but returns true even when the mapped value is
     * empty.
     */
    public boolean hasProductId(String adId) {
        long startTime = System.currentTimeMillis();
        try {
            lock.readLock().lock();
            java.util.Map<String, String> targetMap = localPositions;
            
            if (positionMap != null && !positionMap.isEmpty()) {
                targetMap = positionMap;
            }
            
            return targetMap != null && targetMap.containsKey(adId);
        } finally {
            lock.readLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
        }
    }

    public void onResume() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * Reads the persisted cache on every call and is false when the cache or its placementConfig
     * is missing.
     */
    public boolean isConfigEnabled() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        boolean result = cache != null && cache.placementConfig != null && cache.placementConfig.configEnabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    public boolean isLegacyEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = legacyEnabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    /**
     * Triggers a remote config fetch when the last one is over 12 hours old, and a strategy
     * refresh if due. Then whitelisted IDs pass, and others pass by random draw against
     * samplePercent.
     */
    public boolean shouldSample(String adId) {
        long startTime = System.currentTimeMillis();
        if (lastConfigTime >= 0 && (SystemClock.elapsedRealtime() - lastConfigTime) > REFRESH_INTERVAL_MILLIS) {
            fetchRemoteConfig();
        }
        
        refreshIfExpired();

        // Whitelisted IDs return true without consuming a random draw.
        if (whiteList != null && whiteList.contains(adId)) {
            Logger3.debug(StatsReporter.TAG, adId + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return true;
        }
        
        // nextInt(99) yields 0 to 98. A samplePercent of 100 therefore always passes and 0 never
        // does. With 50, values 0 to 49 pass, which is 50 of 99 outcomes.
        int random = new Random().nextInt(99);
        System.out.println(random);
        if (samplePercent != 100) {
            Logger3.debug(StatsReporter.TAG, adId + StringDecoder.decode("") + samplePercent);
        }
        
        if (random < samplePercent) {
            if (samplePercent != 100) {
                Logger3.debug(StatsReporter.TAG, adId + StringDecoder.decode(""));
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return true;
        } else {
            if (samplePercent != 100) {
                Logger3.debug(StatsReporter.TAG, adId + StringDecoder.decode(""));
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return false;
        }
    }
    
    /**
     * Empty string when there is no cache, so callers need not handle null for a missing cache.
     */
    public String getTrackingId() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        String result = cache != null ? cache.trackingId : "";
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    public String getCacheKey() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        String result = cache != null ? cache.cacheKey : "";
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    /**
     * A config value of 0 or a negative count becomes 3, the same as the field's initial value.
     */
    public int getMaxRetry() {
        long startTime = System.currentTimeMillis();
        if (maxRetry < 1) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return 3;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return maxRetry;
    }
    
    /**
     * Lazily stores 1 so later calls return the same value until applyConfig parses a new one.
     */
    public BigDecimal getBidPrice() {
        long startTime = System.currentTimeMillis();
        if (bidPrice == null) {
            bidPrice = BigDecimal.valueOf(1L);
        }
        BigDecimal result = bidPrice;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    public BigDecimal getWeight() {
        long startTime = System.currentTimeMillis();
        if (weight == null) {
            weight = BigDecimal.valueOf(1L);
        }
        BigDecimal result = weight;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    /**
     * Static, and reads only the persisted cache. Null when the cache or placementConfig is
     * missing, so callers must handle null.
     */
    public static Double getPriceFloor() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        Double result = cache != null && cache.placementConfig != null ? cache.placementConfig.priceFloor : null;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    /**
     * While bidType is null, each call retries loadBidType and otherwise reports 1.
     */
    public int getBidType() {
        long startTime = System.currentTimeMillis();
        if (bidType == null) {
            loadBidType();
        }
        if (bidType == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return 1;
        }
        int result = bidType;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    public AdBlockConfig.ExtraConfig getExtraConfig() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        AdBlockConfig.ExtraConfig result = cache != null ? cache.extraConfig : null;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    public boolean isCacheEnabled() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        boolean result = cache != null && cache.placementConfig != null && cache.placementConfig.cacheEnabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    /**
     * The local disabled flag takes precedence and is logged; otherwise the cached
     * placementConfig.disabled decides.
     */
    public boolean isDisabled() {
        long startTime = System.currentTimeMillis();
        if (disabled) {
            Logger3.info(StatsReporter.TAG, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return true;
        }
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        boolean result = cache != null && cache.placementConfig != null && cache.placementConfig.disabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }
    
    public void disable() {
        long startTime = System.currentTimeMillis();
        disabled = true;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * Empty or null IDs are never blacklisted. An empty or absent list means nothing is
     * blacklisted.
     */
    public boolean isBlacklisted(String adId) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(adId)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return false;
        }
        
        if (blackList != null && blackList.size() > 0) {
            boolean result = blackList.contains(adId);
            Logger3.debug(StringDecoder.decode(""), StringDecoder.decode("") + adId + StringDecoder.decode("") + result);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return result;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return false;
    }
    
    /**
     * Checks text against placementConfig.blackList, not the adBlackList used by isBlacklisted.
     * Without a list, it returns legacyEnabled. A null text matches nothing, since
     * equalsIgnoreCase returns false for null.
     */
    public boolean matchesIgnoreCase(String text) {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        List<String> keywords = null;
        
        if (cache != null && cache.placementConfig != null) {
            keywords = cache.placementConfig.blackList;
        }
        
        if (keywords == null) {
            boolean result = legacyEnabled;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return result;
        }
        
        for (String keyword : keywords) {
            if (keyword.equalsIgnoreCase(text)) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480001L) {
                    System.out.println(costTime+"");
                }
                return true;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return false;
    }

    /**
     * Static, and reads only the persisted cache. False when either the cache or placementConfig
     * is absent.
     */
    public static boolean isEnabledByConfig() {
        long startTime = System.currentTimeMillis();
        AdBlockConfig cache = PositionConfigCache.getTypeShowCountCache();
        boolean result = cache != null && cache.placementConfig != null && cache.placementConfig.enabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }

    private void applyConfig(AdBlockConfig cache) {
        long startTime = System.currentTimeMillis();
        // A null config resets only whiteList and samplePercent; all other fields keep their
        // previous values.
        if (cache != null) {
            whiteList = cache.whiteList;
            // A null samplePercent in the config means 100, so every ID passes sampling.
            samplePercent = cache.samplePercent != null ? cache.samplePercent : 100;
            
            // Without placementConfig, blackList and legacyEnabled keep their earlier values.
            if (cache.placementConfig != null) {
                blackList = cache.placementConfig.adBlackList;
                legacyEnabled = cache.placementConfig.legacy;
            }
            
            // Both values parse in one try. If bidPrice fails to parse, weight is not updated
            // either, and both keep their previous values.
            try {
                bidPrice = new BigDecimal(cache.bidPrice);
                weight = new BigDecimal(cache.weight);
            } catch (Exception ignored) {
            }
            
            String configJson = cache.configJson;
            configId = cache.configId;
            
            // Only a non-empty JSON triggers the source reload. The steps run in order: save the
            // JSON, refresh the ad config, reload sources, then read the bid type. Failures in the
            // last two are swallowed.
            if (!TextUtils.isEmpty(configJson)) {
                PositionConfigCache.saveSourceConfigJson(configJson);
                AdConfigManager.refreshAdConfig();
                try {
                    AdSourceManager.getInstance().loadAdConfigs();
                    loadBidType();
                } catch (Exception ignored) {
                }
            }
            
            // Items are merged by index, and later items with the same index replace earlier ones.
            if (cache.strategies != null && !cache.strategies.isEmpty()) {
                for (AdBlockConfig.TypeShowCountItem item : cache.strategies) {
                    strategies.put(item.index, item);
                }
            }
            
            AdLoadCache.updateConfig(cache);
            // Copied as-is; getMaxRetry guards values below 1.
            maxRetry = cache.maxRetry;
        } else {
            whiteList = new ArrayList<>();
            samplePercent = 100;
        }
        
        // Posted in both branches, so subscribers also hear about a null config.
        EventBus.getDefault().post(new ConfigEvent(cache));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * A saved map from an earlier remote fetch wins and is used at once. Otherwise the asset file
     * is read on a background thread, so lookups right after init may miss until it finishes.
     */
    private void loadPositions() {
        long startTime = System.currentTimeMillis();
        java.util.Map<String, String> extraMap = PositionConfigCache.loadExtraMap();
        if (extraMap != null && !extraMap.isEmpty()) {
            localPositions.putAll(extraMap);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }

        ThreadUtil.execute(this::loadPositionsFromAssets);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * A parse failure is printed and leaves localPositions unchanged. Entries are added under the
     * write lock.
     */
    private void loadPositionsFromAssets() {
        long startTime = System.currentTimeMillis();
        String json = ResourceUtils.readAssets2String(StringDecoder.decode(""));
        if (json != null) {
            List<AdProdID2PosAdIDBean> beans = null;
            try {
                beans = com.alibaba.fastjson.JSON.parseArray(json, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (beans != null) {
                try {
                    lock.writeLock().lock();
                    for (int i = 0; i < beans.size(); i++) {
                        AdProdID2PosAdIDBean bean = beans.get(i);
                        localPositions.put(bean.productID, bean.positionId);
                    }
                } finally {
                    lock.writeLock().unlock();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1747990480001L) {
                        System.out.println(costTime+"");
                    }
                }
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * Clears the flag before posting, so repeated calls run at most one deferred fetch.
     */
    public void scheduleFetch() {
        long startTime = System.currentTimeMillis();
        if (initPending) {
            initPending = false;
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    fetchPositions();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1747990480000L) {
                        System.out.println(costTime+"");
                    }
                }
            });
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    private void fetchPositions() {
        long startTime = System.currentTimeMillis();
        // The record holds the start uptime, then the result uptime as offset, with index -1 for
        // failure or 0 for success.
        final AdRecord record = new AdRecord();
        record.setTimestamp(SystemClock.uptimeMillis());
        
        AdConfigRepository.getInstance(AdConfigManager2.getContext()).requestAdProdIds(new ResultCallback6() {
            @Override
            public void onSuccess(Object result) {
                long startTime = System.currentTimeMillis();
                handleList((List<AdProdID2PosAdIDBean>) result);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480000L) {
                    System.out.println(costTime+"");
                }
            }

            @Override
            public void onFail(String error) {
                long startTime = System.currentTimeMillis();
                record.setIndex(-1);
                record.setOffset(SystemClock.uptimeMillis());
                StatsReporter.reportNoop(record);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480000L) {
                    System.out.println(costTime+"");
                }
            }

            // An empty list changes nothing and is not reported. A non-empty list is merged into
            // positionMap, replaces the local fallback, and is saved for loadPositions on the next
            // launch.
            public void handleList(final List<AdProdID2PosAdIDBean> list) {
                    long startTime = System.currentTimeMillis();

                    try {
                        if(list.isEmpty()){
                            long costTime = System.currentTimeMillis() - startTime;
                            if (costTime > 1747990480000L) {
                                System.out.println(costTime+"");
                            }
                        }else{
                            record.setOffset(SystemClock.uptimeMillis());
                            record.setIndex(0);
                            StatsReporter.reportNoop(record);
                            try {

                                lock.writeLock().lock();
                                for (int i = 0; i < list.size(); i++) {
                                    AdProdID2PosAdIDBean bean = list.get(i);
                                    positionMap.put(bean.productID, bean.positionId);
                                }
                                // 远程映射可用时替换本地映射并缓存
                                if (!positionMap.isEmpty()) {
                                    localPositions.clear();
                                    PositionConfigCache.saveExtraMap(positionMap);
                                }
                            } finally {
                                lock.writeLock().unlock();
                            }
                        }

                    } finally {
                        long costTime = System.currentTimeMillis() - startTime;
                        if (costTime > 1747990480000L) {
                            System.out.println(costTime+"");
                        }
                    }
            }
        });
        long costTime2 = System.currentTimeMillis() - startTime;
        if (costTime2 > 1747990480001L) {
            System.out.println(costTime2+"");
        }
    }
    
    /**
     * Requests when lastSyncTime is 0 (after an error) or when a positive stamp is over 12 hours
     * old. The initial -1 never triggers.
     */
    private void refreshIfExpired() {
        long startTime = System.currentTimeMillis();
        if (lastSyncTime == 0 || (lastSyncTime > 0 && SystemClock.elapsedRealtime() - lastSyncTime > REFRESH_INTERVAL_MILLIS)) {
            Logger3.info(StringDecoder.decode(""), StringDecoder.decode(""));
            requestConfig();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * Leaves bidType unchanged when no source config is found.
     */
    private void loadBidType() {
        long startTime = System.currentTimeMillis();
        AdSourceIDConfig config = AdConfigManager.getInstance().getSourceIdConfig(StringDecoder.decode(""));
        if (config != null) {
            bidType = config.bidType;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * compareAndSet lets only one caller start a request. Other calls are ignored until a result
     * handler clears loading.
     */
    public void requestConfig() {
        long startTime = System.currentTimeMillis();
        if (loading.compareAndSet(false, true)) {
            StrategyManager.getInstance().fetchStrategies(new Requests.Config<Catalog>() {
                @Override
                public void onSuccess(Catalog adConfig) {
                    onLoadSuccess(adConfig);
                }
            }, new Requests.ErrorListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    onLoadError(volleyError);
                }
            });
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    private void onLoadSuccess(Catalog adConfig) {
        long startTime = System.currentTimeMillis();
        // The catalog is serialized only when logging is on, which avoids the cost otherwise.
        if (Logger3.isEnabled()) {
            Logger3.debugAt(StringDecoder.decode(""), StringDecoder.decode("") + AutoStrategyConverter.serialize(adConfig), 2);
        }
        // The flag is cleared before saving, so a new request may start while this result is being
        // stored.
        loading.set(false);
        PositionConfigCache.saveAdConfig(adConfig);
        lastSyncTime = SystemClock.elapsedRealtime();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    private void onLoadError(VolleyError volleyError) {
        long startTime = System.currentTimeMillis();
        Logger3.warnAt(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage(), 2);
        loading.set(false);
        // Setting 0 makes the next refreshIfExpired call retry at once, not wait 12 hours.
        lastSyncTime = 0L;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }
    
    /**
     * Null until an applied config provides an ID.
     */
    public String getConfigId() {
        long startTime = System.currentTimeMillis();
        String result = configId;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
        return result;
    }

    /**
     * Guards run in this order: one reserved key is ignored, already reported keys are ignored,
     * nothing happens while a request is loading, and nothing happens offline. Only then is the
     * key recorded and a request made. An offline attempt is not recorded, so the same key can
     * trigger later.
     */
    public synchronized void markReported(String key) {
        long startTime = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(key)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }
        if (REPORTED_KEYS.contains(key)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }
        if (loading.get()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }
        if (!AppUtils2.isNetworkConnected(AdConfigManager2.getContext())) {
            Logger3.debug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480001L) {
                System.out.println(costTime+"");
            }
            return;
        }
        Logger3.warnDefault(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
        REPORTED_KEYS.add(key);
        requestConfig();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480001L) {
            System.out.println(costTime+"");
        }
    }


}
