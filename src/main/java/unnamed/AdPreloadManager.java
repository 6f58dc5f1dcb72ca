/*
 * Preloads ads for high-eCPM positions. It first resolves a position config: the cached copy is
 * used while it is under 12 hours old, and otherwise a fresh one is fetched from the network. The
 * config's pool entries become a queue, and a batch of loads starts; each load pulls the next
 * queued entry when it finishes. After a load, a position still below its minimum cache gets a
 * delayed retry on the UI thread (batch failures only when the item lists ad sources), with a
 * delay that grows across consecutive failures and restarts from the minimum after a success. A
 * lock-guarded set of in-flight positions is checked before each load, and the preloading flag
 * marks a running batch until the coordinator is told it has drained.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 预加载管理
 */
public final class AdPreloadManager {
    private static final String TAG = StringCodec.decode("");
    /**
     * Only read or changed under lock; entries are the decimal string of an item's position type,
     * the same key used by the retry maps and sets.
     */
    private final Set<String> loadingPositions = new HashSet<>();// 正在加载的位置
    // 不同位置的广告位重试次数
    private final Map<String, Integer> retryCounts = new HashMap<>();
    // 已排入延迟重试的位置
    private final Set<String> scheduledPositions = Collections.synchronizedSet(new HashSet<>());
    /**
     * Receivers told through dispatchEvent after each successful load, called in the order they
     * were added.
     */
    private final List<Listener<AdLoadState>> listeners = new ArrayList<>();
    /**
     * True from startPreload until the queue and the in-flight set are both empty, or until the
     * config cannot be resolved; checkAndReload does nothing while it is set.
     */
    private final AtomicBoolean preloading = new AtomicBoolean(false);
    /**
     * Guards loadingPositions only; the other collections here are not covered by it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Batch queue, always consumed from index 0; loadItem removes each entry it takes, and
     * startPreload replaces the whole list.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    /**
     * Time of the last successful network fetch; isConfigExpired measures the 12-hour age from it,
     * and since it starts at 0 the first check always counts as expired.
     */
    private long configTimestamp;
    /**
     * Stamped whenever a config is settled on (fetched, reused while fresh, or used as fallback
     * after a failed fetch) and handed to each loader.
     */
    private long configRequestTime;
    /**
     * Reset by every loadConfig and refreshConfig call, so single-position loads move it too.
     */
    private long preloadStartTime; // 本次预加载开始时间

    /**
     * 获取实例
     */
    public static AdPreloadManager getInstance() {
        // Returns the one instance held by SingletonHolder.
        return SingletonHolder.getInstance();
    }

    /**
     * Records how many retries have fired; retryLoad writes it only when a delayed retry actually
     * runs, and scheduleNextLoad builds the next index from it.
     */
    private void setRetryCount(String position, int count) {
        retryCounts.put(position, count);
    }

    /**
     * 重置广告位重试次数
     *
     * @param position 广告位
     */
    private void resetRetryCount(String position) {
        // After a success, or when a retry finds the cache full, the next failure counts as the
        // first again and waits only minDuration.
        retryCounts.put(position, 0);
        AppLogger.debugDefault(TAG, StringCodec.decode("") + position
                + StringCodec.decode(""));
    }

    /**
     * 移除正在加载的广告位
     *
     * @param position 广告位
     */
    private void removeLoadingPosition(String position) {
        // Write lock so isPositionLoading and hasLoadingPositions never see the set mid-change.
        lock.writeLock().lock();
        try {
            loadingPositions.remove(position);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 初始化广告位重试次数
     *
     * @param position 广告位类型
     */
    private void ensureRetryCount(String position) {
        // Maps a missing key or a stored null to 0, so getRetryCount can unbox the value without a
        // NullPointerException.
        Integer defaultCount = 0;
        if (retryCounts.containsKey(position)) {
            if (retryCounts.get(position) == null) {   //已有key，但是获取到的value为null，赋默认值0
                retryCounts.put(position, defaultCount);
            }
        } else {
            // 没有该位置key,直接赋默认值0
            retryCounts.put(position, defaultCount);
        }
    }

    /**
     * The JVM creates INSTANCE exactly once, when this holder class is first initialized.
     */
    public static class SingletonHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        public static AdPreloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取当前位置重试次数
     *
     * @param position 广告位标识
     * @return 重试次数
     */
    private int getRetryCount(String position) {
        // Seeds 0 first, so a position never seen reads as 0 retries.
        ensureRetryCount(position);
        return retryCounts.get(position);
    }

    /**
     * 计算重试时间
     *
     * @param retryIndex 第几次重试
     * @param item 配置
     * @return 重试时间（毫秒）
     */
    public static int computeRetryDelay(int retryIndex, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        int maxCount = Math.max(1, item.stepCount - 1);   //防止stepCount为1，除数为0出现异常
        // Spreads the steps evenly between the bounds; integer division drops the remainder, e.g.
        // min 5, max 30, stepCount 4 gives maxCount 3 and interval 25 / 3 = 8.
        int interval = (item.maxDuration - item.minDuration) / maxCount;
        // Retry 1 waits minDuration and each later retry adds one interval, capped at maxDuration:
        // with min 5, max 30, interval 8, retries 1 to 4 give 5, 13, 21, 29 and retry 5 gives
        // min(37, 30) = 30; with stepCount 1 the interval is the whole span, so retry 2 already
        // hits the cap.
        int delaySeconds = Math.min(item.minDuration + (retryIndex - 1) * interval, item.maxDuration);
        AppLogger.debugDefault(TAG, StringCodec.decode("") + item.minDuration + StringCodec.decode("") + item.maxDuration
                + StringCodec.decode("") + item.stepCount + StringCodec.decode("") + interval
                + StringCodec.decode("") + delaySeconds + StringCodec.decode(""));
        // Durations are seconds and the handler delay is milliseconds, so 30 becomes 30000.
        return delaySeconds * 1000;
    }

    /**
     * 批量预加载
     *
     * @param count 同时加载的个数
     */
    private void startBatchLoad(int count) {
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = pendingItems;
        if (items != null && !items.isEmpty()) {
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> enoughCached = new ArrayList<>();
            // Collects first and removes afterwards, because removing from the list inside this
            // for-each would throw ConcurrentModificationException.
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
                if (hasEnoughCache(item)) {
                    enoughCached.add(item);
                }
            }
            // 已达到最小缓存数的不再加载
            pendingItems.removeAll(enoughCached);
            // If every item already meets its minimum cache, the batch ends here: the coordinator
            // is notified and preloading is cleared.
            if (pendingItems.isEmpty()) {
                AppLogger.infoDefault(TAG, StringCodec.decode(""));
                AdPreloadCoordinator.getInstance().onPreloadFinished();
                preloading.compareAndSet(true, false);
                return;
            }
            // Clamps the parallel starts to the queue length, e.g. count 3 with 2 queued items
            // starts 2.
            if (pendingItems.size() < count) {
                count = pendingItems.size();
            }
            // Each loadItem call removes the head it was given, so get(0) yields a new item each
            // pass; when the head is already loading, loadItem drops it and starts the next one
            // itself, which can empty the queue early, hence the isEmpty check.
            for (int i = 0; i < count; i++) {
                if (pendingItems.isEmpty()) {
                    return;
                }
                loadItem(pendingItems.get(0));
            }
            return;
        }
        // A null or empty item list ends the batch at once, with the same cleanup as a drained
        // queue.
        AppLogger.infoDefault(TAG, StringCodec.decode(""));
        preloading.compareAndSet(true, false);
        AdPreloadCoordinator.getInstance().onPreloadFinished();
    }

    /**
     * 安排下一次预加载
     *
     * @param resetCount 是否重置重试次数
     * @param position 广告位标识
     * @param item 配置
     */
    private void scheduleNextLoad(boolean resetCount, String position, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // 当前广告位加载广告成功，重置位置重试次数
        if (resetCount) {
            resetRetryCount(position);
        }

        // 当前位置已缓存足够数量，跳过
        if (hasEnoughCache(item)) {
            // The position already holds its minimum, so no retry is queued; the retry count is
            // left as it is unless resetCount cleared it.
            AppLogger.debugDefault(TAG, StringCodec.decode("") + item.getAdPositionType() + StringCodec.decode(""));
            return;
        }

        // 当前位置已在等待重试，跳过
        if (scheduledPositions.contains(position)) {
            // A delayed retry is already pending; queueing a second one would start two loads for
            // one position.
            AppLogger.warnDefault(TAG, StringCodec.decode("") + position + StringCodec.decode(""));
            return;
        }

        // 重试次数+1
        int count = getRetryCount(position) + 1;
        // The index of the upcoming retry is the stored count plus one, e.g. two fired retries
        // without a success make this the third; it is stored only when the retry runs.
        int delay = computeRetryDelay(count, item);
        AppLogger.infoDefault(TAG, StringCodec.decode("") + position
                + StringCodec.decode("") + delay + StringCodec.decode("") + count);
        // Passes count along so retryLoad can record it once the delay has passed.
        ThreadUtil.runOnUiThreadDelayed(() -> retryLoad(item, position, count), delay);
        // retryLoad clears this mark on both of its paths, so the position can be scheduled again
        // later.
        scheduledPositions.add(position);
    }

    // 延迟重试加载
    private void retryLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String position, int count) {
        String tag = TAG;
        AppLogger.debugDefault(tag, StringCodec.decode("") + item.getAdPositionType() + StringCodec.decode(""));
        // The cache was filled in the meantime, so the retry is dropped and the counter returns to
        // 0.
        if (hasEnoughCache(item)) {
            AppLogger.debugDefault(tag, StringCodec.decode("") + item.getAdPositionType() + StringCodec.decode(""));
            resetRetryCount(position);
            scheduledPositions.remove(position);
            return;
        }
        // Records the retry as fired before loading, so if this load fails the next delay uses
        // count + 1.
        setRetryCount(position, count);
        // Cleared before loading so that a failure of this new load is not blocked by the
        // duplicate check in scheduleNextLoad.
        scheduledPositions.remove(position);
        // preloadPosition returns early when the coordinator is not ready, and then this position
        // gets no further retry from here.
        preloadPosition(position);
    }

    /**
     * 加载队列中的一个广告位
     *
     * @param item 配置
     */
    private void loadItem(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Position key is the int type as a string, matching the keys in loadingPositions,
        // retryCounts and scheduledPositions.
        String position = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        // The position is already in flight (for example from loadPositionDirectly), so the item
        // is dropped from the queue without a load and the next one is tried.
        if (isPositionLoading(position)) {
            AppLogger.infoDefault(TAG, StringCodec.decode("")
                    + position + StringCodec.decode("") + poolId);
            pendingItems.remove(item);
            loadNextPending();
        } else {
            // A fresh loader per load; the callbacks capture it to read the ad source for the
            // event.
            AdInfo3 adInfo = new AdInfo3(poolId);
            AdLoadManager2 adLoadManager = new AdLoadManager2(AdConfigManager2.getContext(), adInfo, new AdContainer2());
            adLoadManager.loadAd(new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode("") + position
                            + StringCodec.decode("") + poolId);
                    // Success order: free the position, pull the next queued item so the batch
                    // keeps moving, notify listeners, then reset the retry count and, if the cache
                    // is still short, schedule a load at the minimum delay.
                    removeLoadingPosition(position);
                    loadNextPending();
                    dispatchEvent(adLoadManager.getAdSourceInfo(), item.getAdPositionType());
                    // 广告加载成功，重置
                    scheduleNextLoad(true, position, item);
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode("") + position
                            + StringCodec.decode("") + poolId);
                    // On failure the position is freed and the batch advances before any retry is
                    // considered.
                    removeLoadingPosition(position);
                    loadNextPending();
                    // Retries only when the item lists ad sources or bidding sources; with
                    // neither, nothing is queued for it.
                    ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    // 有广告源配置时才重试
                    if ((adConfig != null && !adConfig.isEmpty()) || (bidConfigs != null && !bidConfigs.isEmpty())) {
                        scheduleNextLoad(false, position, item);
                    }
                }
            });
            AppLogger.infoDefault(TAG, StringCodec.decode("") + position + StringCodec.decode("")
                    + poolId);
            adLoadManager.debugRequest(StringCodec.decode("") + poolId);
            // Removal matters because startBatchLoad and loadNextPending always take index 0;
            // without it the same item would be started again.
            pendingItems.remove(item);
            addLoadingPosition(position);
            // Last step of starting a load, after the position is already marked in flight; the
            // loader gets the item and both timing values.
            adLoadManager.setHighEcpmConfig(item, preloadStartTime, configRequestTime);
        }
    }

    /**
     * Paired with removeLoadingPosition, which every load callback calls.
     */
    private void addLoadingPosition(String position) {
        lock.writeLock().lock();
        try {
            loadingPositions.add(position);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * True while any batch or direct load has not yet reported success or failure; loadNextPending
     * ends the batch only when this is false and the queue is empty.
     */
    private boolean hasLoadingPositions() {
        try {
            lock.readLock().lock();
            return loadingPositions.size() > 0;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Settles the config for loadCachedConfig. A fresh cached bean is used as is; otherwise the
     * config is fetched from the network. Either way the callback receives the flattened pool
     * list.
     */
    private void applyConfig(
            final HighEcpmPositionConfigBean cachedBean,
            final ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Also true when nothing is cached or configTimestamp is still 0.
        if (isConfigExpired(cachedBean)) {
            // 配置过期需要重新请求
            AdConfigRepository.getInstance(AdConfigManager2.getContext()).requestHighEcpmConfig(
                    new ResultCallback6<HighEcpmPositionConfigBean>() {

                        @Override
                        public void onSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                            handleBean(highEcpmPositionConfigBean);
                        }

                        @Override
                        public void onFail(String message) {
                            // 设置配置请求时间
                            configRequestTime = System.currentTimeMillis();
                            //做上报
                            AdErrorInfo adDTO = new AdErrorInfo();
                            adDTO.errorType = StringCodec.decode("");
                            adDTO.message = message;
                            // configTimestamp stays unchanged on failure, so the next call fetches
                            // again.
                            StatsReporter.reportObject(adDTO);
                            // 请求失败时使用缓存
                            if (cachedBean != null) {
                                // A stale cached bean still serves as fallback; the caller gets
                                // onFail only when there is no cache at all.
                                AdPoolManager.getInstance().applyHighEcpmConfig(cachedBean);
                                callback.onSuccess(collectPoolItems(cachedBean));
                            } else {
                                callback.onFail(message);
                            }
                        }

                        // Both times are stamped, which restarts the 12-hour window; the pool
                        // manager gets the bean, the callback runs, and the bean is persisted for
                        // later cache reads.
                        public void handleBean(
                                HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                            // 更新时间戳
                            configTimestamp = System.currentTimeMillis();
                            // 设置配置请求时间
                            configRequestTime = System.currentTimeMillis();
                            AdPoolManager.getInstance()
                                    .applyHighEcpmConfig(highEcpmPositionConfigBean);
                            callback.onSuccess(collectPoolItems(highEcpmPositionConfigBean));
                            PositionConfigCache.saveHighEcpmConfig(highEcpmPositionConfigBean);
                        }
                    });
        } else {
            // Cache still fresh: no request is made, but configRequestTime is stamped so loaders
            // see when this config was used.
            configRequestTime = System.currentTimeMillis();

            AdPoolManager.getInstance().applyHighEcpmConfig(cachedBean);
            callback.onSuccess(collectPoolItems(cachedBean));
        }
    }

    /**
     * 直接加载单个广告位
     *
     * @param item 配置
     */
    private void loadPositionDirectly(
            final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Loads one position outside the batch queue, for preloadPosition and reloadPosition.
        String position = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        AdInfo3 loadAdInfo = new AdInfo3(poolId);
        // Returns without scheduling a retry, since the load already running will schedule its
        // own.
        if (isPositionLoading(position)) {
            AppLogger.infoDefault(TAG, StringCodec.decode("") + position + StringCodec.decode("") + poolId);
            return;
        }
        // Null container here, where loadItem passes an AdContainer2.
        AdLoadManager2 mAdLoadManager = new AdLoadManager2(AdConfigManager2.getContext(), loadAdInfo, null);
        mAdLoadManager.loadAd(new AdEventListener() {

            @Override
            public void onAdLoaded() {
                AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode("") + poolId);
                // loadNextPending is called only when a batch is running and its queue is empty:
                // this may be the last load in flight, and loadNextPending then ends the batch.
                removeLoadingPosition(position);
                // 批量预加载跳过了该位置，队列已空时由此结束预加载
                if (preloading.get() && pendingItems.isEmpty()) {
                    loadNextPending();
                }
                // Same success event and retry-count reset as a batch load.
                dispatchEvent(mAdLoadManager.getAdSourceInfo(), item.getAdPositionType());
                // 广告加载成功，重置
                scheduleNextLoad(true, position, item);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode("") + poolId);
                removeLoadingPosition(position);
                // Same batch-ending check as on success; unlike loadItem's failure path, the retry
                // below is scheduled whether or not the item lists ad sources.
                if (preloading.get() && pendingItems.isEmpty()) {
                    loadNextPending();
                }
                // 重试
                scheduleNextLoad(false, position, item);
            }
        });
        AppLogger.infoDefault(TAG, StringCodec.decode("") + poolId);
        // Marked in flight after the listener is attached, the same order as loadItem.
        addLoadingPosition(position);
        mAdLoadManager.setHighEcpmConfig(item, preloadStartTime, configRequestTime);
    }

    // 在后台读取缓存配置后回到主线程处理
    private void loadCachedConfig(ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Read on the TaskRunner thread; applyConfig is then posted to the UI thread, so its
        // decisions and the cached-path callback run there.
        final HighEcpmPositionConfigBean positionConfigBean = PositionConfigCache.getHighEcpmConfig();

        ThreadUtil.runOnUiThread(() -> applyConfig(
                positionConfigBean, callback));
    }

    /**
     * Used by startPreload and preloadPosition; preloadStartTime is stamped before the config is
     * even read, so it includes the lookup time.
     */
    private void loadConfig(ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // 设置预加载时间
        preloadStartTime = System.currentTimeMillis();
        TaskRunner.execute(() -> loadCachedConfig(callback));
    }

    /**
     * Advances a batch. With items queued it starts the head, even while other loads are still
     * running. With an empty queue it waits until nothing is in flight, then ends the batch by
     * clearing preloading and notifying the coordinator.
     */
    private void loadNextPending() {
        if (!pendingItems.isEmpty()) {
            loadItem(pendingItems.get(0));
        } else if (!hasLoadingPositions()) {
            AppLogger.debugDefault(TAG, StringCodec.decode(""));
            preloading.compareAndSet(true, false);
            AdPreloadCoordinator.getInstance().onPreloadFinished();
        }
    }

    /**
     * Flattens a bean into a new list, poolConfigs entries first and then errorPoolConfigs
     * entries, so batch loads from index 0 start with the former. Null or empty parts are skipped
     * and the result may be empty.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectPoolItems(
            HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
        final List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs =
                highEcpmPositionConfigBean.poolConfigs;
        if (poolConfigs != null && !poolConfigs.isEmpty()) {
            items.addAll(poolConfigs);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs =
                highEcpmPositionConfigBean.errorPoolConfigs;
        if (errorPoolConfigs != null && !errorPoolConfigs.isEmpty()) {
            items.addAll(errorPoolConfigs);
        }
        return items;
    }

    /**
     * Looks a position up in the persisted config without any request; returns null when that
     * config is missing or expired, or when no entry has this position type.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItem(String position) {
        HighEcpmPositionConfigBean highEcpmPositionConfigBean = PositionConfigCache.getHighEcpmConfig();
        // The age test uses this instance's configTimestamp, not data in the bean, so in a new
        // process the persisted config counts as expired until a fetch succeeds.
        if (isConfigExpired(highEcpmPositionConfigBean)) {
            return null;
        }
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : collectPoolItems(
                highEcpmPositionConfigBean)) {
            // The first match wins; entries are compared by the string form of their int type.
            if (String.valueOf(item.getAdPositionType()).equals(position)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 事件分发
     *
     * @param adSourceInfo 广告来源信息
     * @param adPositionType 广告位类型
     */
    private void dispatchEvent(AdLoader adSourceInfo, int adPositionType) {
        // Each listener gets its own AdLoadState built from the loader's ad source, the fixed
        // state value 2 and the position type.
        for (Listener<AdLoadState> adEventListener : listeners) {
            adEventListener.onEvent(new AdLoadState(adSourceInfo, 2, adPositionType));
        }
    }

    public boolean isConfigExpired(HighEcpmPositionConfigBean configBean) {
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, i.e. 12 hours since the last successful fetch; a
        // null bean counts as expired whatever its age.
        boolean b = System.currentTimeMillis() - configTimestamp > (12 * 60 * 60 * 1000) || configBean == null;
        return b;
    }

    /**
     * Read lock: several checks can run at once, blocked only while a position is being added or
     * removed.
     */
    private boolean isPositionLoading(String position) {
        try {
            lock.readLock().lock();
            return loadingPositions.contains(position);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Compares the strategy's cached count for this position (queried with the true flag) against
     * minCacheCount, e.g. 1 cached with a minimum of 2 is not enough while 2 is.
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String position = String.valueOf(item.getAdPositionType());
        // 检查最小缓存
        int cacheCount = AdLoaderCache3.getStrategy().count(position, true);
        boolean enough = cacheCount >= item.minCacheCount;
        AppLogger.debugDefault(TAG,
                StringCodec.decode("") + position + StringCodec.decode("") + cacheCount
                        + StringCodec.decode("") + item.minCacheCount);
        return enough;
    }

    /**
     * Listeners live in an ArrayList, so one added twice receives each event twice, and
     * removeListener drops one occurrence per call.
     */
    public void addListener(Listener<AdLoadState> adEventListener) {
        listeners.add(adEventListener);
    }

    public boolean removeListener(Listener<AdLoadState> adEventListener) {
        return listeners.remove(adEventListener);
    }

    /**
     * 检查广告位缓存是否允许加载
     *
     * @param position 广告位标识
     * @return 是否允许加载
     */
    public boolean isSourceAllowed(String position, PositionConfigBean positionConfigBean) {
        // Per-type exclusion rules, read from the persisted type-show-count cache.
        AdBlockConfig adBlockConfig = PositionConfigCache.getTypeShowCountCache();

        // A missing task config, or missing or empty rules, means the load is allowed, with a
        // warning.
        if (positionConfigBean == null || adBlockConfig == null
                || adBlockConfig.groups == null || adBlockConfig.groups.size() == 0) {
            AppLogger.warnAt(TAG, StringCodec.decode(""), 2);
            return true;
        }

        // In debug mode only, logs a dump of each group's type and excluded positions; this does
        // not affect the result.
        if (AdConfigManager2.isDebugMode()) {
            StringBuilder configBuilder = new StringBuilder();
            configBuilder.append(StringCodec
                    .decode(""));
            for (AdBlockConfig.PositionGroup group : adBlockConfig.groups) {
                configBuilder.append(StringCodec
                        .decode(""))
                        .append(group.positionType)
                        .append(StringCodec
                                .decode(""));
                List<String> excludedPositions = group.excludedPositions;
                if (excludedPositions != null) {
                    for (String positionId : excludedPositions) {
                        configBuilder.append(positionId).append(StringCodec
                                .decode(""));
                    }
                }
                configBuilder.append(StringCodec
                        .decode(""));
            }
            AppLogger.debugDefault(TAG, configBuilder.toString());
        }

        // 1. 获取加载任务中的广告位类型
        int positionType = positionConfigBean.getAdPositionType();

        // 2. 查找对应的配置组
        for (AdBlockConfig.PositionGroup group : adBlockConfig.groups) {
            // Only the first group whose type matches is consulted.
            if (positionType == group.positionType) {
                // 3. 获取排除的广告位列表
                List<String> excludedPositions = group.excludedPositions;
                // 4. 如果没有排除规则，则允许加载
                if (excludedPositions == null || excludedPositions.isEmpty()) {
                    AppLogger.debugDefault(TAG, StringCodec.decode("") + positionType + StringCodec.decode(""));
                    return true;
                }

                // 5. 检查当前位置是否在排除列表中
                boolean isAllowed = !group.excludedPositions.contains(position);
                // Allowed unless the position is in that group's exclusion list, e.g.
                // excludedPositions ["a", "b"] blocks "a" and allows "c".
                AppLogger.debugDefault(TAG,
                        StringCodec.decode("") + position
                                + StringCodec.decode("") + positionType
                                + StringCodec.decode("") + isAllowed);
                return isAllowed;
            }
        }

        // 6. 如果没有找到对应的配置组，默认允许加载
        AppLogger.debugDefault(TAG, StringCodec.decode("") + positionType + StringCodec.decode(""));
        return true;
    }

    /**
     * 开始预加载
     *
     * @param count 同时加载的个数
     */
    public void startPreload(final int count) {
        // Sets the flag only if it was false; a second call while a batch runs still loads the
        // config and replaces the queue.
        preloading.compareAndSet(false, true);
        loadConfig(new ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onFail(String message) {
                AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode("") + message);
                // Clears the flag without notifying the coordinator, unlike the endings in
                // startBatchLoad and loadNextPending.
                preloading.compareAndSet(true, false);
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                handleItems(list);
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                // Replaces any earlier queue; entries left in it that were never started are
                // dropped.
                pendingItems = list;
                startBatchLoad(count);
            }
        });
    }

    /**
     * 检查广告位缓存，不足时重新加载
     */
    public void checkAndReload(String position, String source) {
        // No single-position reload while a batch is running.
        if (preloading.get()) {
            AppLogger.warnDefault(TAG, StringCodec.decode(""));
            return;
        }
        // A delayed retry is already pending and will load this position.
        if (scheduledPositions.contains(position)) {
            AppLogger.warnDefault(TAG, StringCodec.decode("") + position + StringCodec.decode(""));
            return;
        }
        // Reloads when the persisted config is missing, expired or lacks this position, or when
        // the cache is below minimum; source only appears in the log.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItem(position);
        if (item == null || !hasEnoughCache(item)) {
            AppLogger.debugDefault(TAG, StringCodec.decode("") + source
                    + StringCodec.decode("") + position + StringCodec.decode(""));
            // reloadPosition always fetches the config from the network before loading.
            getInstance().reloadPosition(position);
        }
    }

    /**
     * 预加载指定广告位
     */
    public void preloadPosition(final String position) {
        // Does nothing until the coordinator reports ready.
        if (!AdPreloadCoordinator.getInstance().isReady()) {
            AppLogger.warnDefault(TAG, StringCodec.decode("") + position + StringCodec.decode(""));
            return;
        }
        AppLogger.infoDefault(TAG, StringCodec.decode("") + position);
        // Uses the cached config unless it is expired, then loads only the first entry of matching
        // type, and only if its cache is below minimum.
        loadConfig(new ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onFail(String message) {
                AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode("") + message);
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                handleItems(list);
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                if (list != null && !list.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : list) {
                        if (position.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!hasEnoughCache(item)) {
                                loadPositionDirectly(item);
                            } else {
                                AppLogger.debugDefault(StringCodec.decode(""),
                                        StringCodec.decode("") + item.getAdPositionType() + StringCodec.decode(""));
                            }
                            // Returns after the first matching entry, whether or not a load was
                            // started.
                            return;
                        }
                    }
                    AppLogger.infoDefault(StringCodec.decode(""),
                            StringCodec.decode("") + position + StringCodec.decode(""));
                    return;
                }
                AppLogger.infoDefault(StringCodec.decode(""),
                        StringCodec.decode("") + position + StringCodec.decode(""));
            }
        });
    }

    /**
     * 刷新配置后重新加载指定广告位
     */
    public void reloadPosition(final String position) {
        // Same matching and loading as preloadPosition, but without the readiness check and with a
        // forced network fetch of the config.
        AppLogger.infoDefault(TAG, StringCodec.decode("") + position);
        refreshConfig(new ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onFail(String message) {
                AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode("") + message);
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                handleItems(list);
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                if (list != null && !list.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : list) {
                        if (position.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!hasEnoughCache(item)) {
                                loadPositionDirectly(item);
                            } else {
                                AppLogger.debugDefault(StringCodec.decode(""),
                                        StringCodec.decode("") + position + StringCodec.decode(""));
                            }
                            return;
                        }
                    }
                    AppLogger.infoDefault(StringCodec.decode(""),
                            StringCodec.decode("") + position + StringCodec.decode(""));
                    return;
                }
                AppLogger.infoDefault(StringCodec.decode(""),
                        StringCodec.decode("") + position + StringCodec.decode(""));
            }
        });
    }

    /**
     * 刷新配置
     */
    public void refreshConfig(final ResultCallback6<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // 设置预加载时间
        preloadStartTime = System.currentTimeMillis();
        // Read before the request so it can serve as the fallback if the fetch fails.
        final HighEcpmPositionConfigBean positionConfigBean = PositionConfigCache.getHighEcpmConfig();
        // Requests whatever the cached bean's age; unlike applyConfig, nothing here posts the
        // result to the UI thread.
        AdConfigRepository.getInstance(AdConfigManager2.getContext()).requestHighEcpmConfig(new ResultCallback6<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                handleBean(highEcpmPositionConfigBean);
            }

            // Same fallback as applyConfig: report the failure, then use the cache even if stale,
            // and call onFail only when there is no cache.
            @Override
            public void onFail(String message) {
                // 设置配置请求时间
                configRequestTime = System.currentTimeMillis();
                //做上报
                AdErrorInfo adDTO = new AdErrorInfo();
                adDTO.errorType = StringCodec.decode("");
                adDTO.message = message;
                StatsReporter.reportObject(adDTO);
                // 请求失败时使用缓存
                if (positionConfigBean != null) {
                    AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode(""));
                    AdPoolManager.getInstance().applyHighEcpmConfig(positionConfigBean);
                    callback.onSuccess(collectPoolItems(positionConfigBean));
                } else {
                    AppLogger.infoDefault(StringCodec.decode(""), StringCodec.decode(""));
                    callback.onFail(message);
                }
            }

            // Same handling as a successful fetch in applyConfig, including restarting the 12-hour
            // window.
            public void handleBean(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                // 更新时间戳
                configTimestamp = System.currentTimeMillis();
                // 设置配置请求时间
                configRequestTime = System.currentTimeMillis();
                AdPoolManager.getInstance().applyHighEcpmConfig(highEcpmPositionConfigBean);
                callback.onSuccess(collectPoolItems(highEcpmPositionConfigBean));
                PositionConfigCache.saveHighEcpmConfig(highEcpmPositionConfigBean);
            }
        });
    }

}
