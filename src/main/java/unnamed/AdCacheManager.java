/*
 * Keeps one mutable StatsRecord for an ad position and reports it through StatsReporter as a
 * request moves through loading. prepareBean, prepareAutoBean and fillBeanInfo fill in the
 * configuration fields. recordDispatch then goes through initializeFor and processAd into loadAd,
 * which copies position data, works out a loader index and reports the request. onLoaderReady and
 * onLoadError record the outcome and call postLoad, which either reports the detail and closes the
 * cycle or holds it open. The idAssigned and loading flags decide when a new cycle starts, and
 * reset clears the record's per-cycle values between cycles.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdCacheManager {

    public static final int STATE_IDLE = 0;

    public static final String DECODED_TEXT = StringDecoder.decode("");

    public static final boolean DEBUG = false;

    /**
     * Position key given at construction; it is written into the record here and again in
     * fillBeanInfo, and appears in recordStartTime's log. loadAd declares its own local key, the
     * head node's posId, which hides this field.
     */
    private final String key;

    /**
     * The single record for this position, reused across cycles; every setter in this class writes
     * to it, and getStatsRecord hands out this same instance.
     */
    private final StatsRecord statsRecord;

    /**
     * True once assignId has run for the current cycle; postLoad clears it when it reports, so the
     * next dispatch generates a new id.
     */
    private final AtomicBoolean idAssigned;

    /**
     * Set by loadAd only after its id and posId checks pass; cleared together with idAssigned in
     * postLoad.
     */
    private final AtomicBoolean loading;

    /**
     * Uptime of the first recordDispatch since construction or the last reset; null means no
     * dispatch has been seen yet.
     */
    private Long dispatchTime;

    /**
     * Status value that markActive writes; loadAd checks it when the position has no category, so
     * an active position gets ratio -1.0 with empty category and summary, while any other status
     * only gets ratio 0.0.
     */
    public static final int STATE_ACTIVE = 1;

    /**
     * Both flags start false, so the first recordDispatch assigns an id before it loads.
     */
    public AdCacheManager(String key) {
        this.key = key;
        this.statsRecord = new StatsRecord();
        statsRecord.setKey(key);
        this.idAssigned = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    /**
     * Starts a load unless a cycle is already open with both an id and a running load. For
     * example, hasId=false assigns an id and then loads; hasId=true with isLoading=false loads
     * again under the existing id; both true does nothing.
     */
    private void initializeFor(AdLoadManager2 adLoader2) {
        long starttm = System.currentTimeMillis();
        boolean hasId = this.idAssigned.get();
        boolean isLoading = this.loading.get();
        if (!hasId || !isLoading) {
            if (!hasId) {
                log(StringDecoder.decode(""));
                assignId();
            } else {
                log(StringDecoder.decode(""));
            }
            processAd(adLoader2);
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Null-safe read of the strategy key, which loadAd passes on to applyDebugConfig and so
     * possibly to registerKey.
     */
    private String getStrategyKey(AdContainer2 adStrategy) {
        long starttm = System.currentTimeMillis();
        String result = adStrategy != null ? adStrategy.getKey() : null;
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * Acts only when the config singleton exists and is initialized. It turns on debug mode, and
     * only for type 1, the value loadAd passes, with no id yet, it registers the key, which
     * assigns an id and reports stats before loadAd checks for the id.
     */
    private void applyDebugConfig(int type, String key) {
        long starttm = System.currentTimeMillis();
        AdConfigManager2.Info config = AdConfigManager2.getInstance();
        if (config != null && AdConfigManager2.getInstance().isInitialized()) {
            config.setDebugMode(true);
            if (type == 1 && TextUtils.isEmpty(statsRecord.getId())) {
                registerKey(key);
            }
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480026L) {
            System.out.println(l + "");
        }
    }

    private void logInfo(String message) {
        long starttm = System.currentTimeMillis();
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480026L) {
            System.out.println(l + "");
        }
    }

    /**
     * Generates a fresh id on every call and overwrites any earlier one, so callers guard it:
     * initializeFor checks idAssigned, and loadAd uses compareAndSet.
     */
    private void assignId() {
        long starttm = System.currentTimeMillis();
        String adId = IdGenerator.generateUniqueId();
        statsRecord.setId(adId);
        logInfo(StringDecoder.decode("") + statsRecord.getId());
        idAssigned.set(true);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480026L) {
            System.out.println(l + "");
        }
    }

    /**
     * Thin step between initializeFor and loadAd, so a dispatch always reaches loadAd once the
     * flags allow it.
     */
    private void processAd(AdLoadManager2 adLoader2) {
        long starttm = System.currentTimeMillis();
        log(StringDecoder.decode(""));
        loadAd(adLoader2);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    private void log(String message) {
        long starttm = System.currentTimeMillis();
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480026L) {
            System.out.println(l + "");
        }
    }

    /**
     * 查找加载器索引
     * 
     * @param adFilter 广告过滤器
     * @return 加载器索引，-1表示错误，-2表示不存在
     */
    private int findLoaderIndex(AdLoaderChain adFilter) {
        // Walks upward from the resolved head through parent links to pick a code: -1 for a null
        // chain, 0 for an empty node, the node's ad type or the first available loader's priority
        // when loaders are missing, and -2 otherwise. Example: a head of type 3 that is not
        // showing, not auto-refreshing, not empty, has no valid loaders and is not paused returns
        // 3.
        long starttm = System.currentTimeMillis();
        log(StringDecoder.decode(""));
        int result = -1;

        if (adFilter == null) {
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return -1;
        }

        AdLoaderChain root = resolveRoot(adFilter);
        // Default result: any break that sets nothing else, such as finding a showing node or
        // reaching a top node that still has loaders, returns -2.
        int index = -2;
        if (root == null) {
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return -2;
        }

        AdLoaderChain node = root;

        while (true) {
            log(StringDecoder.decode("") + node.getAdType());

            boolean showing = node.isShowing();
            boolean autoRefresh = node.isAutoRefresh();

            if (showing) {
                // 正在展示的广告，保持 -2 结束
                log(StringDecoder.decode("")
                        + node.getAdType());
                break;
            }
            // An auto-refreshing node is skipped in favour of its parent; when it has no parent,
            // result becomes -2 and the null check below returns it.
            if (autoRefresh) {
                // 向上回溯
                if (node.getParent() == null) {
                    log(StringDecoder.decode(""));
                    result = -2;
                }
                node = node.getParent();
            } else {
                // 检查是否有加载器
                boolean noLoaders = !node.hasValidLoaders();

                // An empty node counts as index 0 only if the starting filter is paused or the
                // node is an AdLoaderNode; otherwise the loader checks below decide.
                if (node.isEmpty() && (adFilter.isPausedFlag() || node instanceof AdLoaderNode)) {
                    // 没有可用的子级
                    index = 0;
                    log(StringDecoder.decode("") + "0");
                    break;
                }
                if (noLoaders) {
                    // 没有获得加载器
                    if (!node.isPausedFlag()) {
                        index = node.getAdType();
                        log(StringDecoder.decode("") + index);
                        break;
                    }
                    AdLoader firstValid = node.getFirstAvailable();
                    if (firstValid != null) {
                        index = firstValid.getPriority();
                    }
                    log(StringDecoder.decode("") + index);
                    break;
                }
                // 向上回溯
                if (node.getParent() == null) {
                    log(StringDecoder.decode(""));
                    break;
                }
                node = node.getParent();
            }

            // This is reached only from the auto-refresh branch after stepping past the top, so
            // result is -2 at this point.
            if (node == null) {
                index = result;
                break;
            }
        }

        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
        return index;
    }

    /**
     * Computes the status from the same chain, stores it in the record and sends the detail
     * report. postLoad and processFilter both use this.
     */
    private void reportResult(AdLoaderChain adFilter) {
        long starttm = System.currentTimeMillis();
        int status = resolveStatus(adFilter);
        statsRecord.setStatusCode(status);
        log(StringDecoder.decode(""));
        StatsReporter.reportAdDetail(statsRecord);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Holds the report back only when the record state is 500, a cache key is set and that key's
     * position is not ready; the position is then marked dirty and both flags stay set, so the
     * cycle remains open. The result code is stored either way.
     */
    private void postLoad(AdLoadManager2 adloader2) {
        long starttm = System.currentTimeMillis();
        boolean shouldReport = true;
        if (this.statsRecord.getState() == 500) {
            String utmSource = this.statsRecord.getCacheKey();
            if (!TextUtils.isEmpty(utmSource)) {
                PositionRecord adLoaderHolder = adloader2.getPositionState(utmSource);
                if (!adLoaderHolder.isReady()) {
                    adLoaderHolder.markDirty(true);
                    shouldReport = false;
                }
            }
        }
        // Recomputed after the load finishes, so it can differ from the loader index that loadAd
        // stored at request time.
        int resultCode = findLoaderIndex(adloader2.getHeadNode());
        statsRecord.setResultCode(resultCode);
        if (shouldReport) {
            loading.set(false);
            idAssigned.set(false);
            reportResult(adloader2.getHeadNode());
        } else {
            log(StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Moves up a single level when the head has ad type 0 and a parent; it never climbs further
     * and never returns null for a non-null input.
     */
    private AdLoaderChain resolveRoot(AdLoaderChain adFilter) {
        long starttm = System.currentTimeMillis();
        if (adFilter.getAdType() == 0 &&
                adFilter.getParent() != null) {
            adFilter = adFilter.getParent();
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480026L) {
            System.out.println(l + "");
        }
        return adFilter;
    }

    /**
     * 从PositionConfigBean准备状态
     */
    public void prepareAutoBean(PositionConfigBean bean) {
        // Same as prepareBean except for state 1. The status becomes active when the bean has at
        // least one ad config entry, and idle (2) otherwise.
        long starttm = System.currentTimeMillis();
        statsRecord.setState(1);
        statsRecord.setAutoStrategyId(bean.getAutoStrategyId());
        statsRecord.setAutoStrategyType(bean.getAutoStrategyType());
        boolean hasAdStrategies = bean.getAdConfig() != null && bean.getAdConfig().size() > 0;

        if (hasAdStrategies) {
            markActive();
        } else {
            markIdle();
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * State 0 marks a normal preparation. The strategy fields are copied as they are, and the
     * active or idle status follows whether the ad config list is empty.
     */
    public void prepareBean(PositionConfigBean bean) {
        long starttm = System.currentTimeMillis();
        statsRecord.setState(0);
        statsRecord.setAutoStrategyId(bean.getAutoStrategyId());
        statsRecord.setAutoStrategyType(bean.getAutoStrategyType());
        boolean hasAdConfigs = bean.getAdConfig() != null && bean.getAdConfig().size() > 0;
        if (hasAdConfigs) {
            markActive();
        } else {
            markIdle();
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * 解析广告状态码
     * 
     * @param adFilter 广告过滤器
     * @return 状态码，-1表示错误，-2表示不存在
     */
    public int resolveStatus(AdLoaderChain adFilter) {
        // Returns -1 for a null chain or when the resolved head is an AdLoadController2. Otherwise
        // it climbs parents and returns the ad type of the first node that is preloaded or
        // showing, or -1 when none is. Example: head not preloaded or showing, parent showing with
        // type 5, result 5.
        long starttm = System.currentTimeMillis();
        log(StringDecoder.decode(""));

        if (adFilter == null) {
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return -1;
        }

        AdLoaderChain root = resolveRoot(adFilter);
        if (root == null) {
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return -2;
        }

        if (root instanceof AdLoadController2) {
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return -1;
        }

        int result = -1;

        AdLoaderChain node = root;
        do {
            log(StringDecoder.decode("") + node.getAdType());
            boolean preloaded = node.isPreloadedFlag();
            if (preloaded) {
                // 预加载状态
                result = node.getAdType();
                log(StringDecoder.decode("") + result);
                break;
            }
            boolean atRoot = node.getParent() == null;
            boolean nodeLoading = node.isLoading();
            // Only the top node causes an early -1 for loading; loading nodes below the top are
            // passed over.
            if (atRoot && nodeLoading) {
                // 错误状态 -1
                log(StringDecoder.decode(""));
                long l = System.currentTimeMillis() - starttm;
                if (l > 1747990480025L) {
                    System.out.println(l + "");
                }
                return -1;
            }
            boolean isShowing = node.isShowing();
            if (isShowing) {
                // 找到正在展示的广告
                result = node.getAdType();
                break;
            }
            node = node.getParent();
        } while (node != null);

        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480026L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * Builds and reports an ad request. It first gives applyDebugConfig a chance to create the id,
     * returns without reporting when there is still no id or the head has no posId, then marks
     * loading, stamps times, copies the position record and the loader index, and reports the
     * request.
     */
    public void loadAd(AdLoadManager2 adloader2) {
        long starttm = System.currentTimeMillis();
        AdLoader currentLoader = adloader2.getCurrentLoader2();
        AdContainer2 info = adloader2.getInfo();
        String key = adloader2.getHeadNode() != null ? adloader2.getHeadNode().getPosId() : "";
        String key2 = getStrategyKey(info);
        applyDebugConfig(1, key2);

        if (statsRecord.getId() == null) {
            log(StringDecoder.decode(""));
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return;
        }

        if (TextUtils.isEmpty(key)) {
            log(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return;
        }

        // 标记开始加载
        loading.set(true);
        // Uptime is used for the start time, and the cache time is set only on the first load
        // after reset, because reset nulls it.
        long currentTime = SystemClock.uptimeMillis();
        statsRecord.setStartTime(currentTime);

        if (statsRecord.getCacheTime() == null) {
            statsRecord.setCacheTime(currentTime);
        }

        // Both values are only logged; the difference uses the base time from setBaseTime, which
        // is 0 after reset.
        long elapsedTime = statsRecord.getEndTime() - statsRecord.getBaseTime();
        long elapsed = statsRecord.getElapsed();
        log(StringDecoder.decode("") + elapsedTime
                + StringDecoder.decode("") + elapsed);

        PositionRecord adLoaderHolder = adloader2.getPositionState(key);
        AdRecord adRecord = adLoaderHolder.getRecord();

        // Position data is copied only when the record has a non-empty category; otherwise the
        // defaults depend on whether the status is STATE_ACTIVE.
        boolean hasCategory = adRecord != null && !TextUtils.isEmpty(adRecord.getCategory3());
        if (hasCategory) {
            statsRecord.setScore(adRecord.getScore2());
            statsRecord.setWeight(adRecord.getWeight2());
            statsRecord.setRatio(adRecord.getRatio());
            statsRecord.setCategory(adRecord.getCategory3());
            statsRecord.setSummary(adRecord.getSummary());
        } else {
            if (statsRecord.getStatus() == STATE_ACTIVE) {
                statsRecord.setRatio(-1.0);
                statsRecord.setCategory("");
                statsRecord.setSummary("");
            } else {
                statsRecord.setRatio(0.0);
            }
        }
        statsRecord.setFlagged(false);

        // A skipped current loader is recorded as flagged with status 4 and loader index -2, and
        // the chain walk is not done.
        boolean isSkipped = currentLoader != null && currentLoader.isSkipped();
        if (isSkipped) {
            if (currentLoader != null) {
                statsRecord.setFlagged(true);
                statsRecord.setStatus(4);
            } else {
                statsRecord.setStatus(3);
            }
            statsRecord.setLoaderIndex(-2);
        } else {
            long findStart = System.currentTimeMillis();
            int statusCode = findLoaderIndex(adloader2.getHeadNode());
            statsRecord.setLoaderIndex(statusCode);
            long findElapsed = System.currentTimeMillis() - findStart;
            log(StringDecoder.decode("")
                    + statsRecord.getStatusText() + StringDecoder.decode("") + findElapsed
                    + StringDecoder.decode(""));
        }

        // After reset clears the tag, the next load fills in the record's default tag.
        if (statsRecord.getTag() == null) {
            statsRecord.setTag(statsRecord.getDefaultTag());
        }

        // compareAndSet assigns an id only if none was assigned in this cycle, and it leaves the
        // flag true for postLoad to clear.
        if (idAssigned.compareAndSet(false, true)) {
            log(StringDecoder.decode(""));
            assignId();
        }

        log(StringDecoder.decode(""));
        StatsReporter.reportAdRequest(statsRecord);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Status 2 is the value prepareBean and prepareAutoBean pick when a bean has no ad config
     * entries.
     */
    public void markIdle() {
        long starttm = System.currentTimeMillis();
        statsRecord.setStatus(2);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Does nothing until the config is initialized. It then may start a load through
     * initializeFor, and it keeps only the first dispatch time, logging later dispatches next to
     * that stored time.
     */
    public void recordDispatch(AdLoadManager2 adLoader2, String id, String msg) {
        long starttm = System.currentTimeMillis();
        AdConfigManager2.Info config = AdConfigManager2.getInstance();
        boolean canReport = config.isInitialized();

        if (!canReport) {
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return;
        }

        initializeFor(adLoader2);

        if (dispatchTime == null) {
            long currentTime = SystemClock.uptimeMillis();
            log(StringDecoder.decode("") + id
                    + StringDecoder.decode("") + msg
                    + StringDecoder.decode("") + currentTime);
            dispatchTime = currentTime;
        } else {
            log(StringDecoder.decode("") + id
                    + StringDecoder.decode("") + msg
                    + StringDecoder.decode("")
                    + SystemClock.uptimeMillis() + StringDecoder.decode("")
                    + dispatchTime);
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Records success only when an id exists and the config is initialized. Score and weight both
     * take the loader's price, the sequence becomes 0, the timeout 200 and the label empty, and
     * then postLoad reports or holds the cycle.
     */
    public void onLoaderReady(AdLoadManager2 adLoader2, AdLoader currentLoader) {
        long starttm = System.currentTimeMillis();
        boolean canReport = statsRecord.getId() != null && AdConfigManager2.getInstance().isInitialized();

        if (canReport) {
            if (currentLoader != null) {
                statsRecord.setScore(currentLoader.getPrice());
                statsRecord.setWeight(currentLoader.getPrice());
            }
            statsRecord.setSucceeded(true);
            statsRecord.setSequence(0);
            statsRecord.setTimeout(200);
            statsRecord.setLabel("");
            log(StringDecoder.decode(""));
            postLoad(adLoader2);
        } else {
            log(StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the first dispatch time when one is stored, and the current uptime otherwise; it
     * stores nothing, so repeated calls before any dispatch give different values.
     */
    public long recordStartTime(String msg) {
        long starttm = System.currentTimeMillis();
        long time = dispatchTime != null ? dispatchTime : SystemClock.uptimeMillis();
        log(StringDecoder.decode("") + key
                + StringDecoder.decode("") + msg
                + StringDecoder.decode("") + time);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
        return time;
    }

    /**
     * Status 1, equal to STATE_ACTIVE, which loadAd checks.
     */
    public void markActive() {
        long starttm = System.currentTimeMillis();
        statsRecord.setStatus(1);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reports the given chain's status directly, without the flag handling in postLoad, so the
     * current cycle stays open.
     */
    public void processFilter(AdLoaderChain adFilter) {
        long starttm = System.currentTimeMillis();
        log(StringDecoder.decode(""));
        reportResult(adFilter);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * An error with code 701 returns at once, with no report and no change to the flags. Any other
     * error is recorded like a success but with succeeded=false, plus the error code and message
     * when an error object is present, and then goes through postLoad.
     */
    public void onLoadError(AdLoadManager2 adLoader2, AdLoader currentLoader, AdError2 adError2) {
        long starttm = System.currentTimeMillis();
        boolean skipped = adError2 != null && adError2.getErrorCode() == 701;

        if (skipped) {
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return;
        }

        boolean canReport = statsRecord.getId() != null && AdConfigManager2.getInstance().isInitialized();

        if (canReport) {
            if (currentLoader != null) {
                statsRecord.setScore(currentLoader.getPrice());
                statsRecord.setWeight(currentLoader.getPrice());
            }
            statsRecord.setSucceeded(false);
            if (adError2 != null) {
                statsRecord.setLastErrorCode(adError2.getErrorCode());
                statsRecord.setLabel(adError2.getErrorMessage());
            }
            log(StringDecoder.decode(""));
            postLoad(adLoader2);
        } else {
            log(StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * 注册新的缓存键
     */
    public void registerKey(String utmSource) {
        // An empty source keeps the previous cache key. When the config is initialized, it stamps
        // uptime, assigns a new id that replaces any current one, and reports stats.
        long starttm = System.currentTimeMillis();
        boolean hasSource = !TextUtils.isEmpty(utmSource);
        if (hasSource) {
            statsRecord.setCacheKey(utmSource);
        }

        AdConfigManager2.Info config = AdConfigManager2.getInstance();
        boolean canReport = config.isInitialized();

        if (canReport) {
            statsRecord.setUptime(SystemClock.uptimeMillis());
            log(StringDecoder.decode(""));
            assignId();
            StatsReporter.reportAdStats(statsRecord);
        } else {
            log(StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * 重置缓存管理器到初始状态
     */
    public void reset() {
        // Clears the per-cycle record values so the next loadAd restamps the cache time and tag.
        // It leaves the id, the cache key, the key and both flags as they are. Status 0 equals
        // STATE_IDLE.
        long starttm = System.currentTimeMillis();
        statsRecord.setBaseTime(0L);
        dispatchTime = null;
        statsRecord.setState(2);
        statsRecord.setTag(null);
        statsRecord.setCacheTime(null);
        statsRecord.setResultCode(-1);
        statsRecord.setScore(0.0);
        statsRecord.setWeight(0.0);
        statsRecord.setRatio(-1.0);
        statsRecord.setSummary("");
        statsRecord.setCategory("");
        statsRecord.setStatus(0);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Base time used by loadAd's elapsed-time log, which computes end time minus this value.
     */
    public void setBaseTime(long baseTime) {
        long starttm = System.currentTimeMillis();
        statsRecord.setBaseTime(baseTime);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * 更新键值
     */
    public void updateKey(AdResponse.AdResponseData responseData) {
        // Takes the response's name as the auto strategy id when it is non-empty and either no
        // previous key exists or it differs from that key. An equal name or an empty name changes
        // nothing.
        long starttm = System.currentTimeMillis();
        String key = responseData != null ? responseData.name : null;
        boolean isValid = !TextUtils.isEmpty(key);

        if (isValid) {
            String previousKey = statsRecord.getPreviousKey();
            if (TextUtils.isEmpty(previousKey) || !key.equals(previousKey)) {
                statsRecord.setAutoStrategyId(key);
            }
        } else {
            long l = System.currentTimeMillis() - starttm;
            if (l > 1747990480025L) {
                System.out.println(l + "");
            }
            return;
        }
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Passes type 0, so applyDebugConfig may enable debug mode but never registers a key or
     * assigns an id from here.
     */
    public void logStatus(String tag) {
        long starttm = System.currentTimeMillis();
        applyDebugConfig(0, tag);
        log(StringDecoder.decode(""));
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Copies the position's descriptive fields and scene into the record. The priority comes from
     * the last ad config entry; for example, with three entries it reads getPriorityS of index 2,
     * and it stays 0 when the list is null or empty.
     */
    public void fillBeanInfo(PositionConfigBean bean, String scene) {
        long starttm = System.currentTimeMillis();
        int priority = 0;
        statsRecord.setKey(key);
        statsRecord.setPosName(bean.getAdPosName());
        statsRecord.setAdPositionType(bean.getAdPositionType());
        statsRecord.setAdPositionTypeName(bean.getAdPositionTypeName());
        statsRecord.setVAdPosId(bean.getVAdPosId());
        statsRecord.setVadPosName(bean.getVadPosName());
        statsRecord.setStgId(bean.getStgId());
        statsRecord.setStgName(bean.getStgName());
        statsRecord.setCrowdId(bean.getCrowdId());
        statsRecord.setScene(scene);

        PositionConfigBean.PositionConfigItem lastItem = null;
        if (bean.getAdConfig() != null && bean.getAdConfig().size() > 0) {
            lastItem = bean.getAdConfig().get(bean.getAdConfig().size() - 1);
        }
        priority = lastItem != null ? lastItem.getPriorityS() : 0;

        statsRecord.setPriority(priority);
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
    }

    /**
     * Null until an id has been assigned; postLoad does not clear it, so it keeps the last cycle's
     * id.
     */
    public String getAdId() {
        long starttm = System.currentTimeMillis();
        String id = statsRecord.getId();
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
        return id;
    }

    /**
     * Returns the live record itself, so changes made by a caller show up in later reports.
     */
    public StatsRecord getStatsRecord() {
        long starttm = System.currentTimeMillis();
        StatsRecord record = statsRecord;
        long l = System.currentTimeMillis() - starttm;
        if (l > 1747990480025L) {
            System.out.println(l + "");
        }
        return record;
    }
}
