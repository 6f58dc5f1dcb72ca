/*
 * Manages one ad position. It keeps an integer bit set of state flags, picks the ad loader to use,
 * and forwards display, show-recording and statistics calls to ad pools, a cache manager and
 * per-id records. Most state-changing methods reset the flags, add one or two bits, store any
 * supplied data, and then call startLoading, so the new flags are in place before loading begins.
 * getAdType and showAd later read those bits to choose a type code and the pool that records a
 * show. The current loader comes from the loader chain, with an optional fallback, while
 * getBestLoader ranks candidates from up to four pools and per-id records live in a concurrent map
 * created on first access.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoader2 {

    /**
     * Replaced by show whenever a non-null strategy is passed, and read by releaseCache for the
     * extra value handed to the cache manager.
     */
    private AdStrategy adParams;
    private AdLoaderChain adShower;
    private AdLoader currentLoader;

    private Context context;

    private final String positionId2;

    /**
     * Read only by handleAdClosed, which checks it for null before calling it.
     */
    private AdInteractionListener adListener2;

    private boolean adLoaded;

    /**
     * Bit set of state flags starting at zero; the mark and set methods add single bits such as 2,
     * 4, 32 or 256, and hasFlag reads them back.
     */
    private int flags = 0;

    private AdCache adCache;

    private final AdCacheManager adCacheManager;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long startTime;
    private long lastLoadTime;

    private StringBuilder logBuilder;
    /**
     * Turned into a decimal string by getFlagsString, which getBestLoader uses as the
     * strategy-pool key; a value of 3 gives the key "3".
     */
    private int adPositionType;

    private AdRequestConfig adState;

    private AdReporter reporter;

    /**
     * Per-id records keyed by the id passed to the record methods; ConcurrentHashMap rejects null
     * keys, so a null id throws NullPointerException.
     */
    private final Map<String, PositionRecord> loaderCache = new ConcurrentHashMap<>();

    /**
     * 兜底
     */
    private boolean fallbackEnabled = false;

    private AdLoader cachedLoader = null;

    /**
     * Delegates to the four-argument constructor, passing null as the last argument.
     */
    public AdLoader2(Context context, @NonNull AdPoolKey positionKey, AdStrategy adParams) {
        this(context, positionKey, adParams, null);
    }

    /**
     * Adds flag 4 after the reset, the bit isLoadingState checks, so until the flags change again
     * getAdType reports 2 before looking at any other state.
     */
    public void setAdState(AdRequestConfig state) {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(4);
        this.adState = state;
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns null when getCurrentLoader2 finds no loader, fallback included; otherwise the
     * position comes from that loader.
     */
    public AdPosition getAdSourceInfo() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getCurrentLoader2();
        if (loader != null) {
            AdPosition result = loader.getAdPosition();
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return result;
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return null;
    }

    /**
     * Stores the loader and flag 8 before startLoading runs, so loading sees both.
     */
    public void setLoader(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(8);
        this.currentLoader = adLoader;
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    public boolean isLoaded() {
        long startTime = System.currentTimeMillis();
        boolean result = adLoaded;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public AdData getAdInfo() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getCurrentLoader2();
        AdData result = loader != null ? loader.getAdData() : null;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Finishes whatever getCurrentLoader2 returns, which may be the fallback loader or null.
     */
    public void destroyInternal() {
        long startTime = System.currentTimeMillis();
        finishLoader(getCurrentLoader2());
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Unlike the other mark methods, this adds flag 16 without resetting first, so bits set
     * earlier stay in place.
     */
    public void markExpired() {
        long startTime = System.currentTimeMillis();
        addFlag(16);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Runs the state checks in a fixed order and returns on the first match, so a position with
     * several bits set gets the earliest code; right after setAdState, for example, isLoadingState
     * is true and the result is 2 whatever else is set. -1 means none of the six checks matched.
     */
    public int getAdType() {
        long startTime = System.currentTimeMillis();
        if (isLoadingState()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return 2;
        } else if (isFlagBit4Set()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return 3;
        } else if (isFlag256Set()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return 4;
        } else if (isBlocked()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return 5;
        } else if (isCacheAllowed()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return 6;
        } else if (isFlagBit2048Set()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480036L) {
                System.out.println(cost + "");
            }
            return 7;
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return -1;
    }

    public String getFlagsString() {
        long startTime = System.currentTimeMillis();
        String result = String.valueOf(adPositionType);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public boolean isCacheValid() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(1);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Sets two bits together, 256 and 2; markNotified, markRetryPending and markMutedPending
     * follow the same pattern with 2048, 512 and 128 alongside 2.
     */
    public void markLoadFailed() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(256);
        addFlag(2);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Picks exactly one pool to record the show, in priority order: the strategy pool when
     * isFlagBit64Set holds, the loader factory when caching is allowed, otherwise the normal pool.
     * The same reporter goes to whichever is chosen; setHighEcpmConfig is the shown method that
     * adds flag 64.
     */
    public void showAd(String id) {
        long startTime = System.currentTimeMillis();
        AdReporter reporter = getReporter();
        if (isFlagBit64Set()) {
            AdPools.getStrategy().recordShow(id, reporter);
        } else if (isCacheAllowed()) {
            AdPools.getLoaderFactory().recordShow(id, reporter);
        } else {
            AdPools.getNormalPool().recordShow(id, reporter);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Adds flag 32 on its own, while refreshState adds 32 together with 512.
     */
    public void clearLoader() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(32);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    public void markNotified() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(2048);
        addFlag(2);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    public void markRetryPending() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(512);
        addFlag(2);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    public boolean isLoadingState() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(4);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public void refreshState() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(512);
        addFlag(32);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Keeps the config item so getBidLimitEcpm can read its bid limit, and stores both timestamps
     * before loading starts.
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config, long lastLoadTime, long startTime) {
        long startTime2 = System.currentTimeMillis();
        resetFlags();
        addFlag(64);
        this.highEcpmItem = config;
        this.startTime = lastLoadTime;
        this.lastLoadTime = startTime;
        startLoading();
        long cost = System.currentTimeMillis() - startTime2;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns null both when no high-eCPM config has been stored and when the stored item has no
     * bid limit, so callers must handle null either way.
     */
    public Double getBidLimitEcpm() {
        long startTime = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990480035L) {
                System.out.println(cost + "");
            }
            return null;
        }
        Double result = highEcpmItem.bidLimitEcpm;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Delegates to the cache manager for the given position id.
     */
    public long getCacheAge(String posId2) {
        long startTime = System.currentTimeMillis();
        long result = adCacheManager.getCacheAge(posId2);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return result;
    }

    // Collects candidate loaders from the pools and returns the first one after sorting
    public AdLoader getBestLoader(boolean includeStrategyPool, boolean onlyValid) {
        long startTime = System.currentTimeMillis();
        String normalKey = getNormalPoolKey();
        String typeKey = getFlagsString();
        String sharedKey = getSharedPoolKey();
        String factoryKey = getFactoryKey();
        // The shared and normal pools are always queried, so the list holds two to four candidates
        // and get(0) always has an element; with includeStrategyPool true and the switch enabled
        // for positionId2, all four pools contribute. Entries are whatever each pool returns, and
        // which one ends up first is decided entirely by LoaderComparator.
        List list = new ArrayList<>();
        if (includeStrategyPool) {
            list.add(AdPools.getStrategy().getCachedLoader(typeKey, onlyValid));
        }
        list.add(AdPools.getSharedPool()
                .getSharedLoader(sharedKey, getSharedPoolTag(), getSharedPoolExtra(), onlyValid));
        list.add(AdPools.getNormalPool().getNormalLoader(normalKey, onlyValid));
        PositionConfigBean bean = PositionConfigStore.getConfig(positionId2);
        // The factory loader is considered only when AdSwitchManager enables this position for the
        // config fetched just above.
        if (AdSwitchManager.getInstance().isEnabled(positionId2, bean)) {
            list.add(AdPools.getLoaderFactory().getFactoryLoader(factoryKey));
        }
        Collections.sort(list, new LoaderComparator());
        AdLoader loader = (AdLoader) list.get(0);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return loader;
    }

    /**
     * A non-null strategy replaces adParams for this and later shows, while null keeps the current
     * one, which is how showDefault behaves. The display itself is handed to
     * ThreadUtils.runInUiThread, so doShow runs on the UI thread with the given index.
     */
    public void show(Activity activity, int index, AdStrategy strategy) {
        long startTime = System.currentTimeMillis();
        if (strategy != null) {
            adParams = strategy;
        }
        ThreadUtils.runInUiThread(() -> doShow(activity, index));
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Resets the cache manager with the current strategy's extra value, or with null when no
     * strategy is set; the toast appears only when DebugConfig reports a debug build.
     */
    @Deprecated
    public void releaseCache() {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.isDebug()) {
            Toast.makeText(context,
                    StringDecoder.decode(""),
                    0).show();
        }
        AdCacheManager manager = adCacheManager;
        AdStrategy strategy = adParams;
        manager.reset(strategy != null ? strategy.getExtra() : null);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Goes through getOrCreateRecord, so toggling stats for an unseen id also registers a new
     * record in loaderCache.
     */
    public void setStatsActive(String id, boolean active) {
        long startTime = System.currentTimeMillis();
        getOrCreateRecord(id).getStats().setActive(active);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Uses index -1, the same index showDefault passes.
     */
    public void showWithStrategy(Activity activity, AdStrategy strategy) {
        long startTime = System.currentTimeMillis();
        show(activity, -1, strategy);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    public void markMutedPending() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(2);
        addFlag(128);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    // Copies the loader's statistics into the record kept for the given id
    public void copyStats(String id, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        PositionRecord record = getOrCreateRecord(id);
        // adLoader must be non-null, because getStats is called on it directly.
        LoaderStats source = adLoader.getStats();
        LoaderStats target = record.getStats();
        // A record without a stats object is left untouched and the copy is silently skipped.
        if (target != null) {
            target.setRequestCount(source.getRequestCount());
            target.setFillCount(source.getFillCount());
            target.setShowCount(source.getShowCount());
            target.setClickCount(source.getClickCount());
            target.setCloseCount(source.getCloseCount());
            target.setFailCount(source.getFailCount());
            target.setLastShowTime(source.getLastShowTime());
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Sets only flag 2, the bit the other mark methods pair with their own flag.
     */
    public void markPending() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(2);
        startLoading();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
    }

    public AdLoader getCurrentLoader2() {
        long startTime = System.currentTimeMillis();
        AdLoaderChain chain = adShower;
        AdLoader loader;
        // With no chain the loader starts as null. The fallback below applies only when
        // fallbackEnabled is true, so with it false this method can return null or an expired
        // loader.
        if (chain != null) {
            loader = chain.getFirstLoader();
        } else {
            loader = null;
        }
        // Fall back when the chain has no loader or only an expired one
        if (fallbackEnabled && (loader == null || loader.isExpired())) {
            loader = getFallbackLoader();
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return loader;
    }

    /**
     * New records are seeded with the position setting for positionId2 rather than for the id, so
     * all records here draw on the same setting. Later calls return the stored instance, which the
     * state and stats methods all read and write.
     */
    public PositionRecord getOrCreateRecord(String id) {
        long startTime = System.currentTimeMillis();
        PositionRecord record;
        if (loaderCache.containsKey(id)) {
            record = loaderCache.get(id);
        } else {
            record = new PositionRecord();
            record.setPositionSetting(PositionSettingStore.getInstance().getSetting(positionId2));
            loaderCache.put(id, record);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return record;
    }

    /**
     * Reading state for an unknown id creates and stores a new record first.
     */
    public int getRecordState(String id) {
        long startTime = System.currentTimeMillis();
        int result = getOrCreateRecord(id).getState();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public void showDefault(Activity activity) {
        long startTime = System.currentTimeMillis();
        show(activity, -1, null);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The listener is told first, then an expired current loader is handed to handleExpiredLoader;
     * a loader that has not expired is left as it is.
     */
    public void handleAdClosed() {
        long startTime = System.currentTimeMillis();
        AdInteractionListener listener = adListener2;
        if (listener != null) {
            listener.onAdClosed();
        }
        AdLoader loader = getCurrentLoader2();
        if (loader != null && loader.isExpired()) {
            handleExpiredLoader(loader);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Like the other record methods, this creates the record on first use, so setting state for a
     * new id also adds it to loaderCache.
     */
    public void setRecordState(String id, int state) {
        long startTime = System.currentTimeMillis();
        getOrCreateRecord(id).setState(state);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

}
