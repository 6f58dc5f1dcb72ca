/*
 * Loads ads for one ad position and decides when an existing loader can be reused instead of
 * issuing a new request. loadAd works through the reuse checks in order, and only when none of
 * them returns early does it send a position-config request with an AdLoadCallbackImpl bound to
 * the slot. preloadAd destroys any previous AdLoaderChain and builds an
 * AdLoadDispatcher.LoadRequest from this instance's fields. It then runs that request on
 * TaskRunner or on the calling thread. The bit flags, current loader, position type fields and the
 * cancelled guard are shared by these paths, and static helpers let other classes read or set
 * private fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载器
 */
public class AdLoader2 {

    /**
     * Each constant is one bit of the flags field, so several states can be held at once and
     * removed together with clearFlags.
     */
    private static final int FLAG_INITIALIZED = 1;          // 0x00000001
    private static final int FLAG_SECOND_BIT = 1 << 1;      // 0x00000002
    private static final int FLAG_READY = 1 << 2;           // 0x00000004
    private static final int FLAG_BIDDING = 1 << 3;         // 0x00000008
    private static final int FLAG_PRELOAD = 1 << 4;         // 0x00000010
    private static final int FLAG_AUTO = 1 << 5;            // 0x00000020
    private static final int FLAG_BIDDING2 = 1 << 6;        // 0x00000040
    private static final int FLAG_PAUSED = 1 << 7;         // 0x00000080
    private static final int FLAG_CACHE = 1 << 8;         // 0x00000100
    private static final int FLAG_CACHED = 1 << 9;         // 0x00000200
    private static final int FLAG_CACHE_ONLY = 1 << 11;         // 0x00000800


    @Deprecated
    public static final String LEGACY_VALUE = StringCodec.decode("");

    private int adPositionType;                            // 广告位类型
    private String adPositionTypeName;                     // 广告位类型名称
    private AdLoader currentLoader;
    private long cacheTime;
    private String logTag;
    /**
     * Bitmask of the FLAG_ constants, starting with no bits set.
     */
    private int flags = 0;
    /**
     * A copy-on-write list lets the listeners be iterated while others are added or removed,
     * without a ConcurrentModificationException.
     */
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>(); // 监听器列表
    private final AtomicBoolean loading = new AtomicBoolean();
    private final AdRequestManager2 adCacheManager;
    private long startTime;
    private final Map<String, AdCacheWrapper> loaderCache = new ConcurrentHashMap<>();
    private final String positionId2;
    private final String adPosition;
    private String positionId;
    private static final AdLogger log = new AdLogger();
    private Context context;
    /**
     * One-shot guard used in loadAd: compareAndSet lets only the first caller on the cache-valid
     * path continue, and a later call that finds it already true logs and returns.
     */
    private final AtomicBoolean cancelled;
    private AdInfo3 adInfo;
    private AdInteractionListener adListener2;
    private AdContainer2 adParams;
    private String vAdPosId;
    /**
     * Public and static, so a change applies to every instance; the default is 5000 ms.
     */
    public static long timeoutMillis = 5000L;
    /**
     * Written through setShown; preloadAd reads it to decide whether to warn before destroying the
     * chain, then resets it to false.
     */
    private boolean closed;
    public String adSource;
    private AdLoaderChain adShower;


    /**
     * Removes the given bits with an AND-NOT mask, e.g. flags 0x104 with FLAG_CACHE (0x100) leaves
     * 0x004, so FLAG_READY stays set.
     */
    private void clearFlags(int i) {

        long currentTimeMillis = System.currentTimeMillis();
        flags &= ~i;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480035L) System.out.println(elapsed + "");
    }

    /**
     * Tries the cheapest outcome first and returns as soon as one applies: a registered strategy,
     * a still-valid current loader, a selected cached loader, an already loaded ad, or a flagged
     * cached loader. Only if all of these fail does it reach the full config request at the end.
     */
    private void loadAd(@Nullable PositionConfigBean bean, String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        // Marks the start on the uptime clock, which wall-clock changes do not move; preloadAd
        // subtracts this value to get the time elapsed since the last load.
        cacheTime = SystemClock.uptimeMillis();
        // A null bean is treated as bid strategy 0 for logging and for every request built below.
        int bidStrategyType = bean != null ? bean.getBidStrategyType() : 0;
        AppLogger.debugAt(logTag, StringCodec.decode("") + getPosId() + StringCodec.decode("") + AdRequestBuilder.describeBidStrategy(bidStrategyType), 2);
        // Stored before any branch, so the slot is recorded even when the method returns early.
        this.positionId = slotId;
        if (isCacheValid()) {
            AdPositionParams b = new AdPositionParams();
            b.setPositionKey(this.positionId2);
            b.setPosId(slotId);
            StatsReporter.reportDevice(b);
            if (bean != null) {
                this.vAdPosId = bean.getVAdPosId();
                this.adPositionType = bean.getAdPositionType();
                this.adPositionTypeName = bean.getAdPositionTypeName();
                // Caches the bean for this slot before the strategy check, so it is kept even when
                // that check returns early.
                this.adCacheManager.cacheRequest(bean, slotId);
                this.adSource = getVAdPosIdOrPosId();
                if (!TextUtils.isEmpty(this.vAdPosId)) {
                    // When the virtual position is registered with this loader, the method returns
                    // without requesting anything; otherwise it falls through to the normal flow.
                    boolean isEnabled = AdStrategyChecker.getInstance().isRegistered(this.vAdPosId, this);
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
            // Only the caller that flips the guard from false to true proceeds, so concurrent or
            // repeated calls cannot start this path twice.
            boolean hasPermission = this.cancelled.compareAndSet(false, true);
            if (!hasPermission) {
                AppLogger.errorDefault(logTag, StringCodec.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                return;
            }
            // Unless the flag check holds, an unexpired current loader whose ecpm is not below the
            // limit and that is not skipped is reused: the listener gets onAdLoaded and no request
            // is made.
            if (!isFlag8Set()) {
                AdLoader currentLoader2 = getCurrentLoader2();
                if (currentLoader2 != null && !currentLoader2.isExpired() && !isEcpmBelowLimit(bean, currentLoader2) && !AdLoaderUtil.shouldSkip(currentLoader2)) {
                    AppLogger.errorDefault(logTag, StringCodec.decode(""));
                    AdInteractionListener listener = this.adListener2;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                    return;
                }
            }
            // The platform key is passed to the manager even when it is null.
            String platformKey = this.getInfo() != null ? getInfo().getPlatformKey() : null;
            this.adCacheManager.setPlatformKey(platformKey);
            if (bean != null) {
                this.vAdPosId = bean.getVAdPosId();
                this.adPositionType = bean.getAdPositionType();
                this.adPositionTypeName = bean.getAdPositionTypeName();
                // Picks a loader for the bean; if one qualifies, it reports the result and
                // returns. For non-bidding strategies it also sends a config request, and that
                // request has no callback, so its result does not go to AdLoadCallbackImpl.
                AdLoader loader = selectLoader(bean, false);
                if (loader != null && !isEcpmBelowLimit(bean, loader)) {
                    reportLoadResult(bean, loader, slotId);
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
        // Refreshes the position fields from the bean and returns even when currentLoader is null;
        // a loaded loader is reported only when one is present.
        if (isAdLoaded() && bean != null) {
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
        // Same selection as above but with true as the second argument; a qualifying loader is
        // recorded as loaded and announced without a new request.
        if (isFlag128Set() && bean != null) {
            this.vAdPosId = bean.getVAdPosId();

            AdLoader loader = selectLoader(bean, true);
            if (loader != null && !isEcpmBelowLimit(bean, loader)) {
                AppLogger.debug(logTag, this.positionId2 + " " + this.vAdPosId + StringCodec.decode(""));
                this.adCacheManager.recordLoaded(bean);
                AdInteractionListener adListener2 = this.adListener2;
                if (adListener2 != null) {
                    adListener2.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990480036L) System.out.println(elapsed + "");
                return;
            }
        }
        AppLogger.verbose(logTag, StringCodec.decode("") + this.positionId2 + StringCodec.decode(""));
        // Stamps the per-slot start time just before the full request is sent.
        getPositionState(slotId).setStartUptime(SystemClock.uptimeMillis());
        // Resets the type to 0 for a null bean, so a type left from an earlier bean is not sent in
        // this request.
        if (bean != null) {
            this.adPositionType = bean.getAdPositionType();
        } else {
            this.adPositionType = 0;
        }

        // Unlike the non-bidding request above, this one carries AdLoadCallbackImpl with the slot
        // id, so the response can be matched to this slot.
        AdRequestBuilder.AdRequestParams builder = AdRequestBuilder.newRequest()
                .requestAdPosition(this.adPosition)
                .requestPositionId(this.positionId2)
                .requestAdPositionType(this.adPositionType)
                .requestSlot(slotId)
                .requestEcpm(getEcpm())
                .requestAdType(getAdType())
                .requestBidStrategy(bidStrategyType)
                .requestCallback(new AdLoadCallbackImpl(this, slotId));
        // Copied to a local so the null check and isActive use the same reference even if the
        // field changes meanwhile.
        AdContainer2 container = this.adParams;
        AdConfigRepository.getInstance(this.context).requestPositionConfig(
                builder.requestActive(container != null && container.isActive()).build());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }


    /**
     * Static accessor that gives other classes the private request manager.
     */
    public static AdRequestManager2 getAdCacheManager(AdLoader2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequestManager2 manager = adLoader2.adCacheManager;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return manager;
    }

    /**
     * Writes through the one shared static AdLogger used by every instance.
     */
    public static void writeLog(String text, boolean flag) {
        long currentTimeMillis = System.currentTimeMillis();
        log.write(text, flag);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }

    /**
     * Starts a dispatcher load for the slot with the bean, passing runnable on to
     * runWithScheduler.
     */
    private void preloadAd(String positionId, PositionConfigBean bean, Runnable runnable) {

        long currentTimeMillis = System.currentTimeMillis();
        // Returns without any effect when the bean has neither an ad config nor a bid strategy.
        if (bean.getAdConfig() == null && !bean.isBidStrategy()) {
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1747990480035L) System.out.println(j + "");
            return;
        }
        // A previous chain is always destroyed before the new request. If preload is enabled and
        // its loader is still unexpired and not closed, an error is logged and a short toast shown
        // first.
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
            this.closed = false;
            this.adShower.destroy();
        }
        // Time since loadAd set cacheTime, e.g. cacheTime 10000 and uptime 12500 gives 2500 ms for
        // request.timeoutMillis; if loadAd has not run yet, cacheTime is 0 and the value is the
        // whole uptime.
        long j2 = SystemClock.uptimeMillis() - this.cacheTime;
        // isPreload stays true if any one of the five checks holds and becomes false only when all
        // five fail.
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
        // The dispatcher's listener is this instance's adInfo, not the adListener2 used by loadAd.
        request.adListener = adInfo;
        request.timeoutMillis = j2;
        // Wrapping the call in one Runnable makes both branches do the same work; only the thread
        // differs.
        final Runnable r = () -> runWithScheduler(request, runnable);
        // With the task runner enabled the load runs asynchronously and this method returns before
        // it finishes; otherwise it runs on the caller's thread.
        if (AdConfigManager2.getInstance().isUseTaskRunner()) {
            TaskRunner.execute(r);
        } else {
            r.run();
        }
        long j3 = System.currentTimeMillis() - currentTimeMillis;
        if (j3 > 1747990480035L) System.out.println(j3 + "");
    }


    /**
     * Despite its name, returns the adParams container that loadAd checks for isActive.
     */
    public static AdContainer2 getCallback(AdLoader2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer2 container = adLoader2.adParams;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return container;
    }

    /**
     * Static bridge to the instance showAd with the same arguments.
     */
    public static void showAd(AdLoader2 adLoader2, Activity activity, int i, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader2.showAd(activity, i, bean);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }

    /**
     * Sets closed and returns the value it was given, so it can be used inside an expression.
     */
    public static boolean setShown(AdLoader2 adPreloadManager, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        adPreloadManager.closed = z;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return z;
    }

    /**
     * Assigns the type name and returns it, in the same style as setShown.
     */
    public static String setAdPositionTypeName(AdLoader2 adLoader2, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader2.adPositionTypeName = str;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return str;
    }

    public static String getLogTag(AdLoader2 adLoader2) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = adLoader2.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
        return tag;
    }

    /**
     * Forwards the bean and loader to the instance's reportLoaded, the same call loadAd makes on
     * its already-loaded path.
     */
    public static void showLoadedAd(AdLoader2 adLoader2, PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        adLoader2.reportLoaded(bean, loader);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990480036L) System.out.println(elapsed + "");
    }
}
