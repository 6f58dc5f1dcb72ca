/*
 * Manages the loading and showing of ads for one ad position. The bitmask in flags sets the load
 * mode; most entry methods (start, setAdState, setLoader, setCallback, setHighEcpmConfig, reset
 * and the mark methods) clear it, set their bits and call startLoading. After its checks,
 * startLoading replays a stored high-ecpm result (bit 64), replays the listener's result (bit
 * 1024), or runs requestAds, which reaches loadAd. loadAd first tries to reuse a pooled loader
 * through selectLoader and reportLoadResult; otherwise it requests the position config with an
 * AdLoadCallbackImpl, whose onSuccess runs preloadAd to get a loader chain from AdLoadDispatcher,
 * installs it as adShower and posts a delayed refresh. Showing goes through show, loadAd(Activity,
 * int) or the showAd overloads, which pick the chain head or the best pooled loader and report the
 * result; one PositionRecord per id lives in loaderCache and is created on first access.
 */
package unnamed;

import org.json.JSONObject;
import android.os.Looper;
import java.util.Collections;
import java.util.ArrayList;
import android.widget.Toast;
import com.blankj.utilcode.util.ToastUtils;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.app.Activity;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.List;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import androidx.annotation.NonNull;
import android.os.Handler;
import android.content.Context;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadManager2 {
    /**
     * Set true by the wrapping listener's onAdFailed when the failure message equals one fixed
     * message. It is cleared in the constructor and by each startLoading run that gets past its
     * initialization and released checks. Volatile so a read on another thread sees the latest
     * write.
     */
    public volatile boolean failed;
    private final String positionId2;
    /**
     * Loader chain of this position. setCurrentAdAndRun installs it once AdLoadDispatcher answers,
     * and reportLoadResult installs it when a pooled loader is reused. Its head is what
     * getCurrentLoader2 returns, and countNodes and isChainComplete walk from it through
     * getParent.
     */
    private AdLoaderChain adShower;
    private AdLoader currentLoader;
    private AdLoadListener adListener;
    private final AdCacheManager adCacheManager;
    /**
     * Bitmask of load-mode bits, tested by hasFlag. Entry methods rebuild it through resetFlags
     * and addFlag before they call startLoading. Zero means no mode has been started, and then
     * showAd(Activity, int, PositionConfigBean) and loadAd(Activity, int) do nothing.
     */
    private     int flags = 0;
    public String adSource;
    private String positionId;
    /**
     * Set by reportLoadResult, both on this manager and on the manager that owns a reused loader.
     * When it is true, loadAd's isLoaded branch reports the current loader instead of requesting
     * again.
     */
    private boolean adLoaded;
    /**
     * Request settings supplied by setAdState. getEcpm reads its price, and in bit-4 mode showAd
     * copies its code, source, threshold, tag and request start into the show stats.
     */
    private AdRequestConfig adState;
    private long timestamp;
    private boolean completed;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    /**
     * Alternative loader. showAd(String) takes it over the chain head when it serves the same
     * position at a higher price. getCurrentLoader2 returns it through getFallbackLoader once
     * fallbackEnabled is set and the head is missing or expired.
     */
    private AdLoader backupLoader = null;
    /**
     * Records the show of a position once. The first call for an id fills the show stats from the
     * chosen loader, or from the position's own params when there is no loader, then reports
     * timing and a bid record and marks the record handled. Later calls for that id only log. The
     * method is synchronized so two threads cannot both find the record unhandled.
     */
    public synchronized void showAd(String positionId){
        long time=System.currentTimeMillis();
        // getPositionState creates the record on first use, so adCacheData is never null here.
        PositionRecord adCacheData = getPositionState(positionId);
        boolean handled = adCacheData.isHandled();
        int priority = adCacheData.getPriority();
        int retryCount = adCacheData.getRetryCount();
        int cacheFlags = adCacheData.getFlags();
        String sessionKey = adCacheData.getSessionKey();
        AdPositionParams adCachePositionParams = adCacheData.getPosParams();
        int level = adCachePositionParams.getLevel();
        boolean ready = adCachePositionParams.isReady();
        String name3 = adCachePositionParams.getName3();
        // The request id is stamped before the branch, so the loaded and the no-loader stats both
        // carry the id of the current batch.
        adCachePositionParams.setRequestId(adCacheManager.getAdId());
        boolean processed;
        // handled is the once-only guard. Both branches below set it, so processed is true only on
        // the first call for this id.
        if (!handled) {
            AdLoader loader = getCurrentLoader2();
            long loadStartTime = adCachePositionParams.getLoadStartTime();
            // endTime is read before the stats work, so the cost below measures up to the moment
            // the show was recorded and leaves out the reporting itself.
            long endTime = SystemClock.uptimeMillis();
            // The backup wins only for the same position and a strictly higher price. A head at
            // 3.0 and a backup at 5.0 picks the backup, equal prices keep the head, and a null
            // head always yields to a matching backup.
            AdLoader backup = backupLoader;
            // prefer the backup loader when it serves this position with a higher ecpm
            if (backup != null && backup.getPositionId().equals(positionId)
                    && (loader == null || loader.getPrice() < backupLoader.getPrice())) {
                loader = backupLoader;
                AppLogger.debug(StringCodec.decode("") + positionId2, StringCodec.decode("") + loader.getLoaderName());
            }
            if (loader != null) {
                AdPositionParams currentAdParams;
                // A pooled loader from another position does not describe this one, so the stats
                // go on this position's own params. A loader of this position, pooled or not, has
                // its own params used instead.
                if (loader.isFromCache() && !loader.getPositionId().equals(positionId)) {
                    StringCodec.decode("");
                    AppLogger.info(StringCodec.decode("") + positionId2, StringCodec.decode(""));
                    // Bit 4 is the setAdState mode. It copies the position's own name, label and
                    // score into the secondary fields and measures time from the request start of
                    // adState, which setAdState stored together with the bit.
                    if (isFlagBit4Set()) {
                        adCachePositionParams.setDescription2(adCachePositionParams.getName());
                        adCachePositionParams.setDetail2(adCachePositionParams.getLabel5());
                        adCachePositionParams.setScale2(adCachePositionParams.getScore2());
                        adCachePositionParams.setCaption(adCachePositionParams.getLabel3());
                        adCachePositionParams.setTimestamp3(SystemClock.elapsedRealtime() - adState.getRequestStart());
                    }
                    currentAdParams = adCachePositionParams;
                } else {
                    // The loader's params become the stats record, with the loader name as parent
                    // so a report can tell which loader was shown.
                    currentAdParams = loader.getPositionParams();
                    currentAdParams.setParent(loader.getLoaderName());
                    if (isFlagBit4Set()) {
                        currentAdParams.setDescription2(loader.getLoaderName());
                        currentAdParams.setDetail2(loader.getAdData().getDetail());
                        currentAdParams.setScale2(loader.getPrice());
                        currentAdParams.setCaption(((AdPositionParams) loader.getPositionParams()).getLabel3());
                        // Time from the request start to the loader's load, e.g. a request start
                        // of 1000 and a load at 1800 give 800.
                        currentAdParams.setTimestamp3(loader.getLoadedAt() - adState.getRequestStart());
                    }
                }
                AppLogger.debug(StringCodec.decode("") + positionId2, StringCodec.decode("") + currentAdParams.getName() + StringCodec.decode("") + currentAdParams.getSlotId() + StringCodec.decode("") + currentAdParams.getScore2());
                // fillResponseCode sets the subtitle and an offset code from the flags before the
                // summary is chosen.
                fillResponseCode(currentAdParams, getRepositoryData());
                // Only the first matching bit picks the summary, checked in the order 4, 64, 1024,
                // 256 (isSuppressed), 512 (isBlocked), 2048. A later bit never overrides an
                // earlier one, and with none of them set the summary is left as it was.
                if (isFlagBit4Set()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                    currentAdParams.setCode2(adState.getCode());
                    currentAdParams.setSource2(adState.getSource());
                    currentAdParams.setThreshold(adState.getThreshold());
                    currentAdParams.setTag(adState.getTag());
                } else if (isFlagBit64Set()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isCacheAllowed()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isSuppressed()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isBlocked()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isFlag2048Set()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                }
                // The native ad's hash marks the shown instance in the stats. With no native ad,
                // mode2 keeps whatever the params already held.
                if (loader.getNativeAd() != null) {
                    currentAdParams.setMode2(loader.getNativeAd().hashCode());
                }

                // The position-level values read from the record at the top are written last, so
                // they override anything the loader's params carried.
                currentAdParams.setChecked(adCachePositionParams.getVisible());
                currentAdParams.setMode(priority);
                currentAdParams.setIndex2(retryCount);
                currentAdParams.setBatchSize(cacheFlags);
                currentAdParams.setKeyword2(sessionKey);
                currentAdParams.setLevel2(level);
                currentAdParams.setActive(ready);
                currentAdParams.setName(name3);
                long startTime = adCacheData.getStartTime();
                // Uptime since the record's start, e.g. a start of 10000 and an end of 10450 give
                // 450. A zero or negative result, which occurs when the start is not earlier than
                // endTime, is recomputed from a fresh uptime reading.
                long costTime = endTime - startTime;
                if (costTime <= 0) {
                    costTime = SystemClock.uptimeMillis() - startTime;
                }
                // The measured cost becomes the cache manager's base time; the no-loader branch
                // passes the remaining millis instead.
                adCacheManager.setBaseTime(costTime);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + currentAdParams.getName() + StringCodec.decode("") + costTime, 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                StatsReporter.reportTiming(currentAdParams, startTime, endTime, costTime);
                // The record is marked handled before processFilter runs, so anything
                // processFilter triggers sees it as done.
                adCacheData.setHandled(true);
                // retryable is one-shot. It is cleared before processFilter, so the chain filter
                // runs at most once per record.
                if (adCacheData.isRetryable()) {
                    adCacheData.setRetryable(false);
                    adCacheManager.processFilter(adShower);
                }
                AdPositionParams positionParams = loader.getPositionParams();
                // The bid record is stored as won (first argument true) under the loader's own
                // position, slot and index, stamped with wall-clock time rather than uptime.
                BidRecordCache.getInstance().saveBid(true,positionParams.getAdSourceId(), loader.getPositionId(), positionParams.getSlotId(), loader.getLoaderName(), loader.getIndex(), positionParams.getEffectiveRate(), positionParams.getLabel5(), false, System.currentTimeMillis());
            } else {
                // With no loader, the stats are built on the position's own params. mode2 gets
                // this manager's hashCode because there is no ad instance to hash.
                fillResponseCode(adCachePositionParams, getRepositoryData());
                if (isFlagBit4Set()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isFlagBit64Set()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isCacheAllowed()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isSuppressed()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isBlocked()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isFlag2048Set()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                }
                adCachePositionParams.setMode2(hashCode());
                adCachePositionParams.setMode(priority);
                adCachePositionParams.setIndex2(retryCount);
                adCachePositionParams.setBatchSize(cacheFlags);
                adCachePositionParams.setKeyword2(sessionKey);
                // The start time is reset to now, and the timing report uses the position's load
                // start and remaining millis instead of a loader's cost.
                adCachePositionParams.setStartTime(SystemClock.uptimeMillis());
                StatsReporter.reportTiming(adCachePositionParams, loadStartTime, endTime, adCachePositionParams.getRemainingMillis2());
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + positionId2 + StringCodec.decode("") + adCachePositionParams.getRemainingMillis2(), 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                adCacheManager.setBaseTime(adCachePositionParams.getRemainingMillis2());
                adCacheData.setHandled(true);
                if (adCacheData.isRetryable()) {
                    adCacheData.setRetryable(false);
                    adCacheManager.processFilter(adShower);
                }
            }
            processed = true;
        } else {
            AppLogger.debug(StringCodec.decode("") + positionId2, StringCodec.decode(""));
            processed = false;
        }
        // The ad source is reported on every call, handled or not. handlePositionConfig(null) runs
        // only after a first-time recording and then marks the cache manager idle.
        dispatchAdSource(adSource);
        if (processed) {
            handlePositionConfig(null);
        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
    }
    /**
     * getReporter creates the reporter lazily, so whichever call comes first fixes the pool kind
     * that receives the loader.
     */
    public void saveLoader(String positionId,AdLoader loader){
        long time=System.currentTimeMillis();
        getReporter().persist(positionId,loader);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
    }
    public boolean isFlagBit4Set(){
        long time=System.currentTimeMillis();
        boolean b= hasFlag(4);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return b;
    }
    /**
     * Binary text of the flags, e.g. flags 258 (256 | 2) give "100000010". onLoadFailed stores
     * this text on its failure record.
     */
    public String describeFlags(){
        long time=System.currentTimeMillis();
        String s= Integer.toBinaryString(flags);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return s;
    }
    /**
     * True only when a chain exists, the chain has a showable ad, and the current loader is not
     * priced below the position's bid ecpm floor. With no chain the answer is false.
     */
    public boolean hasAvailableLoader(){
        long time=System.currentTimeMillis();
        if (adShower != null) {
            boolean b= adShower.hasShowableAd() && !isEcpmBelowLimit(null, getCurrentLoader2());
            long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
            return b;
        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
        return false;
    }
    public AdLoaderChain getHeadNode(){
        long time=System.currentTimeMillis();
        AdLoaderChain adShower=this.adShower;
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
        return adShower;
    }
    /**
     * Cache-allowed mode (bit 1024). The listener is stored before startLoading because this bit
     * makes startLoading reach dispatchResult, which reads the listener's result.
     */
    public void setCallback(AdLoadListener callback) {
        long time=System.currentTimeMillis();
        resetFlags();
        this.adListener = callback;
        addFlag(1024);
        startLoading();
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
    }
    public boolean isFlagBit64Set(){
        long time=System.currentTimeMillis();
        boolean b= hasFlag(64);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return b;
    }
    /**
     * Counts chain levels by following getParent, starting at the parent manager when the head is
     * an AdLoaderManager. A head with one parent gives 2, and no chain gives 1. scheduleRetry
     * multiplies its refresh delay by this count.
     */
    public int countNodes(){
        long time=System.currentTimeMillis();
        int count = 0;
        AdLoaderChain node = adShower;
        if (node instanceof AdLoaderManager){
            AdLoaderManager mgr = (AdLoaderManager) node;
            node = mgr.getParentManager();
        }
        if (node == null) {
            count++;
        }
        while (node != null) {
            node = node.getParent();
            count++;
        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return count;
    }
    public AdLoader obtainLoader(String positionId,String sourceName,int index){
        long time=System.currentTimeMillis();
        AdLoader a= getReporter().createLoader(positionId,sourceName,index);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
return a;
    }
    public boolean isFlag2048Set(){
        long time=System.currentTimeMillis();
        boolean b= hasFlag(2048);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return b;
    }
    /**
     * Walks from the head through getParent and returns false at the first node whose loaders have
     * not all finished. With no chain nothing is pending, so it returns true. checkCompletion ends
     * a session only when this holds.
     */
    public boolean isChainComplete(){
        long time=System.currentTimeMillis();
        AdLoaderChain chain = adShower;
        if (chain != null) {
            while (chain != null) {
                if(!chain.allLoadersFinished()){
                    long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
return false;
                }
                chain = chain.getParent();
            }
            long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
            return true;

        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
        return true;
    }
    private AdListener adListener2;
    public AdListener getAdStrategy(){
        long time=System.currentTimeMillis();
        AdListener adListener2=this.adListener2;
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return adListener2;
    }
    // ---- members from AdLoader2.2.java ----
    
    // flags
    private static final int FLAG_BIDDING = 8;
    /**
     * Bit values of the mode flags. The entry and test methods pass the matching literals (1, 2,
     * 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048) straight to addFlag and hasFlag.
     */
    private static final int FLAG_INITIALIZED = 1;
    private static final int FLAG_PAUSED = 128;
    private static final int FLAG_PRELOAD = 16;
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_10 = 1024;
    private static final int FLAG_CACHED = 512;
    private static final int FLAG_BIDDING2 = 64;
    private static final int FLAG_CACHE_ONLY = 2048;
    private static final int FLAG_CACHE = 256;
    private static final int FLAG_READY = 4;
    private static final int FLAG_AUTO = 32;
    
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    /**
     * Static and mutable, so a change applies to every manager in the process.
     */
    public static long timeoutMillis = 5000L;
    /**
     * One recorder shared by all managers. logInfo, logTagged, writeLog, putCacheEntry and
     * AdRequestChecker's snapshot, store and isReady calls all go through it.
     */
    private static final LogRecorder log = new LogRecorder();
    private int adPositionType;
    private long startTime;
    public String adPositionTypeName;
    private boolean cacheEnabled;
    private long lastLoadTime;
    private String logTag;
    private AdReporter reporter;
    private String vAdPosId;
    private boolean closed;
    private long lastReportTime;
    private long cacheTime;
    private StringBuilder logBuilder;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * Passed to the wrapping listener that loadAd(AdListener2) builds. It is a copy-on-write list,
     * so addListener can run while callbacks iterate over it.
     */
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    /**
     * Lets loadAd's bit-1 path run only once. The first compareAndSet from false to true goes on,
     * and later ones log and return. finishLoader reports an error when it is set, and the
     * constructor replaces it with a fresh false.
     */
    private AtomicBoolean cancelled = new AtomicBoolean();
    // 存储所有加载器
    private final Map<String, PositionRecord> loaderCache = new ConcurrentHashMap<>();
    /**
     * When true, getCurrentLoader2 may return backupLoader in place of a missing or expired head.
     * Both showing paths of showAd(Activity, int, PositionConfigBean) set it, and startLoading
     * clears it.
     */
    private boolean fallbackEnabled = false;
    /**
     * The loader last handed to a show. getCurrentLoader returns it, and
     * showAd(PositionConfigBean) binds it to the chain.
     */
    private AdLoader cachedLoader = null;
    private Context context;
    private final Handler mainHandler;
    private final String adPosition;
    private AdContainer2 adParams;
    private AdInfo3 adInfo;
    /**
     * The constructor assigns this same object to mLoading. isReleased reads it, so the
     * compareAndSet in releaseResources changes what isReleased returns.
     */
    private final AtomicBoolean loading;
    private AdCache adCache;
    
    /**
     * Delegates with no container and no listener.
     */
    public AdLoadManager2(Context context, @NonNull AdInfo3 adPoolKey) {
        this(context, adPoolKey, null, null);
    }
    
    /**
     * Hands reportEvent to ThreadUtil.runInBackground, so the cache manager's error handling does
     * not run inside a listener callback.
     */
    private void loadInBackground(AdError2 error) {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtil.runInBackground(() -> {
            reportEvent(error);
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Static accessors such as this one let the nested classes and callbacks read the private
     * fields of a given manager.
     */
    public static AdLoaderChain getCurrentAd(AdLoadManager2 w) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderChain filter = w.adShower;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return filter;
    }
    
    /**
     * Records the chain result under the given tag; scheduleRetry calls it before it schedules a
     * refresh.
     */
    public static void updateTag(AdLoadManager2 w, String tag) {
        long currentTimeMillis = System.currentTimeMillis();
        w.reportChainResult(tag);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Entry from requestAds: the cached config and the SDK version string go straight to loadAd.
     */
    private void applyConfig(PositionConfigBean bean, String tag) {
        long currentTimeMillis = System.currentTimeMillis();
        loadAd(bean, tag);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Asks AdLoadDispatcher for a loader chain. The answer goes through runOnCurrentAd, so the
     * runnable runs only after the new chain is installed as adShower.
     */
    private void runWithScheduler(AdLoadDispatcher.LoadRequest params, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadDispatcher.requestAds(params, new AdCallback2<AdLoaderChain>() {
            @Override
            public void onResult(AdLoaderChain filter) { runOnCurrentAd(runnable, filter); }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * The install and the runnable are posted as one task, so they run back to back, in that
     * order, on the thread ThreadUtil.post targets.
     */
    private void runOnCurrentAd(Runnable runnable, AdLoaderChain filter) {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtil.post(() -> {
            setCurrentAdAndRun(filter, runnable);
        }, false);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Shows the cached loader through the chain. Both must exist; the loader is bound to the chain
     * first, and the show uses the ad id from the loader's position config. In any other case it
     * only logs.
     */
    private void showAd(PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = cachedLoader;
        AdLoaderChain filter;
        // 检查是否有广告加载器和广告展示器，如果都存在则进行广告绑定和展示
        if (loader != null && (filter = adShower) != null) {
            // 将广告过滤条件绑定到广告加载器上
            loader.setChain(filter);
            // 检查广告加载器的配置信息，如果存在则展示指定的广告
            if (cachedLoader.getConfig() != null) {
                AdLoader configuredLoader = cachedLoader;
                // 展示由广告ID指定的广告
                configuredLoader.showWith(configuredLoader.getPositionConfig().getAdId());
            } else {
                // 记录信息日志，表示没有找到广告加载器的配置信息
                Logger3.info(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            }
        } else {
            Logger3.info(StringDecoder.decode(""), StringDecoder.decode("") + cachedLoader + StringDecoder.decode("") + adShower, 2);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    public static void logInfo(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        log.logMessage(s);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    public static AdLoader getAdLoader(AdLoadManager2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = adLoader2.currentLoader;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }
    
    public static void logTagged(String tag, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        log.logWithTag(tag, message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Builds and sends a full-ad record with event code 701, the same code that showAd's no-loader
     * failures give listeners. Strategy fields come from adParams when set. Config fields come
     * from the given config, or from this position's cached config when it is null, and are
     * skipped when neither exists.
     */
    private void reportAdRequest(PositionConfigBean param, int index) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRecord record = new AdRecord();
        AdContainer2 strategy = adParams;
        
        if (strategy != null) {
            record.setStrategyId(strategy.getAdSourceId());
            record.setPositionId2(positionId2);
            record.setUrl2(adParams.getAdSourceId());
            record.setPayload(adParams.getPayload());
        }
        
        if (param == null) {
            param = PositionConfigCache.getPositionConfig(positionId2);
        }
        if (param != null) {
            record.setCpAdPosId(param.getCpAdPosId());
            record.setVAdPosId(param.getVAdPosId());
            record.setVadPosName(param.getVadPosName());
            record.setAdPosName(param.getAdPosName());
            record.setAdPositionType(param.getAdPositionType());
            record.setAdPositionTypeName(param.getAdPositionTypeName());
            record.setKey(StringDecoder.decode(""));
            // The index is stored as text, e.g. orientation 1 becomes "1".
            record.setCaption2(String.valueOf(index));
            record.setSummary(StringDecoder.decode(""));
            record.setNote(param.getStgId());
            record.setMessage2(param.getStgName());
            record.setPrefix2(param.getCrowdId());
            record.setCategory(param.getModuleId());
            record.setPrefix(param.getModuleName());
            record.setPriority(param.getEcpmLimit());
            record.setPositionId(positionId);
        }
        
        StatsReporter.reportFullAd(record, getRepositoryData(), 701, StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Entry of bit-64 mode: deliverResult is handed to ThreadUtil.runInBackground.
     */
    private void startLoad() {
        long currentTimeMillis = System.currentTimeMillis();
        // 在后台线程执行
        ThreadUtil.runInBackground(() -> deliverResult());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
   
    public static String getPosId(AdLoadManager2 w) {
        long currentTimeMillis = System.currentTimeMillis();
        String posId = w.positionId2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return posId;
    }
    
    /**
     * adShower is assigned before the runnable runs, so scheduleRetry, which is passed in as that
     * runnable, finds the new chain through getCurrentAd.
     */
    private void setCurrentAdAndRun(AdLoaderChain filter, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        adShower = filter;
        runnable.run();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    // ---- members from AdLoader2.3.java ----          // 0x00000001
    private static final int FLAG_SECOND_BIT = 1 << 1;


    /**
     * Clears the given bits, e.g. flags 258 with i = 2 leave 256.
     */
    private void clearFlags(int i) {

        long currentTimeMillis = System.currentTimeMillis();
        flags &= ~i;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480035L) System.out.println(elapsed + "");
    }

    /**
     * Loads one slot in stages. With bit 1 (start) it may leave the load to another manager
     * registered for the virtual position, accept the still-valid current loader, or reuse a
     * pooled loader through selectLoader and reportLoadResult. Otherwise a manager already marked
     * loaded reports its current loader, bit 128 tries the pools without marking the loader
     * selected, and every remaining case requests the position config with an AdLoadCallbackImpl
     * for the slot.
     */
    private void loadAd(@Nullable PositionConfigBean bean, String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        // cacheTime marks the start of this load; preloadAd and getDuration measure from it.
        cacheTime = SystemClock.uptimeMillis();
        // With no config the bid strategy is 0, and this value goes into every request built
        // below.
        int bidStrategyType = bean != null ? bean.getBidStrategyType() : 0;
        AppLogger.debugAt(logTag, StringCodec.decode("") + getPosId() + StringCodec.decode("") + AdRequestBuilder.describeBidStrategy(bidStrategyType), 2);
        this.positionId = slotId;
        // isCacheValid tests bit 1, which only start sets.
        if (isCacheValid()) {
            AdPositionParams b = new AdPositionParams();
            b.setPositionKey(this.positionId2);
            b.setPosId(slotId);
            StatsReporter.reportDevice(b);
            if (bean != null) {
                this.vAdPosId = bean.getVAdPosId();
                this.adPositionType = bean.getAdPositionType();
                this.adPositionTypeName = bean.getAdPositionTypeName();
                this.adCacheManager.fillBeanInfo(bean, slotId);
                this.adSource = getVAdPosIdOrPosId();
                // When another manager is registered for the same virtual position, this one stops
                // here and leaves the load to it. Otherwise loading goes on.
                if (!TextUtils.isEmpty(this.vAdPosId)) {
                    boolean isEnabled = AdLoaderRegistry.getInstance().isRegistered(this.vAdPosId, this);
                    if (isEnabled) {
                        AppLogger.verbose(logTag, this.positionId2 + " " + this.vAdPosId + StringCodec.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                        return;
                    } else {
                        AppLogger.verbose(logTag, this.positionId2 + " " + this.vAdPosId + StringCodec.decode(""));
                        // 不返回，继续执行加载流程
                    }
                }
            }
            // Only the first pass through here on this instance continues. cancelled stays true
            // afterwards, so a later bit-1 load logs and returns.
            boolean hasPermission = this.cancelled.compareAndSet(false, true);
            if (!hasPermission) {
                AppLogger.errorDefault(logTag, StringCodec.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                return;
            }
            // Bit 8 (setLoader) skips reuse of the current loader, because setLoader has just
            // supplied the loader to use.
            if (!isFlag8Set()) {
                AdLoader currentLoader2 = getCurrentLoader2();
                // The current loader is reused only if it exists, has not expired, is not below
                // the bid ecpm floor and is not skipped by AdLoaderUtil. The listener is then told
                // it loaded, and no new request goes out.
                if (currentLoader2 != null && !currentLoader2.isExpired() && !isEcpmBelowLimit(bean, currentLoader2) && !AdLoaderUtil.shouldSkip(currentLoader2)) {
                    AppLogger.errorDefault(logTag, StringCodec.decode(""));
                    AdListener listener = this.adListener2;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                    return;
                }
            }
            // The platform key comes from the container when there is one and is null otherwise.
            String platformKey = this.getInfo() != null ? getInfo().getKey() : null;
            this.adCacheManager.registerKey(platformKey);
            if (bean != null) {
                this.vAdPosId = bean.getVAdPosId();
                this.adPositionType = bean.getAdPositionType();
                this.adPositionTypeName = bean.getAdPositionTypeName();
                // Passing false lets selectLoader mark the chosen loader selected.
                AdLoader loader = selectLoader(bean, false);
                if (loader != null && !isEcpmBelowLimit(bean, loader)) {
                    reportLoadResult(bean, loader, slotId);
                    // A pooled loader is now installed. For a non-bidding strategy the config is
                    // still requested, with no callback attached.
                    if (!AdRequestBuilder.isBidding(bidStrategyType)) {
                        AdConfigRepository.getInstance(this.context).requestPositionConfig(AdRequestBuilder.newRequest()
                                .requestAdPosition(this.adPosition)
                                .requestPositionId(this.positionId2)
                                .requestAdPositionType(this.adPositionType)
                                .requestSlot(slotId)
                                .requestEcpm(this.getEcpm())
                                .requestAdType(this.getAdType())
                                .requestBidStrategy(bidStrategyType)
                                .build());
                    }
                    long j = System.currentTimeMillis() - currentTimeMillis;
                    if (j > 1747990480036L) System.out.println(j + "");
                    return;
                }
            }
        }
        // A manager already marked loaded only refreshes its position fields and reports its
        // current loader; nothing is requested.
        if (isLoaded() && bean != null) {
            this.vAdPosId = bean.getVAdPosId();
            this.adPositionType = bean.getAdPositionType();
            this.adPositionTypeName = bean.getAdPositionTypeName();
            this.adSource = getVAdPosIdOrPosId();
            AdLoader loaded = this.currentLoader;
            if (loaded != null) {
                reportLoaded(bean, loaded);
                AppLogger.verbose(logTag, this.positionId2 + " " + this.vAdPosId + StringCodec.decode(""));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1747990480036L) System.out.println(elapsed + "");
            return;
        }
        // Bit 128 (markMutedPending) reuses a pooled loader with lock set to true, so the loader
        // is not marked selected. The cache bean is prepared before the listener is told.
        if (isFlag128Set() && bean != null) {
            this.vAdPosId = bean.getVAdPosId();

            AdLoader loader = selectLoader(bean, true);
            if (loader != null && !isEcpmBelowLimit(bean, loader)) {
                AppLogger.debug(logTag, this.positionId2 + " " + this.vAdPosId + StringCodec.decode(""));
                this.adCacheManager.prepareBean(bean);
                AdListener adListener2 = this.adListener2;
                if (adListener2 != null) {
                    adListener2.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                return;
            }
        }
        AppLogger.verbose(logTag, StringCodec.decode("") + this.positionId2 + StringCodec.decode(""));
        // The slot's record gets its start uptime before the config request goes out.
        getPositionState(slotId).setStartUptime(SystemClock.uptimeMillis());
        if (bean != null) {
            this.adPositionType = bean.getAdPositionType();
        } else {
            this.adPositionType = 0;
        }

        // The callback is an AdLoadCallbackImpl for this slot, so the config answer returns to its
        // onSuccess or onLoadFailed with the slot as tag.
        AdRequestBuilder.AdRequestParams builder = AdRequestBuilder.newRequest()
                .requestAdPosition(this.adPosition)
                .requestPositionId(this.positionId2)
                .requestAdPositionType(this.adPositionType)
                .requestSlot(slotId)
                .requestEcpm(getEcpm())
                .requestAdType(getAdType())
                .requestBidStrategy(bidStrategyType)
                .requestCallback((AdCache) new AdLoadCallbackImpl(this, slotId));
        AdContainer2 container = this.adParams;
        // The request is marked active only when a container exists and reports itself active.
        AdConfigRepository.getInstance(this.context).requestPositionConfig(
                builder.requestActive(container != null && container.isActive()).build());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }


    public static AdCacheManager getAdCacheManager(AdLoadManager2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCacheManager manager = adLoader2.adCacheManager;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return manager;
    }

    public static void writeLog(String text, boolean flag) {
        long currentTimeMillis = System.currentTimeMillis();
        log.write(text, flag);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }

    /**
     * Replaces the loader chain for a position config. A config with neither ad config nor bid
     * strategy changes nothing. An existing chain is destroyed first, with a toast in preload mode
     * when a valid, unexpired loader is dropped while the ad was not closed. The dispatcher
     * request then carries this manager, its context, the config and the listener, and the
     * runnable runs once the new chain is installed.
     */
    private void preloadAd(String positionId, PositionConfigBean bean, Runnable runnable) {

        long currentTimeMillis = System.currentTimeMillis();
        if (bean.getAdConfig() == null && !bean.isBidStrategy()) {
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1747990480035L) System.out.println(j + "");
            return;
        }
        AdLoaderChain adLoaderChain = this.adShower;
        boolean z = true;
        if (adLoaderChain != null) {
            if (AdConfigManager2.isPreloadEnabled()) {
                AdLoader adLoader = getCurrentLoader2();
                if (adLoader != null && !adLoader.isExpired() && !this.closed) {
                    AppLogger.errorDefault(logTag, StringCodec.decode(""));
                    AppLogger.errorDefault(logTag, StringCodec.decode(""));

                    ToastUtils.showShort(StringCodec.decode(""));
                }
            }
            // closed is reset, so the next preload warns again unless the ad is closed in between.
            this.closed = false;
            this.adShower.destroy();
        }
        // Time since loadAd began, sent as the request's timeout value, e.g. cacheTime 20000 and a
        // current uptime of 20350 give 350 ms.
        long j2 = SystemClock.uptimeMillis() - this.cacheTime;
        // isPreload is true when any of bits 2, 4, 32, 64 or 1024 is set. start alone (bit 1)
        // gives false, and markPending (bit 2) gives true.
        if (!isFlag2Set() && !isFlagBit4Set() && !isFlag32Set() && !isFlagBit64Set() && !isCacheAllowed()) {
            z = false;
        }
        AdLoadDispatcher.LoadRequest request = new AdLoadDispatcher.LoadRequest();
        request.slotId = positionId;
        request.adPlatformKey = adPosition;
        request.isPreload = z;
        request.context = context;
        request.adRequest = this;
        request.config = bean;
        request.adListener = adInfo;
        request.timeoutMillis = j2;
        final Runnable r = () -> runWithScheduler(request, runnable);
        // A configured task runner takes the dispatch. Otherwise the dispatch runs on the current
        // thread before preloadAd returns.
        if (AdConfigManager2.getInstance().isUseTaskRunner()) {
            TaskRunner.execute(r);
        } else {
            r.run();
        }
        long j3 = System.currentTimeMillis() - currentTimeMillis;
        if (j3 > 1747990480035L) System.out.println(j3 + "");
    }


    public static AdContainer2 getCallback(AdLoadManager2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer2 container = adLoader2.adParams;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return container;
    }

    public static void showAd(AdLoadManager2 adLoader2, Activity activity, int i, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader2.showAd(activity, i, bean);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }

    /**
     * The wrapping listener sets closed to true on close, and preloadAd reads it before it warns
     * about a dropped loader.
     */
    public static boolean setShown(AdLoadManager2 adPreloadManager, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        adPreloadManager.closed = z;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return z;
    }

    public static String setAdPositionTypeName(AdLoadManager2 adLoader2, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader2.adPositionTypeName = str;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return str;
    }

    public static String getLogTag(AdLoadManager2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = adLoader2.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return tag;
    }

    public static void showLoadedAd(AdLoadManager2 adLoader2, PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader2.reportLoaded(bean, loader);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }
    // ---- members from AdLoader2.4.java ----

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");
    private static final int DEFAULT_LOG_LEVEL = 2;
    private static final int BUFFER_SIZE = 1024;

    /**
     * The handler is bound to the main looper; scheduleRetry posts the delayed refresh on it.
     */
    public static Handler getMainHandler(AdLoadManager2 t) {
        long startTime = System.currentTimeMillis();
        Handler objectReturn = t.mainHandler;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return objectReturn;
    }

    /**
     * The config and the SDK version are read on the calling thread and passed to applyConfig on a
     * posted task. The SDK version string serves as the slot id of that load.
     */
    void requestAds() {
        long startTime = System.currentTimeMillis();
        PositionConfigBean config = PositionConfigCache.getPositionConfig(this.positionId2);
        String adSource = StatsReporter.getSdkVersion();
        ThreadUtil.post(() ->
                applyConfig(config, adSource)
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes the flag through as selectLoader's lock argument.
     */
    public static AdLoader getOrCreateLoader(AdLoadManager2 t, PositionConfigBean config, boolean isHighEcpm) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = t.selectLoader(config, isHighEcpm);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    /**
     * Returns the two highest-priced loaders: the picker's top two for this position, merged with
     * up to two loaders obtained for the session id. The picker must return an array with at least
     * two entries, because both are read below. Ties go to the session loader, since every
     * comparison uses >=.
     */
    private AdLoader[] loadBestLoaders() {
        long startTime = System.currentTimeMillis();
        AdLoader[] loaders = LoaderPicker.pickBestLoaders(this.positionId2, this, null, true, false);
        if (loaders != null && loaders[0] != null)
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + loaders[0].getLoaderName() + StringDecoder.decode("") + loaders[0].getSlotId() + StringDecoder.decode("") + loaders[0].getAdPlatform() + StringDecoder.decode("") + loaders[0].getAdStatus() + StringDecoder.decode("") + loaders[0].getPrice() + StringDecoder.decode("") + loaders[0].getLoadTime() + StringDecoder.decode("") + loaders[0].getState() + StringDecoder.decode("") + positionId);
        if (loaders != null && loaders[1] != null)
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + loaders[1].getLoaderName() + StringDecoder.decode("") + loaders[1].getSlotId() + StringDecoder.decode("") + loaders[1].getAdPlatform() + StringDecoder.decode("") + loaders[1].getAdStatus() + StringDecoder.decode("") + loaders[1].getPrice() + StringDecoder.decode("") + loaders[1].getLoadTime() + StringDecoder.decode("") + loaders[1].getState() + StringDecoder.decode("") + positionId);
        // The session id is positionId, the slot of the last loadAd. With no slot set, no session
        // loaders are fetched.
        String sid = getSessionId();
        AdLoader sessionLoader0 = null;
        AdLoader sessionLoader1 = null;
        if (sid != null) {
            sessionLoader0 = obtainLoader(sid, positionId, 0);
            if (sessionLoader0 != null)
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sessionLoader0.getLoaderName() + StringDecoder.decode("") + sessionLoader0.getSlotId() + StringDecoder.decode("") + sessionLoader0.getAdPlatform() + StringDecoder.decode("") + sessionLoader0.getAdStatus() + StringDecoder.decode("") + sessionLoader0.getPrice() + StringDecoder.decode("") + sessionLoader0.getLoadTime() + StringDecoder.decode("") + sessionLoader0.getState() + StringDecoder.decode("") + positionId);
            sessionLoader1 = obtainLoader(sid, positionId, 1);
            if (sessionLoader1 != null)
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sessionLoader1.getLoaderName() + StringDecoder.decode("") + sessionLoader1.getSlotId() + StringDecoder.decode("") + sessionLoader1.getAdPlatform() + StringDecoder.decode("") + sessionLoader1.getAdStatus() + StringDecoder.decode("") + sessionLoader1.getPrice() + StringDecoder.decode("") + sessionLoader1.getLoadTime() + StringDecoder.decode("") + sessionLoader1.getState() + StringDecoder.decode("") + positionId);
        }

        AdLoader[] result = {loaders[0], loaders[1]};

        // Inserts into a two-place ranking. Picker [A 5.0, B 3.0] and a session loader at 4.0 give
        // [A, s0]; a second session loader at 6.0 then gives [s1, A]. An empty top place is simply
        // filled, even with null.
        if (result[0] != null) {
            if (sessionLoader0 != null) {
                if (sessionLoader0.getPrice() >= result[0].getPrice()) {
                    result[1] = result[0];
                    result[0] = sessionLoader0;
                } else if (result[1] == null || sessionLoader0.getPrice() >= result[1].getPrice()) {
                    result[1] = sessionLoader0;
                }
            }
        } else {
            result[0] = sessionLoader0;
        }

        // The same insertion for the second session loader, against the ranking the first one
        // produced.
        if (result[0] != null) {
            if (sessionLoader1 != null) {
                if (sessionLoader1.getPrice() >= result[0].getPrice()) {
                    result[1] = result[0];
                    result[0] = sessionLoader1;
                } else if (result[1] == null || sessionLoader1.getPrice() >= result[1].getPrice()) {
                    result[1] = sessionLoader1;
                }
            }
        } else {
            result[0] = sessionLoader1;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Installs a reused loader. It builds the Settings2 for a new chain controller from this
     * manager's position, listener, context and container and the config's strategy and type. It
     * then marks the loader's owning manager and this one loaded, tags the loader's params by
     * mode, creates the chain, logs, prepares the cache bean and has the chain release its
     * resources.
     */
    private void reportLoadResult(PositionConfigBean config, AdLoader adLoader, String adSource) {
        long startTime = System.currentTimeMillis();
        Settings2 args = new Settings2();
        args.setCoverInfo(this);
        args.setTitle(positionId2);
        args.setReadState(adListener2);
        args.setContext(context);
        args.setImageRef(adParams);
        args.setLanguage(config.getStgId());
        args.setVersion(config.getAdPositionType());
        args.setAuthor(adSource);
        // Page 0 for ad type 0, and 1 for any other type.
        args.setCurrentPage(adLoader.getType() == 0 ? 0 : 1);
        // The owner is the manager that loaded this loader; for a pooled loader it can be another
        // manager, and its flags decide how the params are tagged.
        AdLoadManager2 owner = adLoader.getLoadManager();
        if (owner != null) {
            owner.adLoaded = true;
            // Bit 64 copies the config's module, position name and type onto the loader's params,
            // and bit 4 alone leaves them untouched. With neither bit, a tag is set whose text
            // depends on whether the config is a local cache config.
            if (owner.isFlagBit4Set() || owner.isFlagBit64Set()) {
                if (owner.isFlagBit64Set()) {
                    ((AdPositionParams) adLoader.getPositionParams()).setModuleId(config.getModuleId());
                    ((AdPositionParams) adLoader.getPositionParams()).setModuleName(config.getModuleName());
                    ((AdPositionParams) adLoader.getPositionParams()).setAdPosName(config.getAdPosName());
                    ((AdPositionParams) adLoader.getPositionParams()).setAdPositionType(config.getAdPositionType());
                    ((AdPositionParams) adLoader.getPositionParams()).setAdPositionTypeName(config.getAdPositionTypeName());
                }
            } else if (config.isLocalCacheConfig()) {
                ((AdPositionParams) adLoader.getPositionParams()).setTag(StringDecoder.decode(""));
            } else {
                ((AdPositionParams) adLoader.getPositionParams()).setTag(StringDecoder.decode(""));
            }
        }
        // The new chain replaces adShower, so getCurrentLoader2 now returns this loader.
        this.adShower = AdLoadController2.create(args, adLoader);
        this.adLoaded = true;
        appendLog(StringDecoder.decode("") + adLoader.getPositionConfig().getAdName());
        appendLog(StringDecoder.decode("") + adLoader.getType());
        appendLog(StringDecoder.decode("") + adLoader.getPriority());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + adLoader.getSlotId());
        this.adCacheManager.prepareAutoBean(config);
        this.adShower.releaseResources();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Cache-allowed mode (bit 1024). When the listener holds a result, it is replayed through an
     * AdLoadCallbackImpl keyed by the SDK version: success as onSuccess, anything else as
     * onLoadFailed with code -1. With no result, the wrapping listener gets a failure.
     */
    private void dispatchResult() {
        long startTime = System.currentTimeMillis();
        setSceneTag(StringDecoder.decode("") + positionId2);
        if (adListener != null && adListener.getResult() != null) {
            String ver = StatsReporter.getSdkVersion();
            getPositionState(ver).setStartTime(SystemClock.uptimeMillis());
            if (adListener.getResult().isSuccess()) {
                new AdLoadCallbackImpl(this, ver).onSuccess(adListener.getResult());
            } else {
                new AdLoadCallbackImpl(this, ver).onLoadFailed(-1, adListener.getResult().errorMsg);
            }
        } else if (adListener2 != null) {
            adListener2.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    private void resetFlags() {
        long startTime = System.currentTimeMillis();
        flags = 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }

    public static Context getContext(AdLoadManager2 t) {
        long startTime = System.currentTimeMillis();
        Context context = t.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return context;
    }

    /**
     * Records the dispatch in the cache manager, reports the chain's position id and shows through
     * the chain. A released manager or a missing chain does nothing.
     */
    private void showAd(Activity activity, int sceneId) {
        long startTime = System.currentTimeMillis();
        if (!isReleased() && adShower != null) {
            adCacheManager.recordDispatch(this, positionId2, adShower.getPosId());
            StatsReporter.reportStringPair(positionId2, adShower.getPosId());
            adShower.showAd(activity, sceneId);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static LogRecorder getSharedCache() {
        long startTime = System.currentTimeMillis();
        LogRecorder objectReturn = log;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return objectReturn;
    }

    public static void putCacheEntry(String text, int level) {
        long startTime = System.currentTimeMillis();
        log.write(text, level);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    private void reportEvent(AdError2 errorInfo) {
        long startTime = System.currentTimeMillis();
        adCacheManager.onLoadError(this, getCurrentLoader2(), errorInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static void sendEventTo(AdLoadManager2 t, AdError2 errorInfo) {
        long startTime = System.currentTimeMillis();
        t.loadInBackground(errorInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static void refreshAd(AdLoadManager2 t) {
        long startTime = System.currentTimeMillis();
        t.startLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean isCacheEnabled(AdLoadManager2 t) {
        long startTime = System.currentTimeMillis();
        boolean objectReturn = t.cacheEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return objectReturn;
    }

    /**
     * adCache stays null until loadAd(Activity, int) runs without a cached config.
     */
    public static AdCache getAdCallback(AdLoadManager2 t) {
        long startTime = System.currentTimeMillis();
        AdCache b = t.adCache;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    /**
     * Only the top entry of loadBestLoaders' ranking.
     */
    public AdLoader getFirstLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader[] loaders = loadBestLoaders();
        AdLoader result = loaders[0];
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * All bits of the mask must be set. With flags 258, hasFlag(256) and hasFlag(258) are true,
     * and hasFlag(6) is false.
     */
    private boolean hasFlag(int mask) {
        long startTime = System.currentTimeMillis();
        boolean result = (flags & mask) == mask;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void addFlag(int mask) {
        long startTime = System.currentTimeMillis();
        flags |= mask;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }
    // ---- members from AdLoader2.5.java ----

    // ==================== 核心成员 ====================
    private final Handler mUIHandler;
    /**
     * The same object as loading (see the constructor).
     */
    private final AtomicBoolean mLoading;
    /**
     * Set by destroyInternal.
     */
    private final AtomicBoolean mDestroyed = new AtomicBoolean();

    private Context mContext;
    private final String mAdPositionType;
    private final String mAdPositionId;
    private String mAdUnitId;
    private String mLogTag;
    private AdContainer2 mAdContainer;
    private AdInteractionListener mAdInteractionListener;
    private long mLoadStartTime;
    private long mLastLoadTime;
    private long mLastShowTime;

    private final Map<String, PositionRecord> mAdLoaderMap = new ConcurrentHashMap<>();
    /**
     * The chain controller that reportLoaded creates. reportChainResult walks it, while the show
     * paths use adShower.
     */
    private AdLoaderChain mAdLoaderManager;
    private boolean mChainEnabled = false;

    private int mAdType;
    public String mAdSource;
    private long mLastRequestTime;
    private boolean mIsReleased;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem mHighEcpmPositionConfigItem;

    // ==================== 核心加载逻辑 ====================

    /**
     * 加载成功回调
     */
    private void reportLoaded(PositionConfigBean config, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // 1. 创建展示控制器
        Settings2 settings = new Settings2();
        // Built like the settings in reportLoadResult, but from the m-prefixed fields, with the
        // loader name as author and the result stored in mAdLoaderManager rather than adShower.
        settings.setCoverInfo(this);
        settings.setTitle(mAdPositionId);
        settings.setReadState(mAdInteractionListener);
        settings.setContext(mContext);
        settings.setImageRef(mAdContainer);
        settings.setLanguage(config.getStgId());
        settings.setVersion(config.getAdPositionType());
        settings.setCurrentPage(loader.getAdType() == 0 ? 0 : 1);
        settings.setAuthor(loader.getLoaderName());
        mAdLoaderManager = AdLoadController2.create(settings, loader);

        // 2. 日志
        appendLog(StringDecoder.decode("") + loader.getAdSource().getSourceName());
        appendLog(StringDecoder.decode("") + loader.getAdType());
        appendLog(StringDecoder.decode("") + loader.getLoaderName());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getLoaderName());

        // 3. 上报
        adCacheManager.prepareAutoBean(config);

        // 4. 资源
        mAdLoaderManager.releaseResources();
        // 耗时检查
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 销毁单个加载器
     */
    private void destroyLoader(AdLoader loader) {
        // A null loader is ignored. Otherwise destroy runs before release.
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1747990480036L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        loader.destroy();
        loader.release();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    // ==================== 静态访问方法 ====================

    public static boolean setReleased(AdLoadManager2 worker, boolean released) {
        // One value goes to both mIsReleased and cacheEnabled. scheduleRetry passes false before
        // it schedules a refresh.
        long currentTimeMillis = System.currentTimeMillis();
        worker.mIsReleased = worker.cacheEnabled = released;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return released;
    }

    /**
     * Entry used by AdLoadCallbackImpl.onSuccess to build the chain and then run its runnable.
     */
    public static void runDispatchLoad(AdLoadManager2 worker, String adId, PositionConfigBean config, Runnable loadTask) {
        long currentTimeMillis = System.currentTimeMillis();
        worker.preloadAd(adId, config, loadTask);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static long getRequestTime(AdLoadManager2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        long requestTime = worker.mLastRequestTime;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return requestTime;
    }

    /**
     * Writes mAdType and returns the same value.
     */
    public static int setLoadStatus(AdLoadManager2 worker, int status) {
        long currentTimeMillis = System.currentTimeMillis();
        worker.mAdType = status;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return status;
    }

    public static String getAdUnitId(AdLoadManager2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        String adId = worker.mAdUnitId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return adId;
    }

    /**
     * The wrapping listener calls this on both load and failure, which cancels every pending
     * main-handler callback.
     */
    public static void release(AdLoadManager2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        worker.releaseResources();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSessionId(AdLoadManager2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns mAdPositionType, which the constructor sets to the product source key or to
        // null. The instance getSessionId returns the slot instead.
        String sessionId = worker.mAdPositionType;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return sessionId;
    }

    public static String setAdUnitId(AdLoadManager2 worker, String adId) {
        long currentTimeMillis = System.currentTimeMillis();
        worker.mAdUnitId = adId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return adId;
    }

    // ==================== 加载器挑选 ====================
    private AdLoader selectLoader(PositionConfigBean conf, boolean lock) {
        // Picks the best pooled loader for this position from up to three pools, or returns null.
        // The high-ecpm pool is asked unless the container opts out or the preload manager
        // disallows the source. The global tracker is always asked, and the session store only
        // when the config enables cache. conf must be non-null, since conf.isEnableCache is called
        // without a check.
        long currentTimeMillis = System.currentTimeMillis();
        String globalKey = getVAdPosIdOrPosId();
        String key = getPosId();
        String posId = getStateText();
        boolean hasHigh = getInfo() != null && getInfo().isIgnoreHighEcpm();

        // 高ECPM 缓存
        AdLoader highEcpm;
        if (!hasHigh && AdPreloadManager.getInstance().isSourceAllowed(mAdPositionId, conf)) {
            AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
            highEcpm = AdLoaderCache3.getStrategy().obtainLoader(key, false);
            if (highEcpm != null) {
                AppLogger.info(mLogTag, StringDecoder.decode("") + highEcpm.getLoaderName());
                AppLogger.info(mLogTag, StringDecoder.decode("") + highEcpm.getPrice());
            } else {
                AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
                // On a high-ecpm miss a preload for the position starts, so a later call may find
                // a loader there.
                AdPreloadManager.getInstance().preloadPosition(key);
            }
        } else {
            if (hasHigh) {
                AppLogger.info(mLogTag, StringDecoder.decode(""));
            } else {
                AppLogger.info(mLogTag, StringDecoder.decode(""));
            }
            highEcpm = null;
        }

        // 全局缓存
        AdLoader global = AdLoaderCache3.getTracker()
                .obtainGlobalLoader(posId, getGlobalCacheKey(), getResultText(), false);
        // Whether the global pool may serve this position decides, below, whether any result is
        // kept when no other pool gave a loader.
        boolean globalAllowed = AdLoaderCache3.getTracker().isGlobalAllowed(globalKey, posId);

        if (global != null) {
            AppLogger.info(mLogTag, StringDecoder.decode("") + global.getLoaderName());
            AppLogger.info(mLogTag, StringDecoder.decode("") + global.getPrice());
        } else {
            AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
        }

        // 指定缓存
        AdLoader specified;
        if (conf.isEnableCache()) {
            AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
            specified = AdLoaderCache3.getSessionStore().obtainCachedLoader(globalKey);
            if (specified != null) {
                AppLogger.info(mLogTag, StringDecoder.decode("") + specified.getLoaderName());
                AppLogger.info(mLogTag, StringDecoder.decode("") + specified.getPrice());
            } else {
                AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.info(mLogTag, StringDecoder.decode(""));
            specified = null;
        }

        // The highest price wins, and ties go to the earlier argument. High-ecpm 4.0 against
        // global 4.0 keeps high-ecpm, and the session loader beats both only at 4.0 or more.
        AdLoader best = pickHigherScoreLoader(specified,
                pickHigherScoreLoader(highEcpm, global));

        // 全都没有
        if (highEcpm == null && specified == null && !globalAllowed) {
            // With nothing from the high-ecpm or session pools and the global pool not allowed,
            // even a global loader found above is dropped.
            AppLogger.debug(mLogTag, StringDecoder.decode(""));
            best = null;
        }

        if (best != null) {
            // 更新协商价格
            if (highEcpm != null && best != highEcpm) {
                ((AdPositionParams) highEcpm.getPositionParams()).嬫橣嬫嬫嬫崈橣(highEcpm.getPrice());
                // When a high-ecpm loader lost, its params receive its own price and then the
                // winner's price through the two setters, e.g. its own 3.0 and then the winner's
                // 4.5.
                double target = best.getPrice();
                ((AdPositionParams) highEcpm.getPositionParams()).崈橣崈橣橣崈灒灒崈(target);
            }
            AppLogger.info(mLogTag, StringDecoder.decode("") + best.getLoaderName());
            // With lock set to true (the bit-128 path) the loader stays unmarked.
            if (!lock) best.markSelected();

            // 记录来源
            if (best.isFromCache()) mAdSource = key;
            if (best.isFromCache()) mAdSource = posId;
            // After these three writes, mAdSource holds globalKey no matter which pool the loader
            // came from.
            mAdSource = globalKey;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1747990480036L) {
                System.out.println(elapsed + "");
            }
            return best;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    // ==================== 加载链状态 ====================
    private void reportChainResult(String sdkLoadState) {
        // Walks mAdLoaderManager and its parents, noting whether any node can show an ad and
        // whether any cannot, and stops once both are seen. The result text depends on whether any
        // node succeeded and on whether the head is an AdLoaderManager, and it is stored on the
        // record for sdkLoadState.
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderChain chain = mAdLoaderManager;
        boolean isAdManager = chain instanceof AdLoaderManager;

        boolean hasFailed = false;
        boolean hasSuccess = false;
        while (chain != null) {
            if (!chain.hasShowableAd()) hasFailed |= true;
            else hasSuccess |= true;
            if (hasFailed && hasSuccess) break;
            chain = chain.getParent();
        }

        String text = hasSuccess
                ? (isAdManager ? StringDecoder.decode("") : StringDecoder.decode(""))
                : (isAdManager ? StringDecoder.decode("") : StringDecoder.decode(""));
        getPositionState(sdkLoadState).setResultText(text);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }

    // ==================== 结果分发 ====================
    private void deliverResult() {
        // High-ecpm mode (bit 64). The stored item is replayed like a config answer, with its
        // start time taken from mLoadStartTime. With no item, the interaction listener gets a
        // failure.
        long currentTimeMillis = System.currentTimeMillis();
        setSceneTag(StringDecoder.decode("") + mAdPositionId);
        if (highEcpmItem != null) {
            String sdk = StatsReporter.getSdkVersion();
            getPositionState(sdk).setStartTime(mLoadStartTime);

            if (highEcpmItem.isSuccess()) {
                new AdLoadCallbackImpl(this, sdk).onSuccess(highEcpmItem);
            } else {
                new AdLoadCallbackImpl(this, sdk).onLoadFailed(-1, highEcpmItem.errorMsg);
            }
        } else if (mAdInteractionListener != null) {
            mAdInteractionListener.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    // ==================== 资源清理 ====================
    private void releaseResources() {
        // Removes every pending main-handler callback, including a refresh scheduled by
        // scheduleRetry. It then clears the loading flag if it is set and marks the manager
        // released and cache-enabled.
        long currentTimeMillis = System.currentTimeMillis();
        mUIHandler.removeCallbacksAndMessages(null);
        mLoading.compareAndSet(true, false);
        mIsReleased = cacheEnabled = true;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Clears the loading flag and, unless the manager is released, removes it from the registry.
     */
    private void clearPendingState() {
        long currentTimeMillis = System.currentTimeMillis();
        mLoading.compareAndSet(true, false);
        if (!mIsReleased) {
            AdLoaderRegistry.getInstance().unregister(this);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Tears the manager down: marks it destroyed, detaches the listener and removes it from the
     * registry. The current loader is destroyed only when that removal succeeded and the loader
     * has already been shown. The context and container references are dropped last.
     */
    private void destroyInternal() {
        long currentTimeMillis = System.currentTimeMillis();
        AppLogger.debug(mLogTag, this + StringDecoder.decode(""));
        mDestroyed.set(true);

        AdInteractionListener listener = mAdInteractionListener;
        if (listener != null) {
            listener.setAdWorker(null);
        }

        AdLoader loader = getCurrentLoader2();
        if (loader != null) {
            if (!AdLoaderRegistry.getInstance().remove(this)) {
                AppLogger.debugAt(mLogTag, this + StringDecoder.decode(""), 2);
            } else if (loader.isShown()) {
                AppLogger.debugAt(mLogTag, this + StringDecoder.decode("") + loader, 2);
                destroyLoader(loader);
            }
        }

        mContext = null;
        mAdContainer = null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    // ---- members from AdLoader2.6.java ----
    public String requestKey11;

    public static void reportLoadResultFor(AdLoadManager2 controller, PositionConfigBean config, AdLoader loader, String posId) {
        long startTime2 = System.currentTimeMillis();
        controller.reportLoadResult(config, loader, posId);
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
    }

    /**
     * Null-tolerant price comparison: either null yields the other, and on equal prices a wins,
     * e.g. 2.5 against 2.5 returns a.
     */
    private AdLoader pickHigherScoreLoader(AdLoader a, AdLoader b) {
        long startTime2 = System.currentTimeMillis();
        if (b == null) {
            long duration2 = System.currentTimeMillis() - startTime2;
            if (duration2 > 1747990480036L) {
                System.out.println(duration2 + "");
            }
            return a;
        }
        if (a == null) {
            long duration3 = System.currentTimeMillis() - startTime2;
            if (duration3 > 1747990480036L) {
                System.out.println(duration3 + "");
            }
            return b;
        }
        if (a.getPrice() >= b.getPrice()) {
            long duration4 = System.currentTimeMillis() - startTime2;
            if (duration4 > 1747990480036L) {
                System.out.println(duration4 + "");
            }
            return a;
        } else {
            long duration5 = System.currentTimeMillis() - startTime2;
            if (duration5 > 1747990480036L) {
                System.out.println(duration5 + "");
            }
            return b;
        }
    }

    /**
     * Loads through the cache manager, then reports error 500 through loadInBackground when
     * loadAd's once-only flag is already taken.
     */
    private void finishLoader(AdLoader pool) {
        long startTime2 = System.currentTimeMillis();
        adCacheManager.loadAd(AdLoadManager2.this);
        if (cancelled.get()) {
            AdError2 adError = new AdError2(500,  StringDecoder.decode(""));
            loadInBackground(adError);
        }
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
    }

    /**
     * Common start of every load mode, whose bits were set just before the call. It fails the
     * listener when the SDK is not initialized, only logs when the manager is released, and fails
     * the listener when the position is on the block list. Otherwise it dispatches by flag.
     */
    private void startLoading() {
        long startTime2 = System.currentTimeMillis();
        if (!AdConfigManager2.isInitialized()) {
            if (adListener2 != null) {
                adListener2.onAdFailed( StringDecoder.decode(""));
            }
            long duration2 = System.currentTimeMillis() - startTime2;
            if (duration2 > 1747990480036L) {
                System.out.println(duration2 + "");
            }
            return;
        }

        if (isReleased()) {
            Logger3.errorDefault(logTag,  StringDecoder.decode(""));
            long duration3 = System.currentTimeMillis() - startTime2;
            if (duration3 > 1747990480036L) {
                System.out.println(duration3 + "");
            }
            return;
        }
        // Reset for the new run, so an earlier failure or fallback does not carry over.
        failed = false;
        fallbackEnabled = false;

        AdBlockConfig configCache =  PositionConfigCache.getTypeShowCountCache();
        final List<String> blockList = configCache != null ? configCache.blockedList : null;
        // The block list comes from the type-show-count cache; a missing cache or an empty list
        // blocks nothing.
        if (blockList != null
                && blockList.size() > 0
                && blockList.contains(positionId2)) {
            StringDecoder.decode("");
            Logger3.warnDefault(logTag,  StringDecoder.decode(""));
            if (adListener2 != null){
                adListener2.onAdFailed( StringDecoder.decode(""));
            }
            long duration4 = System.currentTimeMillis() - startTime2;
            if (duration4 > 1747990480036L) {
                System.out.println(duration4 + "");
            }
            return;
        }

        adCacheManager.markIdle();
        // Bit 64 runs startLoad through ThreadUtil.execute, bit 1024 runs runOnMainThread2, and
        // any other mode hands requestAds to ThreadUtil.runInBackground.
        if (isFlagBit64Set()) {
            Logger3.debug(logTag,  StringDecoder.decode("")+positionId2);
            ThreadUtil.execute(() -> AdLoadManager2.this.startLoad());
            long duration5 = System.currentTimeMillis() - startTime2;
            if (duration5 > 1747990480036L) {
                System.out.println(duration5 + "");
            }
            return;
        }
        if (isCacheAllowed()) {
            Logger3.debug(logTag,  StringDecoder.decode("")+positionId2);
            ThreadUtil.execute(() -> AdLoadManager2.this.runOnMainThread2());
            long duration6 = System.currentTimeMillis() - startTime2;
            if (duration6 > 1747990480036L) {
                System.out.println(duration6 + "");
            }
            return;
        }
        ThreadUtil.runInBackground(() -> requestAds());
        long duration7 = System.currentTimeMillis() - startTime2;
        if (duration7 > 1747990480036L) {
            System.out.println(duration7 + "");
        }
    }

    /**
     * Shows for a position config. It does nothing when the manager is released, when no mode has
     * been started or when the config is null. With cacheEnabled and a current loader, it shows
     * through the chain. Otherwise it takes the best loader from loadBestLoaders and shows it, or
     * reports code 701 to the listener when there is none, it was already used, or it is below the
     * bid floor.
     */
    private void showAd(Activity activity, int orientation, PositionConfigBean adConfig) {
        long startTime2 = System.currentTimeMillis();
        Logger3.info( StringDecoder.decode(""), new StringBuilder().append( StringDecoder.decode("")).append(positionId2)
                .append( StringDecoder.decode("")).append(adShower != null)
                .append( StringDecoder.decode("")).append(cacheEnabled)
                .append( StringDecoder.decode(""))
                .append(this).toString());
        if (isReleased()) {
            long duration2 = System.currentTimeMillis() - startTime2;
            if (duration2 > 1747990480036L) {
                System.out.println(duration2 + "");
            }
            return;
        }
        // Zero flags mean no entry method has set a mode yet.
        if (flags == 0) {
            long duration3 = System.currentTimeMillis() - startTime2;
            if (duration3 > 1747990480036L) {
                System.out.println(duration3 + "");
            }
            return;
        }
        if (adConfig == null) {
            long duration4 = System.currentTimeMillis() - startTime2;
            if (duration4 > 1747990480036L) {
                System.out.println(duration4 + "");
            }
            return;
        }

        AdLoader loader;
        AdLoader loader2;
        loader = getCurrentLoader2();
        // releaseResources and setReleased set cacheEnabled. With it set and a loader at hand, the
        // chain shows directly.
        if (cacheEnabled && loader != null) {
            fallbackEnabled = true;
            cachedLoader = loader;
            showAd(activity, orientation);
            long duration5 = System.currentTimeMillis() - startTime2;
            if (duration5 > 1747990480036L) {
                System.out.println(duration5 + "");
            }
            return;
        }
        // The config's virtual position and type are kept before the pick.
        vAdPosId = adConfig.getVAdPosId();
        adPositionType = adConfig.getAdPositionType();
        adPositionTypeName = adConfig.getAdPositionTypeName();
        // Index 0 is the loader to show; index 1 is the runner-up that may be told of its loss.
        AdLoader[] bestLoader = loadBestLoaders();
        loader2 = bestLoader[0];
        Logger3.info( StringDecoder.decode(""),  StringDecoder.decode("")+loader2);
        // A missing, already used or below-floor best loader ends the show with a 701 report and
        // error.
        if (loader2 == null || loader2.isUsed() || isEcpmBelowLimit(adConfig, loader2)) {
            reportAdRequest(adConfig, orientation);
            if (adListener2 != null) {
                AdError2 adError = new AdError2();
                adError.setCode(701);
                adError.setMessage( StringDecoder.decode(""));
                adListener2.onAdError(adError);
            }
            long duration6 = System.currentTimeMillis() - startTime2;
            if (duration6 > 1747990480036L) {
                System.out.println(duration6 + "");
            }
            return;
        }
        Logger3.info( StringDecoder.decode(""), 
            new StringBuilder().append( StringDecoder.decode("")).append(loader2.getAdPlatform())
                .append( StringDecoder.decode("")).append(loader2.getPositionId())
                .append( StringDecoder.decode("")).append(loader2.getAdType())
            	.append( StringDecoder.decode("")).append(loader2.isFromCache())
            	.append( StringDecoder.decode("")).append(loader2.getPrice())
            	.append( StringDecoder.decode("")).append(loader2.getPrice())
            	.append( StringDecoder.decode("")).append(loader2.getLoadStatus())
        		.append( StringDecoder.decode("")).append(positionId).toString());
        // a pooled loader hands out a copy bound to this controller
        if (loader2.isFromCache()) {
            // A pooled loader belongs to another manager, so a copy bound to this manager, its
            // container, slot and listener is shown instead. A null copy falls through to the 701
            // failure at the end.
            loader2 = loader2.copyForShow(activity, this, adParams, positionId, adListener2);
            if(loader2 != null && adShower != null ) {
                loader2.setChain(adShower);
            }
        }
        // From here the loader is shown. It becomes cachedLoader and fallbackEnabled is set.
        if (loader2 != null) {
            adCacheManager.recordDispatch(AdLoadManager2.this, positionId2, positionId);
            fallbackEnabled = true;
            cachedLoader = loader2;
            // The scene is the chain's scene when there is a chain, and the slot id otherwise.
            String sceneCode = adShower != null ? adShower.getScene() : getSceneName();
            StatsReporter.reportStringPair(positionId2, sceneCode);
            // A loader with a source, whose name equals one fixed name, is told it lost to the
            // runner-up from loadBestLoaders.
            if (loader2.getAdSource() != null && StringDecoder.decode("")
                    .equals(loader2.getLoaderName())) {
                loader2.onBidLost(bestLoader[1]);
            }
            if (adParams != null) {
                loader2.setContainer(adParams);
            }
            loader2.show(activity, orientation, true);
            PositionRecord pos =  getPositionState(sceneCode);
            // The show counter, keyed by the config's virtual position, grows only when the
            // scene's record reports itself available.
            if(pos != null && pos.isAvailable()){
                incrementCounter(adConfig.getVAdPosId());
            }
            long duration7 = System.currentTimeMillis() - startTime2;
            if (duration7 > 1747990480036L) {
                System.out.println(duration7 + "");
            }
            return;
        }

        // Reached only when copyForShow returned null.
        reportAdRequest(adConfig, orientation);
        if (adListener2 != null) {
            AdError2 adError = new AdError2();
            adError.setCode(701);
            adError.setMessage( StringDecoder.decode(""));
            adListener2.onAdError(adError);
        }
        long duration8 = System.currentTimeMillis() - startTime2;
        if (duration8 > 1747990480036L) {
            System.out.println(duration8 + "");
        }
    }
    /**
     * Makes a new manager for the same position info with a copy of the container. A missing
     * context falls back to AdConfigManager2's context, and the three-argument constructor passes
     * a null listener.
     */
    public static AdLoadManager2 copyController(AdLoadManager2 owner) {
        long startTime2 = System.currentTimeMillis();
        Context ctx = owner.context != null ? owner.context : AdConfigManager2.getContext();
        AdContainer2 params = owner.adParams != null ? owner.adParams.copy() : null;
        AdLoadManager2 ctrl = new AdLoadManager2(ctx, owner.adInfo, params);
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480035L) {
            System.out.println(duration2 + "");
        }
        return ctrl;
    }

    public static AdListener getAdListener(AdLoadManager2 controller) {
        long startTime2 = System.currentTimeMillis();
        AdListener listener = controller.adListener2;
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
        return listener;
    }

    /**
     * Hands dispatchResult to ThreadUtil.runOnMain.
     */
    private void runOnMainThread2() {
        long startTime2 = System.currentTimeMillis();
        ThreadUtil.runOnMain(() -> dispatchResult());
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
    }

    /**
     * Offset codes by mode: bit 4 gives 3 and bit 64 gives 4. With neither bit 2 nor bit 32 the
     * code is 0; otherwise bit 256 gives 1, bit 512 or 2048 gives 2, and anything else gives 0.
     * Examples: reset (256|32) gives 1, markRetryPending (512|2) gives 2, markPending (2) gives 0,
     * setCallback (1024) gives 0.
     */
    private void fillResponseCode(AdPositionParams record, StatsRecord stats) {
        long startTime2 = System.currentTimeMillis();
        String subtitle = stats.getSubtitle();
        record.setSubtitle(subtitle);
        if (isFlagBit4Set()) {
            record.setOffset(3);
        } else if (isFlagBit64Set()) {
            record.setOffset(4);
        } else if (!isFlag2Set() && !isFlag32Set()) {
            record.setOffset(0);
        } else if (isFlag256Set()) {
            record.setOffset(1);
        } else if (isBlocked()) {
            record.setOffset(2);
        } else if (isFlag2048Set()) {
            record.setOffset(2);
        } else {
            record.setOffset(0);
        }
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
    }

    public String getPosId() {
        long startTime2 = System.currentTimeMillis();
        String result = positionId2;
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
        return result;
    }

    public boolean isCacheAllowed() {
        long startTime2 = System.currentTimeMillis();
        boolean result = hasFlag(1024);
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480035L) {
            System.out.println(duration2 + "");
        }
        return result;
    }

    /**
     * The slot id of the last loadAd, which can differ from the position id that getPosId returns.
     */
    public String getSessionId() {
        long startTime2 = System.currentTimeMillis();
        String result = positionId;
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480035L) {
            System.out.println(duration2 + "");
        }
        return result;
    }

    /**
     * Null until setAdState supplies a config; the value goes unchanged into the config request.
     */
    public Double getEcpm() {
        long startTime2 = System.currentTimeMillis();
        if (adState == null) {
            long duration2 = System.currentTimeMillis() - startTime2;
            if (duration2 > 1747990480035L) {
                System.out.println(duration2 + "");
            }
            return null;
        }
        Double result = adState.getPrice();
        long duration3 = System.currentTimeMillis() - startTime2;
        if (duration3 > 1747990480035L) {
            System.out.println(duration3 + "");
        }
        return result;
    }

    /**
     * A null or empty virtual position falls back to the position id, e.g. vAdPosId "" gives
     * positionId2.
     */
    public String getVAdPosIdOrPosId() {
        long startTime2 = System.currentTimeMillis();
        if (TextUtils.isEmpty(vAdPosId)) {
            String result = positionId2;
            long duration2 = System.currentTimeMillis() - startTime2;
            if (duration2 > 1747990480035L) {
                System.out.println(duration2 + "");
            }
            return result;
        }
        String result = vAdPosId;
        long duration3 = System.currentTimeMillis() - startTime2;
        if (duration3 > 1747990480035L) {
            System.out.println(duration3 + "");
        }
        return result;
    }
    // ---- members from AdLoader2.7.java ----

    public void loadAd(AdListener2 l) {
        {
            // Wraps the caller's listener together with the shared listeners list. Each override
            // does its reporting and releasing first and calls super last, so the wrapped listener
            // hears of the event after that work.
            long startTime = System.currentTimeMillis();
            this.adListener2 = new AdInteractionListener(l, listeners) {
                @Override
                public void onAdClosed() {
                    {
                        long closeStart = System.currentTimeMillis();
                        // Marked closed so the next preloadAd does not warn about dropping this
                        // loader.
                        setShown(AdLoadManager2.this, true);
                        super.onAdClosed();
                        {
                            long elapsed = System.currentTimeMillis() - closeStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    {
                        long failStart = System.currentTimeMillis();
                        AppLogger.debug(getLogTag(AdLoadManager2.this), AdLoadManager2.this + StringCodec.decode("") + message);
                        // Reported only in start mode (bit 1).
                        if (AdLoadManager2.this.isCacheValid()) {
                            AdStatsReporter.reportPosition(getPosId(AdLoadManager2.this), message);
                        }
                        // Released before super, so pending main-handler callbacks, including a
                        // scheduled refresh, are removed before the caller hears of the failure.
                        release(AdLoadManager2.this);
                        if (StringCodec.decode("").equals(message)) {
                            AdLoadManager2.this.failed = true;
                        }
                        super.onAdFailed(message);
                        {
                            long elapsed = System.currentTimeMillis() - failStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    {
                        long loadStart = System.currentTimeMillis();
                        // The current loader is read once and used for the floor check, the log
                        // and the pooling below.
                        AdLoader resourceProvider = AdLoadManager2.this.getCurrentLoader2();
                        LoaderManager.processRequest(AdLoadManager2.this, resourceProvider);
                        AppLogger.debug(getLogTag(AdLoadManager2.this), AdLoadManager2.this + StringCodec.decode("") +
                                (resourceProvider != null ? resourceProvider.getIndex() : -1));
                        // A loader priced below the bid floor is turned into a failure.
                        // resourceProvider is non-null here, because isEcpmBelowLimit returns
                        // false for a null loader.
                        if (AdLoadManager2.this.isEcpmBelowLimit(null, resourceProvider)) {
                            onAdFailed(StringCodec.decode(""));
                            StatsReporter.reportWithMessage((AdPositionParams) resourceProvider.getPositionParams(), 2, StringCodec.decode(""));
                            {
                                long elapsed = System.currentTimeMillis() - loadStart;
                                if (elapsed > 1747990480032L) {
                                    System.out.println(elapsed + "");
                                }
                            }
                            return;
                        }

                        if (AdLoadManager2.this.isCacheValid()) {
                            AdStatsReporter.reportAdLoader(getPosId(AdLoadManager2.this), AdLoadManager2.this.getCurrentLoader2());
                        }
                        // Released before super, as in onAdFailed.
                        release(AdLoadManager2.this);
                        super.onAdLoaded();
                        // keep the loaded ad for later reuse
                        if (AdLoadManager2.this.isReleased()) {
                            // A loaded ad that was not shown, has not expired and has a nonzero
                            // type is kept, keyed by adSource: in the strategy pool in bit-64
                            // mode, and in the session store otherwise.
                            if (resourceProvider != null && !resourceProvider.isShown() && !resourceProvider.isExpired() && resourceProvider.getAdType() != 0) {
                                if (AdLoadManager2.this.isFlagBit64Set()) {
                                    AdLoaderCache3.getStrategy().registerLoader(AdLoadManager2.this.adSource, resourceProvider);
                                } else {
                                    AdLoaderCache3.getSessionStore().addLoader(AdLoadManager2.this.adSource, resourceProvider);
                                }
                            }
                        }

                        {
                            long elapsed = System.currentTimeMillis() - loadStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    {
                        long clickStart = System.currentTimeMillis();
                        AdStatsReporter.reportMessage(getPosId(AdLoadManager2.this));
                        // The cache manager's onLoaderReady is handed to
                        // ThreadUtil.runOnMainThread instead of running inside this callback.
                        ThreadUtil.runOnMainThread(() -> {
                                reloadAd();
                        });
                        super.onAdClicked();
                        {
                            long elapsed = System.currentTimeMillis() - clickStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                private void reloadAd() {
                    {
                        long reloadStart = System.currentTimeMillis();
                        getAdCacheManager(AdLoadManager2.this).onLoaderReady(AdLoadManager2.this, AdLoadManager2.this.getCurrentLoader2());
                        {
                            long elapsed = System.currentTimeMillis() - reloadStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }


                @Override
                public void onAdError(AdError2 error) {
                    {
                        long errorStart = System.currentTimeMillis();
                        // The error is reported and passed through sendEventTo to the cache
                        // manager's onLoadError before the wrapped listener hears of it.
                        AdStatsReporter.reportWithRecord(getPosId(AdLoadManager2.this), error);
                        sendEventTo(AdLoadManager2.this, error);
                        super.onAdError(error);
                        {
                            long elapsed = System.currentTimeMillis() - errorStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }
            };
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }

    /**
     * Mode bits 256 and 32. fillResponseCode then gives offset 1 and getAdType gives 4.
     */
    public void reset() {
        {
            long startTime = System.currentTimeMillis();
            resetFlags();
            addFlag(256);
            addFlag(FLAG_AUTO);
            startLoading();
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }

    /**
     * Returns logTag.
     */
    public String getAdUnitId() {
        {
            long startTime = System.currentTimeMillis();
            String get = logTag;
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
            return get;
        }
    }

    public boolean isBlocked() {
        {
            long startTime = System.currentTimeMillis();
            boolean flagBit512Set = hasFlag(512);
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
            return flagBit512Set;
        }
    }

    public String getStateText() {
        {
            long startTime = System.currentTimeMillis();
            // The position type as text, e.g. 3 gives "3"; getStatusText and getFlagsString return
            // the same value.
            String adPositionType = String.valueOf(this.adPositionType);
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
            return adPositionType;
        }
    }
    // ---- members from AdLoader2.8.java ----

    public boolean isCurrentLoaderReady() {
        long t1 = System.currentTimeMillis();
        // True when the current loader exists and reports itself loaded.
        boolean temp = getCurrentLoader2() != null && getCurrentLoader2().isLoaded();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取结果
     * @return 结果
     */
    public String getResultText() {
        long t1 = System.currentTimeMillis();
        // vAdPosId, which selectLoader passes to the global tracker.
        String temp = this.vAdPosId;
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取Flag16
     * @return Flag16
     */
    public boolean isFlag16Set() {
        long t1 = System.currentTimeMillis();
        boolean temp = hasFlag(16);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 开始
     */
    public void start() {
        // Start mode: bit 1 only, which enables loadAd's reuse checks.
        long t1 = System.currentTimeMillis();
        AppLogger.debug(logTag, this + NetworkCodeAllowList.zeroW(""));
        resetFlags();
        addFlag(1);
        startLoading();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 增加计数器
     *
     * @param vAdPosId 广告位ID
     */
    public void incrementCounter(String vAdPosId) {
        long t1 = System.currentTimeMillis();
        // The record is created on demand, so counting a new id needs no setup.
        PositionRecord wrapper = getPositionState(vAdPosId);
        wrapper.setShowCount(wrapper.getShowCount() + 1);
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 添加监听
     * @param listener 监听
     */
    public void addListener(AdListener2 listener) {
        long t1 = System.currentTimeMillis();
        // Added listeners reach the wrapping listener through the shared list, including those
        // added after it was built.
        listeners.add(listener);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 判断计数器是否超限
     * @return 计数器是否超限
     */
    public boolean isCounterExceeded(String vAdPosId) {
        long t1 = System.currentTimeMillis();
        boolean temp = getPositionState(vAdPosId).isExceeded();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 检查repository
     * @return repository
     */
    public StatsRecord getRepositoryData() {
        long t1 = System.currentTimeMillis();
        StatsRecord temp = adCacheManager.getStatsRecord();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 添加日志
     */
    public String appendLog(String msg) {
        // Outside debug mode nothing is stored and a fixed text is returned. In debug mode each
        // message is appended as a line, and the whole log so far is returned.
        long t1 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            String temp = NetworkCodeAllowList.zeroW("");
            if (System.currentTimeMillis() - t1 > 1747990480035L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return temp;
        }

        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(msg);
        logBuilder.append("\n");

        String temp = logBuilder.toString();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取flag128
     * @return flag128
     */
    public boolean isFlag128Set() {
        long t1 = System.currentTimeMillis();
        boolean temp = hasFlag(128);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取flag32
     * @return flag32
     */
    public boolean isFlag32Set() {
        long t1 = System.currentTimeMillis();
        boolean temp = hasFlag(FLAG_AUTO);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取状态文本
     * @return 状态文本
     */
    public String getStatusText() {
        long t1 = System.currentTimeMillis();
        String temp = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取日志
     * @return 日志
     */
    public String getLog() {
        long t1 = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        String temp = logBuilder.toString();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 增加计数器
     *
     * @param key 计数器key
     */
    public void incrementClickCount(String key) {
        long t1 = System.currentTimeMillis();
        PositionRecord wrapper = getPositionState(key);
        wrapper.setClickCount(wrapper.getClickCount() + 1);
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 设置日志标签
     *
     * @param scene 日志标签
     */
    public void setSceneTag(String scene) {
        long t1 = System.currentTimeMillis();
        // dispatchResult and deliverResult overwrite the tag on each run.
        logTag = scene;
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 获取Flag2
     * @return Flag2
     */
    public boolean isFlag2Set() {
        long t1 = System.currentTimeMillis();
        // DEFAULT_LOG_LEVEL is 2, so this tests bit 2.
        boolean temp = hasFlag(DEFAULT_LOG_LEVEL);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 是否低于ECPM下限
     * @return 是否低于ECPM下限
     */
    public boolean isEcpmBelowLimit(PositionConfigBean configBean, AdLoader adLoader) {
        // Only a loader that exists and reports ready is checked. The floor is the given config's
        // bid ecpm limit, or the cached config's when none is given, and -1 when there is no
        // config. E.g. a price of 1.5 against a floor of 2.0 is below it; with a floor of -1, any
        // price of -1 or more passes.
        long t1 = System.currentTimeMillis();
        if (adLoader != null && adLoader.isReady()) {
            if (configBean == null) {
                configBean = PositionConfigCache.getPositionConfig(positionId2);
            }
            double bidPrice = -1;
            if (configBean != null) {
                bidPrice = configBean.getBidEcpmLimit();
            }
            AppLogger.info(NetworkCodeAllowList.zeroW(""), NetworkCodeAllowList.zeroW("") + positionId2 + NetworkCodeAllowList.zeroW("") + adLoader.getCacheKey() + NetworkCodeAllowList.zeroW("") + adLoader.getPrice() + NetworkCodeAllowList.zeroW("") + bidPrice);
            boolean temp = adLoader.getPrice() < bidPrice;
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return temp;
        }

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return false;
    }

    /**
     * 获取广告加载器
     * @return 广告加载器
     */
    public AdLoader getCurrentLoader() {
        long t1 = System.currentTimeMillis();
        // cachedLoader, the loader last handed to a show; it can differ from the chain head that
        // getCurrentLoader2 returns.
        AdLoader temp = cachedLoader;
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取场景名称
     * @return 场景名称
     */
    public String getSceneName() {
        long t1 = System.currentTimeMillis();
        // The slot of the last loadAd, the same value as getSessionId.
        String temp = positionId;
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取计数器描述
     * @return 计数器描述
     */
    public String getCounterText(String vAdPosId) {
        long t1 = System.currentTimeMillis();
        String temp = getPositionState(vAdPosId).getDescription();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }


    /**
     * 获取广告容器
     * @return 广告容器
     */
    public AdContainer2 getInfo() {
        long t1 = System.currentTimeMillis();
        AdContainer2 temp = adParams;
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取Flag256
     * @return Flag256
     */
    // the keys of the pools a best loader is looked up in, and the other names the pieces use
    public String getGlobalCacheKey() { return getVAdPosIdOrPosId(); }

    /**
     * Key of the tracker's normal pool in getBestLoader.
     */
    public String getNormalPoolKey() { return positionId2; }

    public String getSharedPoolKey() { return getVAdPosIdOrPosId(); }

    /**
     * The position type as text, used as the loader factory key in getBestLoader.
     */
    public String getFactoryKey() { return String.valueOf(adPositionType); }

    public String getSharedPoolTag() { return adPositionTypeName; }

    public String getSharedPoolExtra() { return adParams != null ? adParams.getExtra() : null; }

    public AdLoader getFallbackLoader() { return backupLoader; }

    private void handleExpiredLoader(AdLoader loader) { destroyLoader(loader); }

    public void setPositionName(String name) { posName = name; }

    // what the loader chains (AdLoaderChain) ask of the loader of their request
    public void setPosId(String id) { positionId = id; }

    /** a loader of this request may be loaded again from a server answer while the request lives */
    public boolean isReloadEnabled() { return !isReleased(); }

    /** a chain stopped loading for the id: its record is handled */
    public void cancelLoad(String id) { getOrCreateRecord(id).setHandled(true); }

    /**
     * Same effect as cancelLoad: the id's record is marked handled, and created first if missing.
     */
    public void finishSession(String id) { getOrCreateRecord(id).setHandled(true); }

    /** ends the session of the id once every node of the chain finished loading */
    public void checkCompletion(String id) { if (isChainComplete()) finishSession(id); }

    /**
     * Dropping the record means a later access builds a fresh one holding the current cached
     * config.
     */
    public void onLoaderReleased(String id) { loaderCache.remove(id); }

    public String getSizeText() { return String.valueOf(loaderCache.size()); }

    /** how long this request has run */
    public long getDuration() { return SystemClock.uptimeMillis() - cacheTime; }

    /** the floor a bid must reach, when the config sets the floor mode */
    public Double getFloorPrice() { return AdSwitchConfig.getFloorPrice(); }

    /**
     * Requires floor mode to be on and a floor price to be present.
     */
    public boolean hasFloorPrice() { return AdSwitchConfig.isFloorMode() && getFloorPrice() != null; }

    /** a bidding position's price may be adjusted to the best competing bid */
    public boolean isPriceAdjustEnabled() {
        // A position without a cached config counts as not bidding.
        PositionConfigBean bean = PositionConfigCache.getPositionConfig(positionId2);
        return bean != null && bean.isBidStrategy();
    }

    public boolean containsPosition(String id) { return loaderCache.containsKey(id); }

    /**
     * startedAt is the value onLoadFailed reads to measure the request time.
     */
    public void markRequested(String id) { getOrCreateRecord(id).setStartedAt(SystemClock.uptimeMillis()); }

    /** the winning bid place of a position's bidding round */
    public void recordBidPlace(String id, GeoIndex.Place place) { bidPlaces.put(id, place); }

    /**
     * Null when no bid place was recorded for the id.
     */
    public GeoIndex.Place getBidPlace(String id) { return bidPlaces.get(id); }

    /**
     * Filled by recordBidPlace, which AdRequestChecker.submitResult calls.
     */
    private final Map<String, GeoIndex.Place> bidPlaces = new ConcurrentHashMap<>();

    // the original's names for a flag check and its steps after a handled load
    public boolean isSuppressed() { return isFlag256Set(); }

    /**
     * Reports the position id paired with the given source.
     */
    private void dispatchAdSource(String source) { StatsReporter.reportStringPair(positionId2, source); }

    /**
     * A config prepares the cache bean; null marks the cache manager idle.
     */
    private void handlePositionConfig(PositionConfigBean bean) {
        if (bean != null) adCacheManager.prepareBean(bean);
        else adCacheManager.markIdle();
    }

    public boolean isFlag256Set() {
        long t1 = System.currentTimeMillis();
        boolean temp = hasFlag(256);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 判断计数器是否被阻止
     *
     * @param positionId 位置码
     * @return 计数器是否被阻止
     */
    public boolean isCounterBlocked(String positionId) {
        long t1 = System.currentTimeMillis();
        boolean temp = getPositionState(positionId).isBlocked();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取状态
     * @return 状态
     */
    public int getStatus() {
        long t1 = System.currentTimeMillis();
        int temp = adPositionType;
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 加载广告
     * 在需要的广告位置调用此方法即可(自动判断位置配置)
     *
     * @param activity     上下文
     * @param positionType 广告类型
     */
    public void loadAd(Activity activity, int positionType) {
        // Shows on demand once a mode has started and the manager is not released. With a cached
        // config it shows at once. Without one it sets adCache: its onSuccess shows with the
        // config that arrives, and its onError passes the code and message to the listener. Error
        // 701 fires at once only when cacheEnabled is set.
        long t1 = System.currentTimeMillis();
        if (!isReleased() && flags != 0) {
            PositionConfigBean cacheBean = PositionConfigCache.getPositionConfig(positionId2);
            if (cacheBean == null) {
                adCache = new AdCache() {
                    @Override
                    public void onError(int code, String msg) {
                        long t1 = System.currentTimeMillis();
                        if (AdLoadManager2.getAdListener(AdLoadManager2.this) != null) {
                            AdError2 error = new AdError2();
                            error.setCode(code);
                            error.setMessage(msg);
                            AdLoadManager2.getAdListener(AdLoadManager2.this).onAdError(error);
                        }
                        if (System.currentTimeMillis() - t1 > 1747990480032L) {
                            System.out.println(System.currentTimeMillis() - t1 + "");
                        }
                    }

                    @Override
                    public void onSuccess(PositionConfigBean config) {
                        long t1 = System.currentTimeMillis();
                        AdLoadManager2.showAd(AdLoadManager2.this, activity, positionType, config);
                        if (System.currentTimeMillis() - t1 > 1747990480032L) {
                            System.out.println(System.currentTimeMillis() - t1 + "");
                        }
                    }
                };
                // Without cacheEnabled only a log is written, and adCache stays set for later use
                // through getAdCallback.
                if (cacheEnabled) {
                    AppLogger.debug(logTag, NetworkCodeAllowList.zeroW("") + positionId2);
                    adCache.onError(701, NetworkCodeAllowList.zeroW(""));
                } else {
                    AppLogger.debug(logTag, NetworkCodeAllowList.zeroW("") + positionId2);
                }
            } else {
                AppLogger.debug(logTag, NetworkCodeAllowList.zeroW("") + positionId2);
                showAd(activity, positionType, cacheBean);
            }
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return;
        }

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 获取Flag8
     * @return Flag8
     */
    public boolean isFlag8Set() {
        long t1 = System.currentTimeMillis();
        boolean temp = hasFlag(8);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 判断广告加载器是否可用
     * @param adLoader 广告加载器
     * @return 广告加载器是否可用
     */
    public boolean passesFilter(AdLoader adLoader) {
        // True when the chain reports this loader as its head; false with no chain.
        long t1 = System.currentTimeMillis();
        boolean temp = false;
        if (adShower != null) {
            temp = adShower.isHeadLoader(adLoader);
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return temp;
        }

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * destroyInternal runs on a task from ThreadUtil.post instead of inline.
     */
    public void runOnMainThread(){
        long t1 = System.currentTimeMillis();
        ThreadUtil.post(() -> destroyInternal(), false);
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 应用广告位ID
     * @param vAdPosId 广告位ID
     * @param place   广告位
     */
    public void applyAdResult(String vAdPosId, GeoIndex.Place place) {
        // Copies a bid place onto the record's params: type, code, score, upper bound and name,
        // plus the parent's columns, priority and rows. A null place or missing params change
        // nothing. The sequence ends as the params' selected index when that is above 0 and as 2
        // otherwise, e.g. index 3 gives 3 and index 0 gives 2.
        long t1 = System.currentTimeMillis();
        if (place == null) {
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return;
        }

        AdPositionParams params = getPositionState(vAdPosId).getParams();
        if (params != null) {
            params.setLabel(place.type);
            params.setUrl(place.code);
            params.setRatio(place.score);
            params.setWeight(place.upperBound);
            params.setOrigin(place.name);

            params.setSequence(2);
            if (params.getSelectedIndex() > 0) {
                params.setSequence(params.getSelectedIndex());
            } else {
                params.setSequence(2);
            }

            if (place.parent != null) {
                params.setLevel(place.parent.getColumns());
                params.setTotal(place.parent.getPriority(), place.parent.getRows());
            }
        }
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    public boolean isReleased() {
        long t1 = System.currentTimeMillis();
        // Reads loading, the same flag object as mLoading.
        boolean temp = loading.get();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取上报器
     */
    public AdReporter getReporter() {
        // Created once, on the first call, and chosen by the flags at that moment: bit 64 gives a
        // strategy reporter, bit 1024 a group reporter, and anything else a session reporter, all
        // keyed by adSource. Later mode changes keep the first one.
        long t1 = System.currentTimeMillis();
        if (reporter != null) {
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return reporter;
        }

        if (isFlagBit64Set()) {
            reporter = AdLoaderCache3.createStrategyFor(adSource);
        } else if (isCacheAllowed()) {
            reporter = AdLoaderCache3.createGroup(adSource);
        } else {
            reporter = AdLoaderCache3.createSession(adSource);
        }
        AdReporter temp = reporter;

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }
    // ---- members from AdLoader2.9.java ----

    public AdLoadManager2(Context context, @NonNull AdInfo3 positionKey, AdContainer2 adParams) {
        this(context, positionKey, adParams, null);
    }

    /**
     * Request mode, bit 4. adState is stored before startLoading so the load can read it.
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
     * Same result as getCurrentLoader2.
     */
    public AdLoader getAdSourceInfo() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getCurrentLoader2();
        if (loader != null) {
            AdLoader result = loader;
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
     * Loader mode, bit 8. The given loader is stored before startLoading, and loadAd skips its
     * current-loader reuse in this mode.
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
     * Adds bit 16 without clearing the other bits and without starting a load.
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
     * Type code by the first matching bit: 4 gives 2, 256 gives 4, 512 gives 5, 1024 gives 6, 2048
     * gives 7, and none gives -1. isLoadingState and isFlagBit4Set test the same bit, so bit 4
     * yields 2. Examples: reset (256|32) gives 4 and start (1) gives -1.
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
        } else if (isFlag2048Set()) {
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

    /**
     * Returns the position type as text, not the flags. getBestLoader uses it as the strategy pool
     * key.
     */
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
     * Bits 256 and 2, so fillResponseCode gives offset 1 and getAdType gives 4.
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
     * Bit 32 only.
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

    /**
     * Bits 2048 and 2: offset 2, type 7.
     */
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

    /**
     * Bits 512 and 2: offset 2, type 5.
     */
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

    /**
     * Bits 512 and 32.
     */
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

    /** logs who asked for this load (preload requests name their pool) */
    public void debugRequest(String note) {
        AppLogger.debug(StringCodec.decode(""), note);
    }

    /**
     * High-ecpm mode, bit 64; deliverResult replays the stored item. The second argument is stored
     * in startTime and the third in lastLoadTime.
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
     * Null when no high-ecpm item was given.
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
     * Uptime since the start time the cache manager recorded for the id.
     */
    public long getCacheAge(String posId2) {
        long startTime = System.currentTimeMillis();
        long result = SystemClock.uptimeMillis() - adCacheManager.recordStartTime(posId2);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
        return result;
    }

    // Collects candidate loaders from the pools and returns the first one after sorting
    public AdLoader getBestLoader(boolean includeStrategyPool, boolean onlyValid) {
        // Gathers candidates from up to four pools: the strategy pool when asked, the session
        // store's shared pool, the tracker's normal pool, and the factory when the pool manager
        // lets this position show. At least two entries are always added, so get(0) has an
        // element. Which one comes first depends on LoaderComparator.
        long startTime = System.currentTimeMillis();
        String normalKey = getNormalPoolKey();
        String typeKey = getFlagsString();
        String sharedKey = getSharedPoolKey();
        String factoryKey = getFactoryKey();
        List list = new ArrayList<>();
        if (includeStrategyPool) {
            list.add(AdLoaderCache3.getStrategy().getCachedLoader(typeKey, onlyValid));
        }
        list.add(AdLoaderCache3.getSessionStore()
                .getSharedLoader(sharedKey, getSharedPoolTag(), getSharedPoolExtra(), onlyValid));
        list.add(AdLoaderCache3.getTracker().getNormalLoader(normalKey, onlyValid));
        PositionConfigBean bean = PositionConfigCache.getPositionConfig(positionId2);
        if (AdPoolManager.getInstance().canShowPosition(positionId2, bean)) {
            list.add(AdLoaderCache3.getLoaderFactory().getFactoryLoader(factoryKey));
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
     * A given container replaces adParams and is pushed to every loader of the chain, from the
     * head through getNext. The show then runs on the UI thread with the cached config; a missing
     * config makes showAd return without showing.
     */
    public void show(Activity activity, int index, AdContainer2 strategy) {
        long startTime = System.currentTimeMillis();
        if (strategy != null) {
            adParams = strategy;
            // the loaders were made at load time with the slot's container, which a screen may give only now (the splash)
            for (AdLoader loader = adShower != null ? adShower.head : null; loader != null; loader = loader.getNext()) {
                loader.setContainer(strategy);
            }
        }
        ThreadUtil.runOnUiThread(() -> showAd(activity, index, PositionConfigCache.getPositionConfig(positionId2)));
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    @Deprecated
    public void releaseCache() {
        long startTime = System.currentTimeMillis();
        if (DebugConfig.isDebug()) {
            Toast.makeText(context,
                    StringDecoder.decode(""),
                    0).show();
        }
        AdCacheManager manager = adCacheManager;
        AdContainer2 strategy = adParams;
        manager.reset();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    public void setStatsActive(String id, boolean active) {
        long startTime = System.currentTimeMillis();
        getOrCreateRecord(id).getStats().setActive(active);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Shows with index -1 and the given container.
     */
    public void showWithStrategy(Activity activity, AdContainer2 strategy) {
        long startTime = System.currentTimeMillis();
        show(activity, -1, strategy);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Bits 2 and 128, which lead loadAd to its locked pool reuse.
     */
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
        // Copies the request, fill, show, click, close and fail counts and the last show time. A
        // record without stats copies nothing, and adLoader must be non-null.
        long startTime = System.currentTimeMillis();
        PositionRecord record = getOrCreateRecord(id);
        LoaderStats source = adLoader.getStats();
        LoaderStats target = record.getStats();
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
     * Bit 2 only: preloadAd treats it as a preload, and fillResponseCode gives offset 0.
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

    /**
     * The chain head, or backupLoader when fallbackEnabled is set and the head is missing or
     * expired. The backup may itself be null.
     */
    public AdLoader getCurrentLoader2() {
        long startTime = System.currentTimeMillis();
        AdLoaderChain chain = adShower;
        AdLoader loader;
        if (chain != null) {
            loader = chain.head;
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
     * A new record starts with this position's currently cached config and is stored under the id,
     * so later calls return the same object.
     */
    public PositionRecord getOrCreateRecord(String id) {
        long startTime = System.currentTimeMillis();
        PositionRecord record;
        if (loaderCache.containsKey(id)) {
            record = loaderCache.get(id);
        } else {
            record = new PositionRecord();
            record.setPositionSetting(PositionConfigCache.getPositionConfig(positionId2));
            loaderCache.put(id, record);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480035L) {
            System.out.println(cost + "");
        }
        return record;
    }

    // the pieces' other name for the record kept per id
    public PositionRecord getPositionState(String id) {
        return getOrCreateRecord(id);
    }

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
     * The listener is told first; an expired current loader is then destroyed and released.
     */
    public void handleAdClosed() {
        long startTime = System.currentTimeMillis();
        AdListener listener = adListener2;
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

    public void setRecordState(String id, int state) {
        long startTime = System.currentTimeMillis();
        getOrCreateRecord(id).setState(state);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990480036L) {
            System.out.println(cost + "");
        }
    }
    // ---- members from AdLoader2.10.java ----
    private final String positionKey;
    /**
     * The product source key when the pool key is a registered product id, and null otherwise.
     */
    private final String sourceKey;
    private List<AdEventListener> adListeners = new CopyOnWriteArrayList<>();
    private String adId;
    private String requestId;
    public String posName;


    /**
     * Resolves the position from the pool key and sets up the aliased fields. loadAd(listener)
     * here only builds the wrapping listener, so it needs none of the fields assigned after it.
     */
    public AdLoadManager2(Context context, @NonNull AdInfo3 poolKey, AdContainer2 params, AdEventListener listener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A registered product key is kept as sourceKey and mapped to its position id. Any other
        // key is used directly as the position id.
        if (AdPositionManager.getInstance().hasProductId(poolKey.getKey())) {
            this.sourceKey = poolKey.getKey();
            this.positionKey = AdPositionManager.getInstance().getPositionId(sourceKey);
        } else {
            this.sourceKey = null;
            this.positionKey = poolKey.getKey();
        }
        this.adParams = params;
        loadAd(listener);
        adInfo = poolKey;
        logTag = StringDecoder.decode("") + positionKey;
        // A fresh flag, so loadAd's once-only pass is open to this instance.
        cancelled = new AtomicBoolean(false);
        adCacheManager = new AdCacheManager(positionKey);
        failed = false;
        // the other pieces' names for the same position, handler and state
        positionId2 = positionKey;
        // These fields all hold the same position id.
        adPosition = positionKey;
        mAdPositionId = positionKey;
        mAdPositionType = sourceKey;
        mUIHandler = mainHandler;
        loading = new AtomicBoolean();
        // mLoading and loading are one object, and mUIHandler is mainHandler.
        mLoading = loading;
        mAdContainer = params;

    }

    /**
     * Helper bound to one manager. It collects bid places, records a bid's place on the owner,
     * closes the owner's session when its chain is done, and gives static access to the shared log
     * recorder.
     */
    public static final class AdRequestChecker {
        private final AdLoadManager2 owner;

        /** the places of the bids of one bidding round */
        public final List<GeoIndex.Place> places = new ArrayList<>();

        public void addPlace(GeoIndex.Place place) { places.add(place); }

        /** a bid's price, source and position: kept as the position's bid place */
        public void submitResult(double price, String source, String posId) {
            // The price fills both numeric fields and the source both text fields of the place,
            // which is kept under the bid's position.
            owner.recordBidPlace(posId, GeoIndex.Place.create(source, price, price, source));
        }

        /** closes the owner's session when its chain has finished */
        public void check() { owner.checkCompletion(owner.getSessionId()); }

        public AdRequestChecker(AdLoadManager2 owner) {
            this.owner = owner;
        }

        public static Map<String, String> getSnapshot() {
            long startTime = System.currentTimeMillis();

            Map<String, String> snapshot = getSharedCache().snapshot();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
            return snapshot;
        }

        /** adds the cached custom tags to a request body */
        public static void attachTo(JSONObject json) {
            // Each entry is written on its own, and a JSONException skips only that entry. An
            // existing key with the same name is overwritten.
            for (Map.Entry<String, String> e : getSnapshot().entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (org.json.JSONException ignored) {
                }
            }
        }

        public static boolean isReady() {
            long startTime = System.currentTimeMillis();

            boolean result = getSharedCache().isActive();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        public static void store(JSONObject json) {
            long startTime = System.currentTimeMillis();

            getSharedCache().store(json);

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Passes the server answer to the cache manager's updateKey.
         */
        public void cacheResponse(AdResponse.AdResponseData data) {
            long startTime = System.currentTimeMillis();

            getAdCacheManager(owner).updateKey(data);

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        public boolean checkCacheEnabled() {
            long startTime = System.currentTimeMillis();

            boolean result = isCacheEnabled(owner);

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        public void flushCache() {
            long startTime = System.currentTimeMillis();

            getAdCacheManager(owner).markIdle();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * The weight goes to both weight and ratio, and the key to both url and label. A record
         * without an AdRecord is left alone.
         */
        public void updateEntry(double weight, String key, String posId) {
            long startTime = System.currentTimeMillis();

            AdRecord r = owner.getPositionState(posId).getRecord();

            if (r != null) {
                r.setWeight(weight);
                r.setRatio(weight);
                r.setUrl(key);
                r.setLabel(key);
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        public void clearAll() {
            long startTime = System.currentTimeMillis();

            getAdCacheManager(owner).reset();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Answers the config request for one slot. logTag holds that slot id and serves as record key
     * and dispatch id.
     */
    public static class AdLoadCallbackImpl implements AdCallback2, AdCache {
        private final String logTag;
        private final AdLoadManager2 owner;

        public AdLoadCallbackImpl(AdLoadManager2 owner, String logTag) {
            this.logTag = logTag;
            this.owner = owner;
        }

        /**
         * The position's config came (the success path of AdLoader2.11's handleConfig, without its stat records): keep
         * what it says of the position, build the position's loader chain from it and start that chain (its onDispatched,
         * AdLoader2.10's scheduleRetry: a position whose sources made no chain fails its load).
         */
        @Override
        public void onSuccess(PositionConfigBean config) {
            // A missing or released owner ignores the answer. Otherwise the config's position
            // fields are kept, and the chain is requested with scheduleRetry set to run after it
            // is installed.
            if (owner == null || owner.isReleased()) return;
            owner.vAdPosId = config.getVAdPosId();
            owner.adPositionType = config.getAdPositionType();
            owner.adPositionTypeName = config.getAdPositionTypeName();
            getAdCacheManager(owner).fillBeanInfo(config, logTag);
            owner.adSource = owner.getVAdPosIdOrPosId();
            runDispatchLoad(owner, logTag, config, this::scheduleRetry);
        }

        private void handleConfig(PositionConfigBean config) {
            long startTime = System.currentTimeMillis();

            // Logs the position name and fails the listener with it.
            owner.appendLog(config.getAdPosName());
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(config.getAdPosName() + StringDecoder.decode(""));
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        private void handleFailure(String errorMsg) {
            long startTime = System.currentTimeMillis();

            // Logs the message and fails the listener with it; onLoadFailed runs it on a task from
            // ThreadUtil.execute.
            owner.appendLog(errorMsg);
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(errorMsg);
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Runs after the dispatcher's chain is installed. With no chain, reportFailure runs on a
         * task from ThreadUtil.execute. Otherwise the chain result is recorded, the owner is
         * marked not released, the chain releases its resources, and one refresh is posted after
         * countNodes times the chain's start time, e.g. 2 nodes and 500 ms give 1000 ms.
         */
        private void scheduleRetry() {
            long startTime = System.currentTimeMillis();

            if (getCurrentAd(owner) == null) {
                AppLogger.errorDefault(getLogTag(owner), StringDecoder.decode("") + getSessionId(owner)
                        + StringDecoder.decode("") + getPosId(owner) + StringDecoder.decode(""));
                ThreadUtil.execute(() -> {
                    reportFailure();
                });

                long elapsedTime = System.currentTimeMillis() - startTime;

                if (elapsedTime > 1747990480033L) {
                    System.out.println(elapsedTime + "");
                }
                return;
            }

            updateTag(owner, logTag);
            AppLogger.debug(getLogTag(owner), StringDecoder.decode("") + getPosId(owner));
            setReleased(owner, false);
            getCurrentAd(owner).releaseResources();

            int delay = owner.countNodes();

            // Earlier pending callbacks are dropped, so only this refresh stays queued.
            getMainHandler(owner).removeCallbacksAndMessages(null);
            getMainHandler(owner).postDelayed(() -> {
                long subStartTime = System.currentTimeMillis();

                refreshAd(owner);

                long subElapsedTime = System.currentTimeMillis() - subStartTime;

                if (subElapsedTime > 1747990480033L) {
                    System.out.println(subElapsedTime + "");
                }
            }, delay * getCurrentAd(owner).getStartTime());

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        private void reportFailure() {
            long startTime = System.currentTimeMillis();

            // In bit-4 mode the slot is also kept as the owner's position name.
            if (owner.isFlagBit4Set()) {
                AppLogger.info(getLogTag(owner), StringDecoder.decode(""));
                owner.setPositionName(logTag);
            }

            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(StringDecoder.decode("") + getSessionId(owner)
                        + StringDecoder.decode("") + getPosId(owner) + StringDecoder.decode(""));
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        @Override
        public void onLoadFailed(int errorCode, String errorMsg) {
            // Handles a failed config request. It forwards the failure to the owner's adCache and
            // logs, with an extra block for code -2. It then sends a stat record with the time
            // since the slot's request started and the owner's flags, and tells the listener on a
            // task from ThreadUtil.execute. A missing or released owner ignores the failure.
            long startTime = System.currentTimeMillis();

            if (owner == null || owner.isReleased()) {
                long elapsedTime = System.currentTimeMillis() - startTime;

                if (elapsedTime > 1747990480033L) {
                    System.out.println(elapsedTime + "");
                }
                return;
            }

            if (getAdCallback(owner) != null) {
                getAdCallback(owner).onLoadFailed(errorCode, errorMsg);
            }

            // markRequested sets startedAt; e.g. a start at 5000 and a failure at 5600 log 600.
            long requestTime = owner.getPositionState(logTag).getStartedAt();

            if (errorCode == -2) {
                AppLogger.errorDefault(null, StringDecoder.decode(""));
                AppLogger.errorDefault(null, StringDecoder.decode("") + getPosId(owner)
                        + StringDecoder.decode("") + errorCode + " " + errorMsg + StringDecoder.decode(""));
                AppLogger.errorDefault(null, StringDecoder.decode(""));
                AppLogger.errorDefault(null, StringDecoder.decode(""));
                AppLogger.errorDefault(null, StringDecoder.decode(""));
                AppLogger.errorDefault(null, StringDecoder.decode(""));
            } else {
                AppLogger.errorDefault(null, getPosId(owner) + StringDecoder.decode("") + errorCode + " " + errorMsg);
            }

            long elapsedTimeRequest = SystemClock.uptimeMillis() - requestTime;
            AppLogger.info(null, StringDecoder.decode("") + getPosId(owner)
                    + StringDecoder.decode("") + elapsedTimeRequest);

            AdRecord record = new AdRecord();
            record.setMode2(owner.hashCode());
            record.setLogTag(logTag);
            record.setPosId(getPosId(owner));
            record.setTimestamp(requestTime);
            // High-ecpm mode uses the manager's last request time as the offset; the other modes
            // use the current uptime.
            if (owner.isFlagBit64Set()) {
                record.setOffset(getRequestTime(owner));
            } else {
                record.setOffset(SystemClock.uptimeMillis());
            }

            // The status follows the first matching bit in the order 4, 64, 1024, 256, 512, 2048,
            // with a default when none is set.
            if (owner.isFlagBit4Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isFlagBit64Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isCacheAllowed()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isFlag256Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isBlocked()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isFlag2048Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else {
                record.setStatus(StringDecoder.decode(""));
            }

            record.setIndex(errorCode);
            record.setFormat(errorMsg);
            record.setFlags(owner.describeFlags());
            if (getCallback(owner) != null) {
                record.setPayload(getCallback(owner).getPayload());
            }

            StatsReporter.reportSystem(record);

            // Reports stat type 3 with the position and the message, leaving the middle fields
            // empty.
            Dispatcher.getInstance(getContext(owner)).reportStat(3, getPosId(owner), "", "", errorMsg);

            ThreadUtil.execute(() -> {
                handleFailure(errorMsg);
            });

            long elapsedTimeFinal = System.currentTimeMillis() - startTime;

            if (elapsedTimeFinal > 1747990480033L) {
                System.out.println(elapsedTimeFinal + "");
            }
        }
    }
    // ---- members from AdLoader2.11.java ----
    private static final int FLAG_BIT_2 = 1 << 1;
    /**
     * Named values for the bits from 2 (1 << 1) up to 2048 (1 << 11).
     */
    private static final int FLAG_BIT_4 = 1 << 2;
    private static final int FLAG_BIT_8 = 1 << 3;
    private static final int FLAG_BIT_16 = 1 << 4;
    private static final int FLAG_BIT_32 = 1 << 5;
    private static final int FLAG_BIT_64 = 1 << 6;
    private static final int FLAG_BIT_128 = 1 << 7;
    private static final int FLAG_BIT_256 = 1 << 8;
    private static final int FLAG_BIT_512 = 1 << 9;
    private static final int FLAG_BIT_2048 = 1 << 11;

    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");
    /**
     * Static and mutable, shared by every manager.
     */
    public static long loadTimeoutMillis = 5000L;
    private long requestStartTime;
    private long configLoadedTime;
    private long showTime;
    private final AtomicBoolean isRequesting = new AtomicBoolean();

    // ---- the calls AdSlot2 makes: load and show under the slot's names ----
    public void load() {
        // Starts in bit-1 mode.
        start();
    }

    public void show(Activity activity, AdContainer2 container) {
        // Shows with index 0; showWithStrategy uses -1.
        show(activity, 0, container);
    }

    // ---- what the loader pools (AdLoaderCache3) and the preloader ask of the position loader owning a loader ----
    private PositionConfigBean positionConfig() { return PositionConfigCache.getPositionConfig(positionId2); }

    /** the server strategy this position's loaders came from */
    public String getPolicyId() { PositionConfigBean b = positionConfig(); return b == null || b.getStgId() == null ? "" : b.getStgId(); }

    /** the virtual position whose loaders this one shares */
    public String getMappingId() { return vAdPosId == null ? "" : vAdPosId; }

    /** the cp position several positions are flattened into */
    public String getFlattenId() { PositionConfigBean b = positionConfig(); return b == null || b.getCpAdPosId() == null ? "" : b.getCpAdPosId(); }

    /** the request (batch) this load belongs to */
    public String getBatchId() { return adCacheManager.getAdId(); }

    /** whether the loader is one this position is loading or showing */
    public boolean holds(AdLoader loader) {
        // Matches by identity: the current loader, the backup, or any loader whose manager is this
        // one. Null never matches.
        return loader != null && (loader == currentLoader || loader == backupLoader || loader.getLoadManager() == this);
    }

    /**
     * Bidding when the config sets a bid strategy or its strategy type counts as bidding; no
     * config means not bidding.
     */
    public boolean isBidding() { PositionConfigBean b = positionConfig(); return b != null && (b.isBidStrategy() || AdRequestBuilder.isBidding(b.getBidStrategyType())); }

    /**
     * Caching when the position's config enables cache; no config means not caching.
     */
    public boolean isCaching() { PositionConfigBean b = positionConfig(); return b != null && b.isEnableCache(); }

    /** several ads filled at once */
    public boolean isParallel() { PositionConfigBean b = positionConfig(); return b != null && b.getFillAdTargetNum() > 1; }

    /** one source after another down the chain (neither bidding, caching nor parallel) */
    public boolean isSerial() { return !isBidding() && !isCaching() && !isParallel(); }

    /** its chain runs inside another position's chain */
    public boolean isNested() { return adShower != null && adShower.getParent() != null; }

    /** a preload with no virtual position: loads the position's own sources */
    public void startBidding() { start(); }
}
