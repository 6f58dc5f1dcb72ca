/*
 * Keeps the per-position ad loading state: the position config key, listeners, a flag bitmask and
 * the loader and shower that were chosen. requestAds reads the position config and SDK version,
 * then hands them to applyConfig through TaskScheduler. loadBestLoaders merges the picker's two
 * best loaders with up to two session loaders, ranked by eCPM. reportLoadResult wraps the winning
 * loader in an AdContext and creates the shower, and showAd later plays it. Static accessors
 * expose private fields of a given instance, so callers must pass a non-null instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 {

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");
    private static final int DEFAULT_LOG_LEVEL = 2;
    private static final int BUFFER_SIZE = 1024;
    /**
     * Public and non-final, so any code can change this 5000 ms (five-second) value, and the
     * change applies to every instance at once.
     */
    public static long timeoutMillis = 5000;
    /**
     * One logger is shared by all instances; putCacheEntry writes to it and getSharedCache returns
     * it.
     */
    private static final Logger2 log = new Logger2();
    /**
     * Key for the config lookup and the loader picker, and the first half of the id pair that
     * showAd records and reports.
     */
    private final String positionId2;
    private final AtomicBoolean loading = new AtomicBoolean();
    private final String adPosition;
    /**
     * Gets recordConfig after a load result, recordLoad before a show, and notifyFailure with the
     * current loader on error.
     */
    private final AdRequestManager2 adCacheManager;
    private final Handler mainHandler;
    /**
     * Set to true by reportLoadResult on this instance and on the loader's owning instance, which
     * can be a different object.
     */
    private boolean adLoaded;
    private boolean cacheEnabled;
    public String adSource;
    private String positionId;
    private int adPositionType;
    private String adPositionTypeName;
    private String vAdPosId;
    /**
     * Bitmask written by addFlag and resetFlags; hasFlag is true only when every bit of the mask
     * is set.
     */
    private int flags = 0;
    private Context context;
    private AdInfo3 adInfo;
    private AdCache adCache;
    /**
     * Passed into the AdContext, and used by dispatchResult for the failure callback when no load
     * result exists.
     */
    private AdInteractionListener adListener2;
    /**
     * dispatchResult reads its result; it chooses the success or failure path only when that
     * result is non-null.
     */
    private AdLoadListener adListener;
    private AdStrategy adParams;
    private long lastLoadTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * Null until reportLoadResult runs; showAd does nothing while it is null.
     */
    private AdLoaderChain adShower;
    private String logTag;
    private AdLoader currentLoader;

    /**
     * Static accessor for another instance's handler; t must not be null.
     */
    public static Handler getMainHandler(AdLoader2 t) {
        long startTime = System.currentTimeMillis();
        Handler objectReturn = t.mainHandler;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return objectReturn;
    }

    /**
     * Reads the config and SDK version on the calling thread and captures them, so the posted
     * applyConfig task uses the values from call time, not later ones.
     */
    private void requestAds() {
        long startTime = System.currentTimeMillis();
        PositionConfigBean config = ConfigManager.getPositionConfig(this.positionId2);
        String adSource = ErrorReporter.getSdkVersion();
        TaskScheduler.post(() ->
                applyConfig(config, adSource)
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Exposes the private selectLoader to other classes.
     */
    public static AdLoader getOrCreateLoader(AdLoader2 t, PositionConfigBean config, boolean isHighEcpm) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = t.selectLoader(config, isHighEcpm);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    /**
     * Returns two slots, best eCPM first, built from the picker's top two loaders and the session
     * loaders found for this position.
     */
    private AdLoader[] loadBestLoaders() {
        long startTime = System.currentTimeMillis();
        AdLoader[] loaders = LoaderPicker.pickBestLoaders(this.positionId2, this, null, true, false);
        if (loaders != null && loaders[0] != null)
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + loaders[0].getAdSourceName() + StringDecoder.decode("") + loaders[0].getSlotId() + StringDecoder.decode("") + loaders[0].getAdPlatform() + StringDecoder.decode("") + loaders[0].getAdStatus() + StringDecoder.decode("") + loaders[0].getEcpm() + StringDecoder.decode("") + loaders[0].getLoadTime() + StringDecoder.decode("") + loaders[0].getState() + StringDecoder.decode("") + positionId);
        if (loaders != null && loaders[1] != null)
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + loaders[1].getAdSourceName() + StringDecoder.decode("") + loaders[1].getSlotId() + StringDecoder.decode("") + loaders[1].getAdPlatform() + StringDecoder.decode("") + loaders[1].getAdStatus() + StringDecoder.decode("") + loaders[1].getEcpm() + StringDecoder.decode("") + loaders[1].getLoadTime() + StringDecoder.decode("") + loaders[1].getState() + StringDecoder.decode("") + positionId);
        String sid = getSessionId();
        AdLoader sessionLoader0 = null;
        AdLoader sessionLoader1 = null;
        // Session loaders at index 0 and 1 are looked up only when a session id exists; without
        // one, the picker's pair is returned as is.
        if (sid != null) {
            sessionLoader0 = obtainLoader(sid, positionId, 0);
            if (sessionLoader0 != null)
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sessionLoader0.getAdSourceName() + StringDecoder.decode("") + sessionLoader0.getSlotId() + StringDecoder.decode("") + sessionLoader0.getAdPlatform() + StringDecoder.decode("") + sessionLoader0.getAdStatus() + StringDecoder.decode("") + sessionLoader0.getEcpm() + StringDecoder.decode("") + sessionLoader0.getLoadTime() + StringDecoder.decode("") + sessionLoader0.getState() + StringDecoder.decode("") + positionId);
            sessionLoader1 = obtainLoader(sid, positionId, 1);
            if (sessionLoader1 != null)
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sessionLoader1.getAdSourceName() + StringDecoder.decode("") + sessionLoader1.getSlotId() + StringDecoder.decode("") + sessionLoader1.getAdPlatform() + StringDecoder.decode("") + sessionLoader1.getAdStatus() + StringDecoder.decode("") + sessionLoader1.getEcpm() + StringDecoder.decode("") + sessionLoader1.getLoadTime() + StringDecoder.decode("") + sessionLoader1.getState() + StringDecoder.decode("") + positionId);
        }

        AdLoader[] result = {loaders[0], loaders[1]};

        // A session loader whose eCPM is equal or higher takes slot 0 and pushes the old first
        // loader down to slot 1. Otherwise it replaces slot 1 when that slot is empty or no
        // better. Example: picker A=10, B=5 and session S0=7 gives [A, S0].
        if (result[0] != null) {
            if (sessionLoader0 != null) {
                if (sessionLoader0.getEcpm() >= result[0].getEcpm()) {
                    result[1] = result[0];
                    result[0] = sessionLoader0;
                } else if (result[1] == null || sessionLoader0.getEcpm() >= result[1].getEcpm()) {
                    result[1] = sessionLoader0;
                }
            }
        } else {
            // When the picker had no first loader, slot 0 takes the session loader even if it is
            // null, and slot 1 keeps the picker's second.
            result[0] = sessionLoader0;
        }

        // Runs after the first merge, so it competes with the updated pair. Continuing the
        // example, S1=12 beats A=10 and gives [S1, A]. Ties go to the session loader because the
        // test is >=.
        if (result[0] != null) {
            if (sessionLoader1 != null) {
                if (sessionLoader1.getEcpm() >= result[0].getEcpm()) {
                    result[1] = result[0];
                    result[0] = sessionLoader1;
                } else if (result[1] == null || sessionLoader1.getEcpm() >= result[1].getEcpm()) {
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
     * Fills an AdContext from this instance's state and the config; the current page is 0 for
     * loader type 0 and 1 for any other type.
     */
    private void reportLoadResult(PositionConfigBean config, AdLoader adLoader, String adSource) {
        long startTime = System.currentTimeMillis();
        AdContext args = new AdContext();
        args.setCoverInfo(this);
        args.setTitle(positionId2);
        args.setReadState(adListener2);
        args.setContext(context);
        args.setImageRef(adParams);
        args.setLanguage(config.getStgId());
        args.setVersion(config.getAdPositionType());
        args.setAuthor(adSource);
        args.setCurrentPage(adLoader.getType() == 0 ? 0 : 1);
        // Marks the loader's own owner as loaded. With flag bit 64, module and position fields are
        // copied from config into the ad info. With bit 4 alone, nothing is copied. With neither
        // bit, the ad info tag depends on whether the config is a local cache config.
        AdLoader2 owner = adLoader.getAdLoader2();
        if (owner != null) {
            owner.adLoaded = true;
            if (owner.isFlagBit4Set() || owner.isFlagBit64Set()) {
                if (owner.isFlagBit64Set()) {
                    adLoader.getAdInfo().setModuleId(config.getModuleId());
                    adLoader.getAdInfo().setModuleName(config.getModuleName());
                    adLoader.getAdInfo().setAdPosName(config.getAdPosName());
                    adLoader.getAdInfo().setAdPositionType(config.getAdPositionType());
                    adLoader.getAdInfo().setAdPositionTypeName(config.getAdPositionTypeName());
                }
            } else if (config.isLocalCacheConfig()) {
                adLoader.getAdInfo().setTag(StringDecoder.decode(""));
            } else {
                adLoader.getAdInfo().setTag(StringDecoder.decode(""));
            }
        }
        // Replaces any earlier shower. adLoaded is set and the config recorded before
        // releaseResources is called on the new shower.
        this.adShower = AdLoadController2.create(args, adLoader);
        this.adLoaded = true;
        appendLog(StringDecoder.decode("") + adLoader.getConfig().getTitle());
        appendLog(StringDecoder.decode("") + adLoader.getType());
        appendLog(StringDecoder.decode("") + adLoader.getPriority());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + adLoader.getSlotId());
        this.adCacheManager.recordConfig(config);
        this.adShower.releaseResources();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * With a listener result, stamps the position state for the current SDK version with uptime,
     * then sends a success to handleConfig or a failure with code -1 and the result's message.
     * Without a result it falls back to adListener2, and if both are null nothing is dispatched.
     */
    private void dispatchResult() {
        long startTime = System.currentTimeMillis();
        setSceneTag(StringDecoder.decode("") + positionId2);
        if (adListener != null && adListener.getResult() != null) {
            String ver = ErrorReporter.getSdkVersion();
            getPositionState(ver).setStartTime(SystemClock.uptimeMillis());
            if (adListener.getResult().isSuccess()) {
                new AdPositionLoadTask(this, ver).handleConfig(adListener.getResult());
            } else {
                new AdPositionLoadTask(this, ver).fail(-1, adListener.getResult().errorMsg);
            }
        } else if (adListener2 != null) {
            adListener2.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Clears every flag bit at once.
     */
    private void resetFlags() {
        long startTime = System.currentTimeMillis();
        flags = 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }

    public static Context getContext(AdLoader2 t) {
        long startTime = System.currentTimeMillis();
        Context context = t.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return context;
    }

    /**
     * Does nothing once released or before a shower exists; the load is recorded and the id pair
     * reported before the shower is asked to show.
     */
    private void showAd(Activity activity, int sceneId) {
        long startTime = System.currentTimeMillis();
        if (!isReleased() && adShower != null) {
            adCacheManager.recordLoad(this, positionId2, adShower.getPosId());
            ErrorReporter.reportPair(positionId2, adShower.getPosId());
            adShower.showAd(activity, sceneId);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the static logger, the same object for every instance.
     */
    public static Logger2 getSharedCache() {
        long startTime = System.currentTimeMillis();
        Logger2 objectReturn = log;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return objectReturn;
    }

    /**
     * Writes the text at the given level to the shared logger.
     */
    public static void putCacheEntry(String text, int level) {
        long startTime = System.currentTimeMillis();
        log.write(text, level);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards the error together with the current loader to the cache manager's failure handler.
     */
    private void reportEvent(AdError2 errorInfo) {
        long startTime = System.currentTimeMillis();
        adCacheManager.notifyFailure(this, getCurrentLoader2(), errorInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Lets other classes run the private loadInBackground on a given instance.
     */
    public static void sendEventTo(AdLoader2 t, AdError2 errorInfo) {
        long startTime = System.currentTimeMillis();
        t.loadInBackground(errorInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Lets other classes trigger the private startLoad on a given instance.
     */
    public static void refreshAd(AdLoader2 t) {
        long startTime = System.currentTimeMillis();
        t.startLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static read of the instance's cacheEnabled field.
     */
    public static boolean isCacheEnabled(AdLoader2 t) {
        long startTime = System.currentTimeMillis();
        boolean objectReturn = t.cacheEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return objectReturn;
    }

    /**
     * Static read of the instance's adCache field.
     */
    public static AdCache getAdCallback(AdLoader2 t) {
        long startTime = System.currentTimeMillis();
        AdCache b = t.adCache;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480036L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    /**
     * Runs the full merge, including all lookups and logging, on every call and keeps only slot 0,
     * which can be null.
     */
    private AdLoader getFirstLoader() {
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
     * Needs all bits of the mask. Example: flags 0b0110 with mask 0b0010 gives true, and mask
     * 0b0011 gives false. A mask of 0 always gives true.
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

    /**
     * ORs the bits in, so adding a bit that is already set changes nothing.
     */
    private void addFlag(int mask) {
        long startTime = System.currentTimeMillis();
        flags |= mask;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480035L) {
            System.out.println(elapsed + "");
        }
    }

}
