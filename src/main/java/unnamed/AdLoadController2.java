/*
 * Coordinates a chain of ad loaders from load result to display. create builds the controller and
 * makes one loader both head and tail. Load results arrive through onLoaderAdded, onLoaderStart or
 * the posted dispatchLoad from releaseResources, and handleLoader stores success in isLoading
 * before posting a loaded or failed callback. showAd, hasShowableAd and peekLoader all read
 * isLoading and the shared head: they skip unusable loaders by moving the head forward and
 * rechecking. Every method except the constructor wraps its body in a timer and prints the elapsed
 * milliseconds when it exceeds SLOW_EXECUTION_LIMIT.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 负责管理和调度广告加载器
 */
public class AdLoadController2 extends AdLoaderChain { // 加载控制器

    /**
     * Builds logPrefix once from scene, adType and the settings language, so every later log line
     * of this controller carries the same prefix; requestInfo is read here without a null check,
     * so it must already be set when the superclass constructor returns.
     */
    public AdLoadController2(Settings2 settings) {
        super(settings);
        // 初始化日志前缀
        String defaultTag = StringDecoder.decode("");
        // The tag segment of the prefix keeps its default unless requestInfo reports flag 8, in
        // which case a second decoded value replaces it.
        String tag = defaultTag;
        if (requestInfo.isFlag8Set()) {
            tag =  StringDecoder.decode("");
        }
        this.logPrefix = StringDecoder.decode("") + this.scene + StringDecoder.decode("") + settings.getLanguage() + StringDecoder.decode("") + this.adType + StringDecoder.decode("") + tag + StringDecoder.decode("");
    }

    /**
     * Threshold in milliseconds compared against the System.currentTimeMillis difference in each
     * timing block; only durations strictly greater than it are printed.
     */
    private static final long SLOW_EXECUTION_LIMIT = 1747990479975L;
    /** a loader of this chain is loading; the chain keeps several loaders rather than only its head */
    private boolean isLoading, useMultiLoader;
    /**
     * Points head and tail at the loader before the ownership check, so even a loader already
     * owned by an AdLoadController2 becomes this chain's only entry. That case returns without
     * logging or re-attaching. Otherwise head and tail are set again after appendLogAndRemove, so
     * the chain ends up pointing at this loader whatever that call changed. Only then does
     * attachController link the loader back to this controller.
     */
    private void attachLoader(AdLoader AdLoader) {
        long startTime = System.currentTimeMillis();
        try {
            this.head = AdLoader;
            this.tail = AdLoader;
            if (AdLoader.getController() != null && (AdLoader.getController() instanceof AdLoadController2)) return;
            this.logBuffer.append(StringDecoder.decode(""));
            this.appendLogAndRemove(AdLoader, false);
            this.head = AdLoader;
            this.tail = AdLoader;
            AdLoader.attachController(this);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }


    /**
     * Runs the constructor before attachLoader because attachLoader writes logBuffer and head,
     * which must exist on the new instance.
     */
    public static AdLoadController2 create(Settings2 settings, AdLoader AdLoader) {
        long startTime = System.currentTimeMillis();
        try {
            AdLoadController2 controller = new AdLoadController2(settings);
            controller.attachLoader(AdLoader);
            return controller;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Runs through ThreadUtil.post from handleLoader, so isLoading is already true when the
     * callback fires; a null callback only leaves the log line.
     */
    private void notifyAdLoaded() {
        long startTime = System.currentTimeMillis();
        try {
            AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), this.isVerbose);
            if (callback != null) {
                this.callback.onAdLoaded();
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 通知加载失败
     */
    private void notifyAdFailed() {
        // Posted from handleLoader after isLoading has been cleared; it passes a fixed decoded
        // message rather than any detail from the failing loader.
        long startTime = System.currentTimeMillis();
        try {
            if (callback != null) {
                this.callback.onAdFailed( StringDecoder.decode(""));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 处理当前加载器
     */
    private void dispatchLoad() {
        // Feeds the current head into onLoaderAdded, so a null head ends there without touching
        // isLoading.
        long startTime = System.currentTimeMillis();
        try {
            this.onLoaderAdded(head);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 处理单个加载器的核心逻辑
     */
    private void handleLoader(AdLoader loader) {
        // Shared by onLoaderAdded and onLoaderStart. An empty chain returns before isLoading
        // changes, so the previous load state is kept. Otherwise the loader's loadSuccess flag
        // decides both isLoading and which callback is posted.
        long startTime = System.currentTimeMillis();
        try {

            if (isEmpty()) {
                return;
            }
            // 加载成功后通知监听器
            if (loader.loadSuccess) {
                this.isLoading = true;
                AdLoader useLoader = getAvailableLoader();
                // Stays empty when getAvailableLoader returns null, so the second log line then
                // ends after the prefix and decoded text.
                String useLoaderStr = "";
                if (useLoader != null) {
                    useLoaderStr = StringDecoder.decode("") + useLoader.getCacheKey() + StringDecoder.decode("") + useLoader.getLoaderName() + StringDecoder.decode("") + useLoader.getAdType() + StringDecoder.decode("");
                }
                AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName(), this.isVerbose);
                AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + useLoaderStr, this.isVerbose);
                ThreadUtil.post(this::notifyAdLoaded);
            } else {
                this.isLoading = false;
                ThreadUtil.post(this::notifyAdFailed);
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }

    }
    /**
     * A false isLoading ends at once with error -500. Otherwise the available loader is checked,
     * loaders that are ready-flagged or blocked are skipped by moving the head and calling showAd
     * again, and a copy of the chosen loader is shown.
     */
    @Override
    public void showAd(Activity activity, int adContainerId) {
        long startTime = System.currentTimeMillis();
        try {
            AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isVerbose);
            if (this.isLoading) {
                // 获取可用加载器
                AdLoader currentLoader = getAvailableLoader();
                // With no available loader there are two error paths. Code 506 goes straight to
                // callback.onError only when requestInfo has flag 8 and a callback exists. Every
                // other case, including flag 8 with a null callback, logs and reports 509 through
                // reportErrorToListener.
                if (currentLoader == null) {
                    if (requestInfo != null && requestInfo.isFlag8Set()) {
                        if (callback != null) {
                            this.callback.onError(new AdError2(506, StringDecoder.decode("")));
                            return;
                        }
                    }
                    AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isVerbose);
                    reportErrorToListener(new AdError2(509, StringDecoder.decode("")));
                    return;
                }
                //设置控制器
                currentLoader.attachController(this);
                AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isVerbose);
                // isLocalCached starts as isReady and is also set when the loader is neither ready
                // nor blocked but AdCacheManager2 allows it and verifyLoader passes. The third
                // argument to isAdAllowed is true only when getTypeCode() is 0.
                boolean isLocalCached = currentLoader.isReady();
                boolean isBlocked = AdLoaderUtil.isBlocked(currentLoader);
                if (!isLocalCached && !isBlocked
                        && AdCacheManager2.isAdAllowed(currentLoader.getPositionId(), currentLoader.getAdType(), (currentLoader.getTypeCode() == 0 ? true : false))
                        && verifyLoader(currentLoader)) {
                    isLocalCached = true;
                }
                // Either flag rejects this loader. It is recorded, and pollLoader supplies a
                // replacement from the same single or multi pool.
                if (isLocalCached || isBlocked) {
                    AdError2 ret = buildError(currentLoader,isLocalCached,isBlocked);
                    AppLogger.infoFlagged(logTag, logPrefix + ret.getMessage() + StringDecoder.decode("") + currentLoader.getLoaderName(), this.isVerbose);
                    this.appendAndRecord(currentLoader);
                    AdLoader nextLoader = this.pollLoader(currentLoader.isSingle(), true);
                    // A poll that returns the rejected loader itself counts as no replacement, so
                    // the recursive showAd never retries the loader just rejected.
                    if (nextLoader == currentLoader) {
                        nextLoader = null;
                    }
                    // On a replacement, the rejected loader is removed, the new one becomes head,
                    // and showAd runs again with the same activity and container, rereading
                    // isLoading and getAvailableLoader.
                    if (nextLoader != null) {
                        AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getLoaderName(), this.isVerbose);
                        this.logBuffer.append(StringDecoder.decode(""));
                        this.appendLogAndRemove(currentLoader, false);
                        this.setHeadLoader(nextLoader);
                        this.showAd(activity, adContainerId);
                    }else {
                        AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), this.isVerbose);
                        // Without a replacement, the loader gets a string made of the error code,
                        // a decoded separator and the message, while the listener receives the
                        // AdError2 object itself.
                        String errMsg = ret.getCode() + StringDecoder.decode("") + ret.getMessage();
                        currentLoader.reportFailure(errMsg);
                        reportErrorToListener(ret);

                    }
                    return;
                }
                AdLoader showLoader = null;
                AdLoader freshLoader = null;
                AppLogger.debug(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getLoaderName());
                // isLocalCached is reused here with a new meaning: the AdLoadCache result, which
                // decides how findNextLoader or findLoaders search for a loader to show.
                isLocalCached = AdLoadCache.isCached(currentLoader);
                // Single-loader mode asks for one replacement. Multi-loader mode gets a pair:
                // index 0 is the loader to show and index 1 a second candidate used only for the
                // bid notice.
                if (!useMultiLoader) {
                    //找下一个实例
                    showLoader = findNextLoader(currentLoader, isLocalCached);
                    // A different loader was found. The current one is recorded and the found one
                    // becomes head. Unless the current loader is cache-only, the request is
                    // reported and requestInfo is marked as shown for appId.
                    if (showLoader != null) {
                        this.logBuffer.append(StringDecoder.decode(""));
                        this.appendAndRecord(currentLoader);
                        this.setHeadLoader(showLoader);
                        if (!currentLoader.isCacheOnly()) {
                            reportToRequest(appId, currentLoader);
                            requestInfo.showAd(appId);
                        }
                        AppLogger.debug(logTag, logPrefix + StringDecoder.decode("") + showLoader.getTag() + StringDecoder.decode("") + currentLoader.getTag() + StringDecoder.decode(""));
                    } else {
                        // With no alternative, a fresh current loader ends the show. A cache-only
                        // loader is released, one error is counted, and isLoading is cleared so
                        // later showAd and peekLoader calls see no loaded ad. The callback, if
                        // any, gets -500. A loader that is not fresh is shown itself.
                        if (AdLoadCache.isFresh(currentLoader)) {
                            StringDecoder.decode("");
                            AppLogger.warnDefault(logTag, logPrefix + StringDecoder.decode(""));
                            if (currentLoader.isCacheOnly()) {
                                AppLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                                currentLoader.release();
                            }
                            StatsReporter.reportError(currentLoader.getLoaderName(), 1);
                            this.isLoading = false;
                            if (callback != null) {
                                this.callback.onError(new AdError2(-500, StringDecoder.decode("")));
                            }
                            return;
                        }
                        AppLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                        showLoader = currentLoader;
                    }
                } else {
                    // The returned array is read at indexes 0 and 1, so findLoaders must return at
                    // least two slots; either slot may be null.
                    AdLoader[] loaders = findLoaders(currentLoader, isLocalCached);
                    showLoader = loaders[0];
                    freshLoader = loaders[1];
                    if (showLoader != null) {
                        // Unlike single mode, a cache-only current loader is released as soon as
                        // another loader replaces it.
                        if (currentLoader.isCacheOnly()) {
                            currentLoader.release();
                        }
                        this.logBuffer.append(StringDecoder.decode(""));
                        this.appendAndRecord(currentLoader);
                        this.setHeadLoader(showLoader);
                        if (!currentLoader.isCacheOnly()) {
                            reportToRequest(appId, currentLoader);
                            requestInfo.showAd(appId);
                        }
                        // A fresh current loader still counts one error in the stats even though
                        // another loader replaces it.
                        if (AdLoadCache.isFresh(currentLoader)){
                            StatsReporter.reportError(currentLoader.getLoaderName(), 1);
                        }
                        AppLogger.debug(logTag, logPrefix + StringDecoder.decode("") + showLoader.getTag() + StringDecoder.decode("") + currentLoader.getTag() + StringDecoder.decode(""));
                    } else {
                        if (AdLoadCache.isFresh(currentLoader)) {
                            StringDecoder.decode("");
                            AppLogger.warnDefault(logTag, logPrefix + StringDecoder.decode(""));
                            if (currentLoader.isCacheOnly()) {
                                AppLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                                currentLoader.release();
                            }
                            StatsReporter.reportError(currentLoader.getLoaderName(), 1);
                            this.isLoading = false;
                            if (callback != null) {
                                this.callback.onError(new AdError2(-500, StringDecoder.decode("")));
                            }
                            return;
                        }
                        AppLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                        showLoader = currentLoader;
                    }
                    // The loser passed to onBidWon depends on which loader is shown. For example,
                    // if showLoader is currentLoader it is freshLoader, which may be null;
                    // otherwise it is currentLoader.
                    if (requestInfo != null && !requestInfo.isEcpmBelowLimit(null, showLoader)) {
                        showLoader.onBidWon(showLoader == currentLoader ? freshLoader : currentLoader);
                    }
                }
                // Final gate: a null requestInfo or an ecpm below the limit sends showLoader to
                // reportLoadError. Otherwise a copy is made for this activity, attached to this
                // controller and shown in adContainerId.
                if (requestInfo != null && !requestInfo.isEcpmBelowLimit(null, showLoader)) {
                    AdLoader targetLoader = showLoader.copyForShow(activity, requestInfo, reporter, this.posId, callback);
                    targetLoader.attachController(this);
                    targetLoader.show(activity, adContainerId);
                } else {
                    reportLoadError(showLoader);
                }
            } else {
                // Reached when no loader has reported success, or after a fresh loader cleared
                // isLoading.
                AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isVerbose);
                reportErrorToListener(new AdError2(-500, StringDecoder.decode("")));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }


    /**
     * Returns early on an empty chain, so head is non-null in the log line. The head is then
     * handed to dispatchLoad through ThreadUtil.postTo with false as the second argument, instead
     * of being processed in this call.
     */
    @Override
    public void releaseResources() {
        long startTime = System.currentTimeMillis();
        try {
            if (isEmpty()) {
                return;
            }
            AppLogger.info(logTag, logPrefix + StringDecoder.decode("") + head.getLoaderName());
            ThreadUtil.postTo(this::dispatchLoad, false);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }

    }
    /**
     * Ignores a null loader before logging; any other loader goes through handleLoader exactly as
     * in onLoaderStart.
     */
    @Override
    public void onLoaderAdded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        try {
            if (loader == null) {
                return;
            }
            AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""), isVerbose);
            handleLoader(loader);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * Has no null guard, so a null loader throws NullPointerException at getLoaderName before
     * handleLoader runs.
     */
    @Override
    public void onLoaderStart(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        try {
            // 日志上报
            AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""),  isVerbose);
            handleLoader(loader);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    @Override
    public void onLoadFinished() {
        long startTime = System.currentTimeMillis();
        try {
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Only cache-only, expired or single loaders are rechecked; any other available loader counts
     * as showable at once. A rechecked loader that is ready or blocked is recorded and replaced by
     * getLoader from the matching pool, and the check repeats on the new head. For example, a
     * ready cache-only head followed by an ordinary loader moves the head once and returns true.
     */
    @Override
    public boolean hasShowableAd() {
        long startTime = System.currentTimeMillis();
        try {
            // 优先尝试获取可用加载器
            AdLoader useLoader = getAvailableLoader();
            if (useLoader != null) {
                if (useLoader.isCacheOnly() || useLoader.isExpired() || useLoader.isSingle()) {
                    if (useLoader.isReady() || AdLoaderUtil.isBlocked(useLoader)) {
                        // 当前加载器不可用，取下一个
                        AdLoader nextLoader = getLoader(useLoader.isSingle());
                        if (nextLoader != null) {
                            AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getLoaderName(), this.isVerbose);
                            this.logBuffer.append(StringDecoder.decode(""));
                            this.appendAndRecord(useLoader);
                            this.setHeadLoader(nextLoader);
                            // 使用新获取的加载器递归检查
                            return hasShowableAd();
                        } else {
                            return false; // 没有更多加载器
                        }
                    }
                }
                return true; // 找到可用广告
            }
            return false; // 没有可用加载器
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * A false isLoading returns null whatever force is. A non-null head returns its active loader
     * and ignores force.
     */
    @Override
    public AdLoader peekLoader(boolean force) {
        long startTime = System.currentTimeMillis();
        try {
            // 已有加载器时返回其当前实例；否则在 force 时尝试获取一个
            if (!this.isLoading) {
                return null;
            }
            AdLoader loader = this.head;
            if (loader != null) {
                return loader.getActiveLoader();
            }
            if (!force) {
                return null;
            }
            // 尝试获取一个新的加载器
            AdLoader cachedLoader = getLoader(false);
            if (cachedLoader != null) {
                AppLogger.infoFlagged(logTag, logPrefix + StringDecoder.decode("") + cachedLoader.getLoaderName(), this.isVerbose);
                this.setHeadLoader(cachedLoader);
                return getAvailableLoader();
            }
            return null;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }
    }

    @Override
    public void clearLoaders() {
        long startTime = System.currentTimeMillis();
        try {
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > SLOW_EXECUTION_LIMIT) {
                System.out.println(duration + "");
            }
        }

    }

}
