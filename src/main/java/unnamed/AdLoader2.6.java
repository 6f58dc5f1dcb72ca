/*
 * Drives loading and showing of ads for one position id. startLoading checks app initialization,
 * release state and a configured block list. It then runs one of three asynchronous paths, chosen
 * by flag checks. showAd reuses the current loader when caching is on, and otherwise takes the
 * first loader from loadBestLoaders. Before showing, it rejects that loader if it is missing,
 * already used or below the eCPM limit, and reports error 701 to the listener. The fields flags,
 * cachedLoader, fallbackEnabled and failed are shared by these paths. Static helpers let other
 * classes copy a controller, read its listener and forward result reports.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 {

    private static final int DEFAULT_LOG_LEVEL = 2;
    private static final int FLAG_INITIALIZED = 1;
    private static final int FLAG_READY = 4;
    private static final int FLAG_AUTO = 32;
    private static final int FLAG_CACHE = 256;
    @Deprecated
    public static final String EMPTY =  StringDecoder.decode("");
    /**
     * Public and static, so a change applies to every controller in the process; 5 * 1000 gives
     * 5000 ms.
     */
    public static long timeoutMillis = 5 * 1000;
    /**
     * Read in finishLoader: once set, finishing a load also routes an error with code 500 to
     * loadInBackground.
     */
    private final AtomicBoolean cancelled;
    /**
     * Reset to false by startLoading only after the initialization, release and block-list checks
     * all pass.
     */
    public volatile boolean failed;
    private final AdCacheManager adCacheManager;
    /**
     * Final id that is matched against the block list, logged, and passed to recordShow and
     * ErrorReporter; getVAdPosIdOrPosId also falls back to it.
     */
    private final String positionId2;
    private String logTag;
    /**
     * Passed next to positionId2 when a pooled loader is copied for showing and when a show is
     * recorded.
     */
    private String positionId;

    private int adPositionType;
    private String adPositionTypeName;

    /**
     * Filled from the position config in showAd before a loader is chosen, so it keeps its value
     * even when that show fails.
     */
    private String vAdPosId;
    private Context context;
    private AdPoolKey adInfo;
    private AdStrategy adParams;
    private BiddingParams adState;
    private AdLoadListener adListener2;
    /**
     * Bit set checked by the hasFlag-style helpers; showAd does nothing at all while it is 0, not
     * even a listener callback.
     */
    private int flags = 0;

    private boolean cacheEnabled;
    public String requestKey11;
    /**
     * Holds the loader most recently handed to show, either the reused current loader or the
     * chosen or copied best loader.
     */
    private AdLoader cachedLoader = null;
    /**
     * Set true whenever showAd hands a loader to show; startLoading clears it before a new load.
     */
    private boolean fallbackEnabled = false;

    /**
     * When set, it is attached to pooled copies and supplies the scene code used for reporting;
     * without it getSceneName is used.
     */
    private AdFilter adShower;

    private long lastLoadTime;
    private boolean adLoaded;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * Static entry point that forwards to the instance method reportLoadResult, so callers holding
     * only the controller can report a result.
     */
    public static void reportLoadResultFor(AdLoader2 controller, PositionConfigBean config, AdLoader loader, String posId) {
        long startTime2 = System.currentTimeMillis();
        controller.reportLoadResult(config, loader, posId);
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
    }

    /**
     * Tolerates nulls and favours a on ties: a null b returns a; a null returns b; eCPM 10 vs 10
     * returns a, 5 vs 8 returns b. Two nulls return null.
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
        if (a.getEcpm() >= b.getEcpm()) {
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
     * The cache manager is told this controller finished before the cancelled flag is checked, so
     * it is notified even for a cancelled load.
     */
    private void finishLoader(AdLoader pool) {
        long startTime2 = System.currentTimeMillis();
        adCacheManager.onFinish(AdLoader2.this);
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
     * Guard order matters: an uninitialized app fails through the listener; a released controller
     * only logs; a blocked position both logs and fails. None of these resets failed or
     * fallbackEnabled.
     */
    private void startLoading() {
        long startTime2 = System.currentTimeMillis();
        if (!AppContext.isInitialized()) {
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
        failed = false;
        fallbackEnabled = false;

        // A missing config cache or an empty list means no position is blocked; only an exact
        // match on positionId2 stops the load.
        AdConfig2 configCache =  ConfigManager.getTypeShowCountCache();
        final List<String> blockList = configCache != null ? configCache.blockedPositions : null;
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

        // Expired entries are cleared before any of the three load paths below is picked.
        adCacheManager.clearExpired();
        // The flag-64 path wins over the cache path (bit 1024); requestAds runs only when neither
        // applies. Each path returns right after queueing its work.
        if (isFlagBit64Set()) {
            Logger3.debug(logTag,  StringDecoder.decode("")+positionId2);
            AsyncExecutor.getInstance().execute(() -> AdLoader2.this.startLoad());
            long duration5 = System.currentTimeMillis() - startTime2;
            if (duration5 > 1747990480036L) {
                System.out.println(duration5 + "");
            }
            return;
        }
        if (isCacheAllowed()) {
            Logger3.debug(logTag,  StringDecoder.decode("")+positionId2);
            // This takes two hops: the executor runs runOnMainThread2, which then posts
            // dispatchResult to the main thread.
            AsyncExecutor.getInstance().execute(() -> AdLoader2.this.runOnMainThread2());
            long duration6 = System.currentTimeMillis() - startTime2;
            if (duration6 > 1747990480036L) {
                System.out.println(duration6 + "");
            }
            return;
        }
        AsyncExecutor.runAsync(() -> requestAds());
        long duration7 = System.currentTimeMillis() - startTime2;
        if (duration7 > 1747990480036L) {
            System.out.println(duration7 + "");
        }
    }

    /**
     * The release check, the zero-flags check and the null-config check all return silently, with
     * no error sent to the listener.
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
        // With caching on and a current loader present, that loader is shown through show3. This
        // skips loadBestLoaders, the eCPM check and recordShow.
        if (cacheEnabled && loader != null) {
            fallbackEnabled = true;
            cachedLoader = loader;
            show3(activity, orientation);
            long duration5 = System.currentTimeMillis() - startTime2;
            if (duration5 > 1747990480036L) {
                System.out.println(duration5 + "");
            }
            return;
        }
        vAdPosId = adConfig.getVAdPosId();
        adPositionType = adConfig.getAdPositionType();
        adPositionTypeName = adConfig.getAdPositionTypeName();
        // Index 0 is the candidate to show; index 1 is only passed on to ECPMManager.onBidLose.
        AdLoader[] bestLoader = loadBestLoaders();
        loader2 = bestLoader[0];
        Logger3.info( StringDecoder.decode(""),  StringDecoder.decode("")+loader2);
        // Any one of three conditions rejects the candidate: it is null, it was already used, or
        // its eCPM is below the config limit. Each leads to reportAdRequest plus error 701.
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
            	.append( StringDecoder.decode("")).append(loader2.isCachePool())
            	.append( StringDecoder.decode("")).append(loader2.getEcpm())
            	.append( StringDecoder.decode("")).append(loader2.getRealEcpm())
            	.append( StringDecoder.decode("")).append(loader2.getLoadStatus())
        		.append( StringDecoder.decode("")).append(positionId).toString());
        // a pooled loader hands out a copy bound to this controller
        if (loader2.isCachePool()) {
            // A pooled loader is replaced by a copy bound to this controller, its strategy and its
            // listener. If the copy is null, control falls to the 701 path at the end.
            loader2 = loader2.copyForShow(activity, this, adParams, positionId, adListener2);
            if(loader2 != null && adShower != null ) {
                loader2.setAdFilter(adShower);
            }
        }
        if (loader2 != null) {
            // The show is recorded and the loader remembered before show is called, so both happen
            // even if the show itself fails.
            adCacheManager.recordShow(AdLoader2.this, positionId2, positionId);
            fallbackEnabled = true;
            cachedLoader = loader2;
            String sceneCode = adShower != null ? adShower.getSceneCode() : getSceneName();
            ErrorReporter.reportPair(positionId2, sceneCode);
            // The bid outcome is reported with the runner-up from bestLoader[1] only when the
            // source type equals a fixed decoded constant.
            if (loader2.getAdSource() != null && StringDecoder.decode("")
                    .equals(loader2.getAdSource().getSourceType())) {
                ECPMManager.onBidLose(loader2, loader2, bestLoader[1]);
            }
            loader2.show(activity, orientation, true);
            // onAdShown is called only when the state looked up for this scene code exists and
            // reports itself available.
            AdCacheWrapper pos =  getPositionState(sceneCode);
            if(pos != null && pos.isAvailable()){
                onAdShown(adConfig);
            }
            long duration7 = System.currentTimeMillis() - startTime2;
            if (duration7 > 1747990480036L) {
                System.out.println(duration7 + "");
            }
            return;
        }

        // Reached only when copyForShow returned null for a pooled loader.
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
     * The new controller gets the owner's context or the application context. It gets a copy of
     * the strategy, or null, and the same adInfo reference. The listener is not passed to the
     * constructor.
     */
    public static AdLoader2 copyController(AdLoader2 owner) {
        long startTime2 = System.currentTimeMillis();
        Context ctx = owner.context != null ? owner.context : AppContext.getContext();
        AdStrategy params = owner.adParams != null ? owner.adParams.copy() : null;
        AdLoader2 ctrl = new AdLoader2(ctx, owner.adInfo, params);
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480035L) {
            System.out.println(duration2 + "");
        }
        return ctrl;
    }

    /**
     * Static accessor so other classes can read the listener without a public getter; it may
     * return null.
     */
    public static AdLoadListener getAdListener(AdLoader2 controller) {
        long startTime2 = System.currentTimeMillis();
        AdLoadListener listener = controller.adListener2;
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
        return listener;
    }

    private void runOnMainThread2() {
        long startTime2 = System.currentTimeMillis();
        TaskScheduler.postToMain(() -> dispatchResult());
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480036L) {
            System.out.println(duration2 + "");
        }
    }

    /**
     * The offset is picked by priority: bit 4 gives 3 and then bit 64 gives 4. Otherwise, neither
     * flag 2 nor flag 32 gives 0. If either is set, then flag 256 gives 1, blocked or bit 2048
     * gives 2, and anything else gives 0. For example, bits 4 and 64 together give 3.
     */
    private void fillResponseCode(AdRecord record, StatsRecord stats) {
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
        } else if (isFlagBit2048Set()) {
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

    /**
     * Caching is allowed exactly when bit 1024 of the flags is set; startLoading uses this to
     * choose the dispatch path.
     */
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
     * Returns requestKey11, which may be null until something assigns it.
     */
    public String getSessionId() {
        long startTime2 = System.currentTimeMillis();
        String result = requestKey11;
        long duration2 = System.currentTimeMillis() - startTime2;
        if (duration2 > 1747990480035L) {
            System.out.println(duration2 + "");
        }
        return result;
    }

    /**
     * Returns null when no bidding state exists; otherwise returns the state's price, which can
     * itself be null.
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
     * TextUtils.isEmpty treats both null and "" as empty, so either value of vAdPosId yields
     * positionId2; for example, vAdPosId "v1" returns "v1".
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

}
