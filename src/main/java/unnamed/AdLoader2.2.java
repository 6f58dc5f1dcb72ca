/*
 * Keeps the per-position state of an ad load and offers small entry points that hand work to
 * background threads, report events and show a prepared ad. A typical show path is
 * runWithScheduler asking AdRunnableHolder.requestAds for a filter, runOnCurrentAd posting that
 * filter through TaskScheduler, and setCurrentAdAndRun storing it in adShower before running the
 * caller's runnable. That ordering matters because showAd only binds and shows when both
 * cachedLoader and adShower are already set. Static accessors expose private fields such as
 * adShower, currentLoader and positionId2 to callers holding an instance. reportAdRequest
 * assembles an AdRecord from the strategy and position config and reports it with code 701.
 */
package unnamed;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 {
    
    // flags
    private static final int FLAG_BIDDING = 8;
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
     * Public, static and mutable, so one value of 5000 ms (5 seconds) is shared by every instance,
     * and a write anywhere changes it for all of them.
     */
    public static long timeoutMillis = 5000L;
    /**
     * One recorder shared by all instances; logInfo and logTagged are the only shown writers.
     */
    private static final LogRecorder log = new LogRecorder();
    private boolean adLoaded;
    private AdLoadListener adListener2;
    private int adPositionType;
    private long startTime;
    private String positionId;
    public String adPositionTypeName;
    private boolean cacheEnabled;
    private AdCallback adListener;
    private long lastLoadTime;
    private String logTag;
    private AdConfig reporter;
    private String vAdPosId;
    private AdFilter adShower;
    private BiddingParams adState;
    private boolean closed;
    private AdLoader currentLoader;
    private AdCacheManager adCacheManager;
    private long lastReportTime;
    private long cacheTime;
    private StringBuilder logBuilder;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * A copy-on-write list lets listeners be iterated while other threads add or remove them,
     * without ConcurrentModificationException; each iteration sees a snapshot.
     */
    private List<AdEventListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private int flags = 0;
    // 存储所有加载器
    private final Map<String, AdLoaderHolder> loaderCache = new ConcurrentHashMap<>();
    private boolean fallbackEnabled = false;
    private AdLoader cachedLoader = null;
    private Context context;
    private final Handler mainHandler;
    private final String adPosition;
    private final String positionId2;
    private AdStrategy adParams;
    private AdPoolKey adInfo;
    private String adSource;
    private final AtomicBoolean loading;
    private final AdCallback2 adCache;
    /**
     * Volatile so that a write on one thread is visible to reads on other threads without locking.
     */
    public volatile boolean failed;
    
    /**
     * Delegates to the four-argument constructor, passing null for the last two arguments.
     */
    public AdLoader2(Context context, @NonNull AdPoolKey adPoolKey) {
        this(context, adPoolKey, null, null);
    }
    
    private void loadInBackground(AdError2 error) {
        // Every method here wraps its body in the same wall-clock measurement and prints the
        // elapsed milliseconds only when they exceed the fixed threshold.
        long currentTimeMillis = System.currentTimeMillis();
        // The report runs on a background thread, so this method returns at once and the timing
        // covers only the scheduling, not reportEvent itself.
        TaskScheduler.runInBackground(() -> {
            reportEvent(error);
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Returns the filter last stored by setCurrentAdAndRun, or null if none has been stored yet;
     * passing a null w throws NullPointerException.
     */
    public static AdFilter getCurrentAd(AdLoader2 w) {
        long currentTimeMillis = System.currentTimeMillis();
        AdFilter filter = w.adShower;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return filter;
    }
    
    public static void updateTag(AdLoader2 w, String tag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Forwards the tag to the instance's own reportChainResult, so static callers can reach
        // that private method.
        w.reportChainResult(tag);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    private void applyConfig(PositionConfigBean bean, String tag) {
        long currentTimeMillis = System.currentTimeMillis();
        loadAd(bean, tag);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * requestAds hands back a filter through the callback; runOnCurrentAd then posts a task that
     * stores it and runs the runnable, so the runnable never runs before the filter is set.
     */
    private void runWithScheduler(AdRunnableHolder.AdRunnableParams params, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRunnableHolder.requestAds(params, (filter) -> {
            runOnCurrentAd(runnable, filter);
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    private void runOnCurrentAd(Runnable runnable, AdFilter filter) {
        long currentTimeMillis = System.currentTimeMillis();
        // The lambda captures the filter it was given, so the posted task stores that exact value
        // even if adShower changes before the task runs.
        TaskScheduler.postTask(() -> {
            setCurrentAdAndRun(filter, runnable);
        }, false);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Shows only when both cachedLoader and adShower are non-null; otherwise it logs the two
     * values and returns without showing anything.
     */
    private void showAd(PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = cachedLoader;
        AdFilter filter;
        // 检查是否有广告加载器和广告展示器，如果都存在则进行广告绑定和展示
        if (loader != null && (filter = adShower) != null) {
            // 将广告过滤条件绑定到广告加载器上
            loader.bindAdFilter(filter);
            // 检查广告加载器的配置信息，如果存在则展示指定的广告
            if (cachedLoader.getConfig() != null) {
                AdLoader configuredLoader = cachedLoader;
                // 展示由广告ID指定的广告
                configuredLoader.showWith(configuredLoader.getConfig().getAdId());
            } else {
                // 记录信息日志，表示没有找到广告加载器的配置信息
                Logger3.info(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            }
        } else {
            // String concatenation renders a missing loader or filter as "null", so the log shows
            // which of the two was absent.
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
    
    /**
     * Returns currentLoader, which is a separate field from the cachedLoader that showAd uses.
     */
    public static AdLoader getAdLoader(AdLoader2 adLoader2) {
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
    
    private void reportAdRequest(PositionConfigBean param, int index) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRecord record = new AdRecord();
        AdStrategy strategy = adParams;
        
        // Strategy fields are filled only when adParams is set; otherwise the record keeps
        // whatever values the AdRecord constructor gives them.
        if (strategy != null) {
            record.setStrategyId(strategy.getAdSourceId());
            record.setPositionId2(positionId2);
            record.setUrl2(adParams.getAdSourceId());
            record.setPayload(adParams.getPayload());
        }
        
        // When the caller passes no config, it is looked up by positionId2; if that also yields
        // null, only the strategy fields are filled, yet the record is still reported.
        if (param == null) {
            param = ConfigManager.getPositionConfig(positionId2);
        }
        if (param != null) {
            record.setCpAdPosId(param.getCpAdPosId());
            record.setVAdPosId(param.getVAdPosId());
            record.setVadPosName(param.getVadPosName());
            record.setAdPosName(param.getAdPosName());
            record.setAdPositionType(param.getAdPositionType());
            record.setAdPositionTypeName(param.getAdPositionTypeName());
            record.setKey(StringDecoder.decode(""));
            // The index is stored as decimal text, so index 3 becomes "3".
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
        
        // Sends the assembled record together with getRepositoryData() under event code 701.
        ErrorReporter.reportFullAd(record, getRepositoryData(), 701, StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
    private void startLoad() {
        long currentTimeMillis = System.currentTimeMillis();
        // 在后台线程执行
        TaskScheduler.runInBackground(() -> deliverResult());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
   
    /**
     * Returns positionId2, not positionId; the two fields are set and used separately, as
     * reportAdRequest shows.
     */
    public static String getPosId(AdLoader2 w) {
        long currentTimeMillis = System.currentTimeMillis();
        String posId = w.positionId2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return posId;
    }
    
    private void setCurrentAdAndRun(AdFilter filter, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        // The filter is stored before the runnable runs, so code inside the runnable, such as
        // showAd, already sees the new adShower.
        adShower = filter;
        runnable.run();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }
    
}
