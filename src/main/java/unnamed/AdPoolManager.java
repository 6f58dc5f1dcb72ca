/*
 * Keeps bottom-pool ad caches topped up from a BottomAdPoolConfig held by one shared instance.
 * setConfig or applyHighEcpmConfig stores the config and rebuilds the set of success position
 * types; refresh, sometimes after reloading the high-eCPM config, calls loadPoolAds. loadPoolAds
 * merges success and error items into one list, and handleItems works through it one item at a
 * time, with each loader listener calling handleItems again on the shrinking list. When the list
 * is empty, checkPositions checks whether any position is still below its minimum and, if so,
 * retryLoad schedules a delayed refresh until the retry threshold is reached. The busy and loading
 * flags and the locked per-position in-flight counts stop rounds from overlapping.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPoolManager {
    private static final String logTag = StringCodec.decode("");
    private static final AdPoolManager instance = new AdPoolManager();
    /**
     * Current pool config, replaced by setConfig or applyHighEcpmConfig; loadPoolAds refuses to
     * run while it is null, and getMinCacheCount reads its minimums.
     */
    private BottomAdPoolConfig config;
    /**
     * True only while a delayed reload is pending: scheduleReload sets it, onDelayedReload clears
     * it, and loadPoolAds returns early while it is set.
     */
    private boolean loading = false;
    private static final int retryDelayMillis = 30 * 1000;
    /**
     * Counts consecutive rounds that ended with a position still short; reset to 0 when no
     * position is short or when the threshold is hit.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    public static final int MAX_RETRIES = 2;

    /**
     * Guards loadCounts, which is changed from loader listeners as well as from the round itself.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Holds only success-item position types, so checkPositions never retries because of an error
     * item.
     */
    private final Set<Integer> positionTypes = new HashSet<>();

    /**
     * Only grows: applyHighEcpmConfig raises it with Math.max and nothing in this class lowers it.
     */
    private int retryThreshold = 2;
    private static final int DEFAULT_THRESHOLD = 2;
    /**
     * Loads started but not yet reported back, keyed by position type written as a decimal string.
     */
    private final Map<String, Integer> loadCounts = new HashMap<>();
    /**
     * True from the first handled item until the item list runs empty; loadPoolAds will not start
     * a second round meanwhile.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);

    private AdPoolManager() {
    }

    /**
     * loading must be cleared before refresh, or loadPoolAds would reject this reload as still
     * pending.
     */
    private void onDelayedReload() {
        loading = false;
        AppLogger.debug(logTag, StringCodec.decode(""));
        refresh();
    }

    /**
     * Success items come first, so their positions are filled before error positions; a LinkedList
     * is used because items are removed from the head one at a time. Returns an empty list when
     * both lists are null or empty.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectItems(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> configItems = new LinkedList<>();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> successList = config.poolConfigs;
        if (successList != null && !successList.isEmpty()) {
            configItems.addAll(successList);
        }
        List<BottomAdPoolConfig.ErrorPositionConfigItem> errorList = config.errorPoolConfigs;
        if (errorList != null && !errorList.isEmpty()) {
            configItems.addAll(errorList);
        }
        return configItems;
    }

    /**
     * Handles the head item only; the rest of the list is reached through handleItems, called
     * either right away when the item is skipped or from the loader listener once its load ends.
     */
    private void loadFirstItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        int positionType = item.getAdPositionType();
        String adPoolId = item.getAdPoolId();

        AppLogger.debug(logTag, StringCodec.decode("") + adPoolId + StringCodec.decode("") + positionType);
        String key = String.valueOf(positionType);
        boolean shouldFill = needsFill(positionType);

        // Loads only when the cache is below the minimum and fewer loads are in flight than the
        // minimum; for example, with a minimum of 2, a cached count of 1 and one load in flight, a
        // second load starts.
        if (shouldFill && !hasEnoughAds(key, positionType)) {
            // Counted before the loader is built so that a later check on the same position type
            // already sees this load.
            incrementLoadCount(key);

            AdInfo3 adInfo = new AdInfo3(adPoolId);

            AdLoadManager2 loadManager = new AdLoadManager2(AdConfigManager2.getContext(), adInfo, new AdContainer2(), new AdEventListener() {
                @Override
                public void onAdFailed(String errorMsg) {
                    AdEventListener.super.onAdFailed(errorMsg);
                    // Decremented on failure as on success, so a failed load never leaves the
                    // in-flight count raised.
                    decrementLoadCount(key);
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + adPoolId + StringCodec.decode("") + positionType);
                    handleItems(items); // 加载失败时递归加载下一个
                }

                @Override
                public void onAdLoaded() {
                    AdEventListener.super.onAdLoaded();
                    decrementLoadCount(key);
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + adPoolId + StringCodec.decode("") + positionType);
                    handleItems(items); // 加载成功时递归加载下一个
                }
            });
            loadManager.setCallback(new AdLoadListener(item));
            // Removing the item here means the listener's later handleItems call continues with
            // the following item.
            items.remove(item);
            AppLogger.info(logTag, StringCodec.decode("") + adPoolId + StringCodec.decode("") + positionType);
        } else {
            // The reason logged depends on whether the cache was already full or enough loads were
            // already in flight.
            String reason = StringCodec.decode(!shouldFill ? "" : "");
            AppLogger.info(logTag, StringCodec.decode("") + reason + StringCodec.decode("") + adPoolId + StringCodec.decode("") + positionType);
            items.remove(item);
            handleItems(items); // 跳过当前项，直接递归加载下一项

        }
    }

    private boolean isLoading() {
        return loading;
    }

    private void updatePositionTypes(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.SuccessPositionConfigItem> list = config.poolConfigs;
        // Cleared first so that types from an older config do not stay in the set.
        positionTypes.clear();
        if (list != null) {
            for (PositionConfigBean item : list) {
                int type = item.getAdPositionType();
                positionTypes.add(type);
                AppLogger.debugAt(logTag, StringCodec.decode("") + type, 2);
            }
        }
    }

    private void decrementLoadCount(String posId) {
        lock.writeLock().lock();
        try {
            // Clamped at 0, so an extra decrement cannot make the count negative.
            int current = Math.max(0, loadCounts.get(posId) - 1);
            loadCounts.put(posId, current);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private int getAdCount(int positionType) {
        // 使用 AdLoaderCache 缓存判断
        return AdLoaderCache3.getLoaderFactory().count(String.valueOf(positionType), false);
    }

    private void incrementLoadCount(String posId) {
        lock.writeLock().lock();
        try {
            Integer oldQuantity = loadCounts.get(posId);
            // The first load for a key starts its count at 1.
            int quantity = oldQuantity != null ? oldQuantity + 1 : 1;
            loadCounts.put(posId, quantity);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isHighEcpmEnabled() {
        HighEcpmPositionConfigBean bean = PositionConfigCache.getHighEcpmConfig();
        // Returns the preload manager's expiry verdict for the cached high-eCPM config; when true,
        // refresh reloads that config before loading.
        return AdPreloadManager.getInstance().isConfigExpired(bean);
    }

    private void scheduleReload(long delayMillis) {
        // Set before the task is posted so that loadPoolAds calls made during the delay are
        // rejected.
        loading = true;
        ThreadUtil.postDelayed(this::onDelayedReload, delayMillis);
        AppLogger.debug(logTag, StringCodec.decode("") + delayMillis / 1000L + StringCodec.decode(""));
    }

    private void checkPositions() {
        AppLogger.debug(logTag, StringCodec.decode(""));
        boolean needRetry = false;

        // Every type is checked with no early exit, so needsFill logs each one.
        for (Integer positionType : positionTypes) {
            if (needsFill(positionType)) {
                needRetry = true;
            }
        }

        if (needRetry) {
            retryLoad();
        } else {
            AppLogger.info(logTag, StringCodec.decode(""));
            retryCount.set(0);
        }
    }

    private boolean needsFill(int positionType) {
        int count = getAdCount(positionType);
        int min = getMinCacheCount(positionType);
        // For example, 1 cached ad with a minimum of 2 needs filling; a minimum of 0 never does
        // unless the count is negative.
        boolean result = count < min;
        AppLogger.debug(logTag, StringCodec.decode("") + positionType + StringCodec.decode("") + count + StringCodec.decode("") + min + StringCodec.decode("") + result);
        return result;
    }

    private void handleItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> configItems) {
        // End of a round: the flag is cleared before checkPositions so that a later loadPoolAds
        // call can start again.
        if (configItems == null || configItems.isEmpty()) {
            busy.set(false);
            AppLogger.debug(logTag, StringCodec.decode(""));
            checkPositions();
            return;
        }
        busy.set(true);
        loadFirstItem(configItems);
    }

    /**
     * The first success item with a matching type supplies its minCacheAdCount; a matching error
     * item, or no match at all, gives 0.
     */
    private int getMinCacheCount(int positionType) {
        BottomAdPoolConfig cfg = this.config;
        // 正常缓存配置
        if (cfg != null && cfg.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : cfg.poolConfigs) {
                if (positionType == item.getAdPositionType()) {
                    int min = item.minCacheAdCount;
                    AppLogger.debugAt(logTag, StringCodec.decode("") + positionType + StringCodec.decode("") + min, 2);
                    return min;
                }
            }
        }

        // 错误缓存配置
        cfg = this.config;
        if (cfg != null && cfg.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : cfg.errorPoolConfigs) {
                if (positionType == item.getAdPositionType()) {
                    AppLogger.warnDefault(logTag, StringCodec.decode("") + item.getAdPoolId() + StringCodec.decode("") + item.errorMsg + StringCodec.decode(""));
                    return 0; // 错误配置的缓存缓存数量为0
                }
            }
        }
        AppLogger.debug(logTag, StringCodec.decode("") + positionType + StringCodec.decode("")); // 默认认为 0 缓存
        return 0;

    }

    private void retryLoad() {
        int current = retryCount.incrementAndGet();
        // With the default threshold of 2, the first short round schedules one reload after 30
        // seconds, and the second resets the count and stops.
        if (current >= retryThreshold) {
            AppLogger.warnDefault(logTag, StringCodec.decode("") + retryThreshold + StringCodec.decode(""));
            retryCount.set(0);
            return;
        }
        scheduleReload(retryDelayMillis);
        AppLogger.debug(logTag, StringCodec.decode("") + current + StringCodec.decode("") + retryThreshold);
    }

    /**
     * Compares in-flight loads for the key, not cached ads, with the configured minimum.
     */
    private boolean hasEnoughAds(String posId, int positionType) {
        try {
            lock.readLock().lock();
            Integer loaded = loadCounts.get(posId);
            int count = loaded != null ? loaded : 0;
            int min = getMinCacheCount(positionType);
            return count >= min;
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean isBusy() {
        return busy.get();
    }

    public static AdPoolManager getInstance() {
        return instance;
    }

    public void setConfig(BottomAdPoolConfig config) {
        // A null config is ignored and the previous one stays in effect.
        if (config == null) {
            return;
        }
        this.config = config;
        AppLogger.debug(logTag, StringCodec.decode(""));
        updatePositionTypes(config);
    }

    public void refresh() {
        // Both callbacks go on to loadPoolAds, so a failed config reload still loads from the
        // current config.
        if (isHighEcpmEnabled()) {
            AppLogger.warnDefault(logTag, StringCodec.decode(""));
            AdPreloadManager.getInstance().refreshConfig(new ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onFail(String msg) {
                    loadPoolAds();
                }

                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> results) {
                    loadPoolAds();
                }
            });
            return;
        }
        loadPoolAds();
    }

    public void applyHighEcpmConfig(HighEcpmPositionConfigBean bean) {
        if (bean == null) {
            return;
        }
        // Builds a new pool config from the bean's success and error lists, replacing any config
        // set earlier.
        this.config = new BottomAdPoolConfig(bean.bottomAdPoolConfigs, bean.errorBottomAdPoolConfigs);
        AppLogger.debugAt(logTag, StringCodec.decode(""), 2);
        updatePositionTypes(config);
        for (int type : positionTypes) {
            // For example, a position with a minimum of 3 gives 5, so up to four delayed reloads
            // happen before retryLoad gives up.
            int threshold = getMinCacheCount(type) + DEFAULT_THRESHOLD;
            this.retryThreshold = Math.max(this.retryThreshold, threshold);
        }
    }

    public boolean canShowPosition(String groupName, PositionConfigBean bean) {
        AdBlockConfig blockConfig = PositionConfigCache.getTypeShowCountCache();

        // Missing data never blocks: with no bean or no block groups the position is allowed.
        if (bean == null || blockConfig == null || blockConfig.groups == null || blockConfig.groups.size() == 0) {
            AppLogger.warnDefault(logTag, StringCodec.decode(""));
            return true;
        }
        // Builds a log line of each group's type and block list only in debug mode.
        if (AdConfigManager2.isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringCodec.decode(""));
            for (AdBlockConfig.PositionGroup group : blockConfig.groups) {
                sb.append(StringCodec.decode(""));
                sb.append(group.positionType);
                sb.append(StringCodec.decode(""));
                List<String> blockList = group.blockList;
                if (blockList != null) {
                    for (String name : blockList) {
                        sb.append(name);
                        sb.append(StringCodec.decode(""));
                    }
                }
                sb.append(StringCodec.decode(""));
            }
            AppLogger.debug(logTag, sb.toString());
        }

        int type = bean.getAdPositionType();
        // The first group whose type matches decides; a type with no group is allowed.
        for (AdBlockConfig.PositionGroup group : blockConfig.groups) {
            if (type == group.positionType) {
                if (group.blockList == null || group.blockList.isEmpty()) {
                    AppLogger.debug(logTag, StringCodec.decode("") + type + StringCodec.decode(""));
                    return true;
                }
                // For example, group type 3 with block list ["a"] returns false for groupName "a"
                // and true for "b".
                boolean canShow = !group.blockList.contains(groupName);
                AppLogger.debug(logTag, StringCodec.decode("") + groupName + StringCodec.decode("") + type + StringCodec.decode("") + canShow);
                return canShow;
            }
        }
        AppLogger.debug(logTag, StringCodec.decode("") + type + StringCodec.decode(""));
        return true;
    }

    public void loadPoolAds() {
        if (config == null) {
            AppLogger.warnDefault(logTag, StringCodec.decode(""));
            return;

        }

        // Rejects the call while a round is still walking its item list.
        if (isBusy()) {
            AppLogger.warnDefault(logTag, StringCodec.decode(""));
            return;
        }

        if (isLoading()) {
            AppLogger.warnDefault(logTag, StringCodec.decode(""));
            return;
        }
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> cfgItems = collectItems(config);
        if (!cfgItems.isEmpty()) {
            handleItems(cfgItems);
        } else {
            AppLogger.warnDefault(logTag, StringCodec.decode(""));
        }
    }
}
