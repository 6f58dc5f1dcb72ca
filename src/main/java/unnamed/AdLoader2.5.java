/*
 * Coordinates loading for one ad position. selectLoader gathers candidate loaders from a high-eCPM
 * source, a global cache and a position cache, and picks one; reportLoaded builds a Settings2 and
 * installs a new AdLoaderChain, which reportChainResult later walks to set the position's result
 * text. deliverResult hands a stored high-eCPM config item to a fresh AdLoadCallbackImpl, or
 * reports failure to the listener. Cleanup is split three ways: releaseResources sets mIsReleased,
 * clearPendingState unregisters only while that flag is false, and destroyInternal marks the
 * worker destroyed and drops its context and container. Every method here times itself and prints
 * the elapsed milliseconds only above a fixed threshold.
 */
package unnamed;
import android.content.Context;
import android.os.Handler;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载控制器
 */
public class AdLoader2 {

    // ==================== 基础配置 ====================
    private static final int DEFAULT_LOG_LEVEL = 2;

    // 状态标记
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    /**
     * Each flag is a distinct single bit (0x40, 0x100, 0x200, 0x800), so several can be OR-ed into
     * one int without overlapping.
     */
    private static final int FLAG_CACHED = 0x200;
    private static final int FLAG_CACHE = 0x100;
    private static final int FLAG_BIDDING = 0x0040;
    private static final int FLAG_CACHE_ONLY = 0x800;

    // ==================== 核心成员 ====================
    private final Handler mUIHandler;
    /**
     * Cleared with compareAndSet(true, false) in both releaseResources and clearPendingState, so
     * clearing an already-false flag is a no-op.
     */
    private final AtomicBoolean mLoading;
    /**
     * Set once destroyInternal starts; nothing shown resets it.
     */
    private final AtomicBoolean mDestroyed = new AtomicBoolean();

    /**
     * Set to null by destroyInternal, so code reading it after destruction gets null.
     */
    private Context mContext;
    private final String mAdPositionType;
    private final String mAdPositionId;
    private String mAdUnitId;
    private String mLogTag;
    private AdContainer mAdContainer;
    private AdInteractionListener mAdInteractionListener;
    private long mLoadStartTime;
    private long mLastLoadTime;
    private long mLastShowTime;
    private AdComponent mAdComponent;

    /**
     * Concurrent map, so entries can be read and written from several threads without external
     * locking.
     */
    private final Map<String, AdCacheWrapper> mAdLoaderMap = new ConcurrentHashMap<>();
    /**
     * Replaced on every reportLoaded call; reportChainResult walks whichever chain was installed
     * last.
     */
    private AdLoaderChain mAdLoaderManager;
    private boolean mChainEnabled = false;

    private int mAdType;
    public String mAdSource;
    private final AdReporter mAdReporter;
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
        settings.setCoverInfo(this);
        settings.setTitle(mAdPositionId);
        settings.setReadState(mAdInteractionListener);
        settings.setContext(mContext);
        settings.setImageRef(mAdContainer);
        settings.setLanguage(config.getStgId());
        settings.setVersion(config.getAdPositionType());
        // Collapses the loader value to a 0/1 flag: 0 stays 0, and any other value, such as 5 or
        // -1, becomes 1.
        settings.setCurrentPage(loader.嬫嬫灒嬫崈() == 0 ? 0 : 1);
        settings.setAuthor(loader.嬫嬫橣橣嬫());
        // The new chain overwrites any previous one, and the chain's resources are released at the
        // end of this same call.
        mAdLoaderManager = AdLoadController2.create(settings, loader);

        // 2. 日志
        appendLog(StringDecoder.decode("") + loader.崈嬫崈橣().崈嬫橣崈橣崈嬫崈橣橣());
        appendLog(StringDecoder.decode("") + loader.嬫嬫灒嬫崈());
        appendLog(StringDecoder.decode("") + loader.灒崈灒崈橣灒嬫嬫崈());
        // This log entry carries only the decoded text and no loader value.
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.嬫灒崈灒灒橣崈灒嬫());

        // 3. 上报
        mAdReporter.report(config);

        // 4. 资源
        mAdLoaderManager.releaseResources();
        // 耗时检查
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        // The print runs only when the measured milliseconds exceed this fixed constant.
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 销毁单个加载器
     */
    private void destroyLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null loader skips both teardown calls but still runs the timing check before
        // returning.
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1747990480036L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // These two calls run in this order on every non-null loader.
        loader.嬫橣灒嬫灒橣橣灒崈();
        loader.橣灒橣橣灒灒嬫橣();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    // ==================== 静态访问方法 ====================

    public static boolean setReleased(AdLoader2 worker, boolean released) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the value passed in, so a caller can assign and test in one expression.
        worker.mIsReleased = released;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return released;
    }

    /**
     * Gives other classes access to the private dispatchLoad, passing the arguments through
     * unchanged.
     */
    public static void runDispatchLoad(AdLoader2 worker, String adId, PositionConfigBean config, Runnable loadTask) {
        long currentTimeMillis = System.currentTimeMillis();
        worker.dispatchLoad(adId, config, loadTask);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static long getRequestTime(AdLoader2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        long requestTime = worker.mLastRequestTime;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return requestTime;
    }

    public static int setLoadStatus(AdLoader2 worker, int status) {
        long currentTimeMillis = System.currentTimeMillis();
        // Writes the mAdType field, despite the status naming, and returns the written value.
        worker.mAdType = status;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return status;
    }

    public static String getAdUnitId(AdLoader2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        String adId = worker.mAdUnitId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return adId;
    }

    /**
     * Exposes the private releaseResources, which also sets mIsReleased and so stops later
     * unregistering in clearPendingState.
     */
    public static void release(AdLoader2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        worker.releaseResources();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSessionId(AdLoader2 worker) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the position type field given at construction, not a generated id.
        String sessionId = worker.mAdPositionType;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return sessionId;
    }

    public static String setAdUnitId(AdLoader2 worker, String adId) {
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
        long currentTimeMillis = System.currentTimeMillis();
        // Three keys are used: globalKey keys the position cache and the global-allowed check, key
        // keys the high-eCPM lookup and preload, and posId keys the global cache.
        String globalKey = getVAdPosIdOrPosId();
        String key = getPosId();
        String posId = getStateText();
        // True when the info says to ignore high eCPM, which skips the high-eCPM lookup below.
        boolean hasHigh = getInfo() != null && getInfo().isIgnoreHighEcpm();

        // 高ECPM 缓存
        AdLoader highEcpm;
        // The high-eCPM loader is looked up only when it is not ignored and the preload manager
        // allows this source for the position.
        if (!hasHigh && AdPreloadManager.getInstance().isSourceAllowed(mAdPositionId, conf)) {
            AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
            highEcpm = AdRequestManager2.getStrategy().obtainLoader(key, false);
            if (highEcpm != null) {
                AppLogger.info(mLogTag, StringDecoder.decode("") + highEcpm.嬫灒崈灒灒橣崈灒嬫());
                AppLogger.info(mLogTag, StringDecoder.decode("") + highEcpm.崈橣橣崈());
            } else {
                AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
                // On a miss a pool preload is started for this key, so a later call may find a
                // loader; this call still proceeds with highEcpm as null.
                AdPreloadManager.getInstance().preloadAdPool(key);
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
        AdLoader global = AdRequestManager2.getTracker()
                .obtainGlobalLoader(posId, getGlobalCacheKey(), getResultText(), false);
        // The global loader is fetched regardless of this flag; the flag only decides below
        // whether a global-only result is kept.
        boolean globalAllowed = AdRequestManager2.getTracker().isGlobalAllowed(globalKey, posId);

        if (global != null) {
            AppLogger.info(mLogTag, StringDecoder.decode("") + global.嬫灒崈灒灒橣崈灒嬫());
            AppLogger.info(mLogTag, StringDecoder.decode("") + global.崈橣橣崈());
        } else {
            AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
        }

        // 指定缓存
        AdLoader specified;
        // The position cache is consulted only when the config enables caching; otherwise
        // specified stays null.
        if (conf.isEnableCache()) {
            AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
            specified = AdRequestManager2.getCacheStore().obtainCachedLoader(globalKey);
            if (specified != null) {
                AppLogger.info(mLogTag, StringDecoder.decode("") + specified.嬫灒崈灒灒橣崈灒嬫());
                AppLogger.info(mLogTag, StringDecoder.decode("") + specified.崈橣橣崈());
            } else {
                AppLogger.infoAt(mLogTag, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.info(mLogTag, StringDecoder.decode(""));
            specified = null;
        }

        // The pick helper runs first on the high-eCPM and global candidates, then on the position
        // cache candidate against that winner.
        AdLoader best = pickHigherScoreLoader(specified,
                pickHigherScoreLoader(highEcpm, global));

        // 全都没有
        if (highEcpm == null && specified == null && !globalAllowed) {
            // Reached when the only possible candidate is the global loader and it is not allowed,
            // so even a found global loader is dropped.
            AppLogger.debug(mLogTag, StringDecoder.decode(""));
            best = null;
        }

        if (best != null) {
            // 更新协商价格
            if (highEcpm != null && best != highEcpm) {
                // The unchosen high-eCPM loader gets its own 崈橣橣崈() value first, then the winner's
                // value as target.
                highEcpm.灒崈橣橣橣橣橣灒橣().嬫橣嬫嬫嬫崈橣(highEcpm.崈橣橣崈());
                double target = best.崈橣橣崈();
                highEcpm.灒崈橣橣橣橣橣灒橣().崈橣崈橣橣崈灒灒崈(target);
            }
            AppLogger.info(mLogTag, StringDecoder.decode("") + best.嬫灒崈灒灒橣崈灒嬫());
            // When lock is false, 橣灒嬫崈崈崈嬫() is called on the chosen loader before it is returned.
            if (!lock) best.橣灒嬫崈崈崈嬫();

            // 记录来源
            if (best.嬫嬫嬫嬫崈灒()) mAdSource = key;
            if (best.崈嬫嬫橣崈()) mAdSource = posId;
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
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderChain chain = mAdLoaderManager;
        // Only the head of the chain is type-checked; later links do not change which text family
        // is used.
        boolean isAdManager = chain instanceof AdLoaderManager;

        boolean hasFailed = false;
        boolean hasSuccess = false;
        while (chain != null) {
            // A state below 2 counts as failed, 2 or above as success; for example, states 3 then
            // 1 set both flags and stop the walk early.
            if (chain.getLoadState() < 2) hasFailed |= true;
            else hasSuccess |= true;
            if (hasFailed && hasSuccess) break;
            chain = chain.getNext();
        }

        // Picks one of four texts from success and chain type; an empty chain leaves both flags
        // false and takes the failure branch.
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
        long currentTimeMillis = System.currentTimeMillis();
        // The scene tag is set before either branch runs, so it is set even when nothing is
        // delivered.
        setSceneTag(StringDecoder.decode("") + mAdPositionId);
        if (mHighEcpmPositionConfigItem != null) {
            // Each delivery gets a new session id, and that id's position state is stamped with
            // the stored load start time.
            String sdk = StatsReporter.createSessionId();
            getPositionState(sdk).setStartTime(mLoadStartTime);

            if (mHighEcpmPositionConfigItem.isSuccess()) {
                new AdLoadCallbackImpl(this, sdk).handleConfig(mHighEcpmPositionConfigItem);
            } else {
                // A failed config item is passed on as error code -1 with its own message.
                new AdLoadCallbackImpl(this, sdk).onLoadFailed(-1, mHighEcpmPositionConfigItem.errorMsg);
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
        long currentTimeMillis = System.currentTimeMillis();
        // A null token makes Handler drop every pending callback and message for this handler.
        mUIHandler.removeCallbacksAndMessages(null);
        mLoading.compareAndSet(true, false);
        mIsReleased = true;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    private void clearPendingState() {
        long currentTimeMillis = System.currentTimeMillis();
        mLoading.compareAndSet(true, false);
        // Once releaseResources has set mIsReleased, the registry unregister is skipped.
        if (!mIsReleased) {
            AdLoaderRegistry.getInstance().unregister(this);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    private void destroyInternal() {
        long currentTimeMillis = System.currentTimeMillis();
        AppLogger.debug(mLogTag, this + StringDecoder.decode(""));
        // The destroyed flag is set before any teardown, so it is already true while the listener
        // and loader are being detached.
        mDestroyed.set(true);

        AdInteractionListener listener = mAdInteractionListener;
        if (listener != null) {
            // Clears the listener's back-reference to this worker so callbacks through it no
            // longer reach this instance.
            listener.setAdWorker(null);
        }

        AdLoader loader = getCurrentLoader2();
        if (loader != null) {
            // The loader is destroyed only when this worker is removed from the registry and
            // 灒灒嬫崈() is true on the loader; otherwise it is left alive and only logged.
            if (!AdLoaderRegistry.getInstance().remove(this)) {
                AppLogger.debugAt(mLogTag, this + StringDecoder.decode(""), 2);
            } else if (loader.灒灒嬫崈()) {
                AppLogger.debugAt(mLogTag, this + StringDecoder.decode("") + loader, 2);
                destroyLoader(loader);
            }
        }

        // Context and container are dropped last, after the loader teardown above.
        mContext = null;
        mAdContainer = null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
}
