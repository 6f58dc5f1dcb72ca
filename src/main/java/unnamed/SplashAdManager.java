/*
 * Picks and shows one splash ad from the loaders held by the inherited AdLoaderManager state. The
 * pending list, head loader, logBuffer and requestInfo are shared by every method here. showAd
 * checks the head loader and, if it cannot be used, swaps in a backup, promotes it and calls
 * itself again. It then compares the head with the best remaining bid, and shows a copy of the
 * winner or reports an error to the callback. hasShowableAd applies the same replace-and-retry
 * step without showing anything. The static methods work through the most recently constructed
 * instance.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class SplashAdManager extends AdLoaderManager {
    /** several bids may be shown from this manager (it then keeps no single head loader) */
    private boolean multiBidEnabled;

    public SplashAdManager(Settings2 adContext) {
        super(adContext);
        // Each new instance replaces the static lastSession, so isReady and show only ever see the
        // latest manager.
        lastSession = this;
        // 设置日志前缀
        logPrefix = StringDecoder.decode("") + scene + StringDecoder.decode("")
                + adContext.getLanguage() + StringDecoder.decode("") + adType
                + StringDecoder.decode("");
    }

    /**
     * 获取有效的加载器,过滤掉不可用的加载器
     */
    private AdLoader pollValidLoader() {
        // Walks pendingLoaders from the front and drops each invalid or expired loader. It returns
        // the first usable one without removing it. Null or empty lists, exhausting the list, or
        // any exception while iterating all give null.
        long st = System.currentTimeMillis();
        
        if (pendingLoaders == null || pendingLoaders.size() == 0) {
            long ct = System.currentTimeMillis() - st;
            if (ct > 1747990479974L) {
                System.out.println(ct + "");
            }
            return null;
        }
        // An explicit Iterator is used so that iterator.remove() can delete entries during the
        // walk without a ConcurrentModificationException.
        Iterator<AdLoader> iterator = pendingLoaders.iterator();
        try {
            while (iterator.hasNext()) {
                AdLoader loader = iterator.next();
                boolean invalid = loader.isInvalid();
                // 检查广告是否过期
                if (!invalid && !loader.isExpired()) {
                    // 广告有效
                    long ct = System.currentTimeMillis() - st;
                    if (ct > 1747990479974L) {
                        System.out.println(ct + "");
                    }
                    return loader;
                }
                // 从待处理列表中移除无效加载器
                iterator.remove();
            }
        } catch (Exception e) {
            // 遍历出错时按没有可用加载器处理
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, int scene) {
        long st = System.currentTimeMillis();
        
        AdLoader mainLoader;
        Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isStarted);
        // Null means there is no usable head, so a fallback is picked from requestInfo for this
        // manager's own scene field, not the scene argument.
        mainLoader = getAvailableLoader();
        if (mainLoader == null) {
            AdLoader[] adLoaderPair = LoaderPicker.pickBestLoaders(this.scene,
                    requestInfo, null, true, false);
            if (adLoaderPair.length > 0) {
                mainLoader = adLoaderPair[0];
            }
            if (mainLoader != null) {
                showing = true;
                // Moving the picked loader to the head lets the checks below and any recursive
                // call treat it as the current candidate.
                promoteLoaderToHead(mainLoader);
            } else {
                Logger3.info(logTag, logPrefix + StringDecoder.decode(""));
            }
        }
        // The backup is polled before mainLoader is checked, so a valid pending loader can replace
        // a failing head without a second search.
        AdLoader pollValidLoader = pollValidLoader();
        if (mainLoader != null) {
            mainLoader.setLoadSession(this);
            Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isStarted);
            boolean invalid = mainLoader.isInvalid();
            boolean expired = mainLoader.isExpired();
            // A loader that is neither invalid nor expired but passes both the allowance and the
            // verifyLoader checks gets invalid set to true here. It then takes the same
            // replacement path as an invalid one.
            if (!invalid && !expired && AdCacheManager2.isAdAllowed(mainLoader.getPositionId(),
                    mainLoader.getAdType(), mainLoader.getMode() == 0) && verifyLoader(mainLoader)) {
                invalid = true;
            }
            if (invalid || expired) {
                // 构建错误信息
                AdError2 adError = buildError(mainLoader, invalid, expired);
                Logger3.infoFlagged(logTag,
                        logPrefix + adError.getMessage() + StringDecoder.decode("")
                                + mainLoader.getCacheKey(),
                        isStarted);

                // 处理备用加载器
                if (pollValidLoader != null) {
                    Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode("")
                            + pollValidLoader.getCacheKey(), isStarted);
                } else {
                    // The failing head is recorded before pollLoader is asked for a replacement of
                    // the same bidding kind.
                    appendAndRecord(mainLoader);
                    // 尝试获取其他可用加载器
                    pollValidLoader = pollLoader(mainLoader.isBidding(), true);
                    // pollLoader may hand back the loader that just failed. Dropping it stops the
                    // recursion below from retrying the same ad.
                    if (pollValidLoader == mainLoader) {
                        pollValidLoader = null;
                    }
                    if (pollValidLoader != null) {
                        Logger3.infoFlagged(logTag,
                                logPrefix + StringDecoder.decode("")
                                        + pollValidLoader.getCacheKey(),
                                isStarted);
                    }
                }

                if (pollValidLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    // The failing loader is logged and removed before the backup is promoted. The
                    // recursive showAd then starts again from a new head and ends once a head
                    // passes or no backup is left.
                    appendLogAndRemove(mainLoader, false);
                    promoteLoaderToHead(pollValidLoader);
                    // 递归调用,尝试显示备用广告
                    showAd(activity, scene);
                } else {
                    // 没有有效备选广告
                    Logger3.infoFlagged(logTag,
                            logPrefix + StringDecoder.decode(""),
                            isStarted);

                    // 构建错误信息并通知
                    String errorInfo = adError.getCode() + StringDecoder.decode("") + adError.getMessage();
                    // The loader and the listener are both told of the failure with code 503. Only
                    // the loader's message also carries the original error code.
                    mainLoader.notifyShowFailed(503, errorInfo);
                    reportErrorToListener(new AdError2(503, adError.getMessage()));
                }
                long ct = System.currentTimeMillis() - st;
                if (ct > 1747990479974L) {
                    System.out.println(ct + "");
                }
                return;
            }
            Logger3.debug(logTag, logPrefix + StringDecoder.decode("")
                    + mainLoader.getCacheKey());
        } else {
            Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isStarted);
            // With no head and no fallback, the code depends on the parent manager. If a parent
            // exists whose loaders have not all finished, the code is 509. Otherwise it is 500,
            // including when there is no parent.
            showing = false;
            int adPlatform;
            String adError;
            if (getParentManager() != null && !getParentManager().allLoadersFinished()) {
                adError = StringDecoder.decode("");
                adPlatform = 509;
            } else {
                adError = StringDecoder.decode("");
                adPlatform = 500;
            }
            reportErrorToListener(new AdError2(adPlatform, adError));
            long ct = System.currentTimeMillis() - st;
            if (ct > 1747990479974L) {
                System.out.println(ct + "");
            }
            return;
        }

        // 判断广告是否已经缓存
        boolean isCached = AdLoadCache.isCached(mainLoader);
        AdLoader targetLoader;
        if (!multiBidEnabled) {
            // A negative result from compareLoaders makes the polled backup the new head and
            // mainLoader before the next-best search. A null backup is passed through as is.
            if (compareLoaders(mainLoader, pollValidLoader) < 0) {
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(pollValidLoader);
                promoteLoaderToHead(pollValidLoader);
                mainLoader = pollValidLoader;
            }

            // 找到下一个最佳加载器
            targetLoader = findNextLoader(mainLoader, isCached);
            // A different target means the current head is recorded and the target promoted. A
            // head that did not come from the cache is reported to the request and ends its
            // session under appId.
            if (targetLoader != null) {
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(mainLoader);
                promoteLoaderToHead(targetLoader);
                if (!mainLoader.isFromCache()) {
                    reportToRequest(appId, mainLoader);
                    requestInfo.finishSession(appId);
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode("")
                        + targetLoader.getLoaderName() + StringDecoder.decode("")
                        + mainLoader.getLoaderName() + StringDecoder.decode(""));
            } else {
                // With no other target, a fresh head is treated as a failure. Its refresh flag is
                // counted, a cached head is destroyed and a non-cached one is reported. The
                // callback, if set, gets code -500, and nothing is shown.
                if (AdLoadCache.isFresh(mainLoader)) {
                    StringDecoder.decode("");
                    Logger3.warnDefault(logTag,
                            logPrefix + StringDecoder.decode(""));
                    showing = false;
                    String refreshFlag = String.valueOf(mainLoader.getRefreshFlag());
                    StatsReporter.reportError(refreshFlag, 1);
                    if (!mainLoader.isFromCache()) {
                        reportToRequest(appId, mainLoader);
                        requestInfo.finishSession(appId);
                    } else {
                        Logger3.debug(logTag,
                                logPrefix + StringDecoder.decode(""));
                        mainLoader.destroy();
                    }
                    AdListener errorListener = callback;
                    if (errorListener != null) {
                        errorListener.onError(
                                new AdError2(-500, StringDecoder.decode("")));
                    }
                    long ct = System.currentTimeMillis() - st;
                    if (ct > 1747990479974L) {
                        System.out.println(ct + "");
                    }
                    return;
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode(""));
                // A head that is not fresh is shown itself.
                targetLoader = mainLoader;
            }
        } else {
            // Index 0 is the loader to show and index 1 the competing bid, which is later passed
            // as the loser to onBidWon.
            AdLoader[] adLoaderPair = findLoaders(mainLoader, isCached);
            targetLoader = adLoaderPair[0];
            pollValidLoader = adLoaderPair[1];
            if (targetLoader != null) {
                // In this branch a cached head is destroyed as soon as another target wins, before
                // it is recorded.
                if (mainLoader.isFromCache()) {
                    mainLoader.destroy();
                }
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(mainLoader);
                promoteLoaderToHead(targetLoader);
                if (!mainLoader.isFromCache()) {
                    reportToRequest(appId, mainLoader);
                    requestInfo.finishSession(appId);
                }
                // Unlike the single-bid path, a fresh head that loses still has its refresh flag
                // counted, but the target is shown anyway.
                if (AdLoadCache.isFresh(mainLoader)) {
                    String refreshFlag = String.valueOf(mainLoader.getRefreshFlag());
                    StatsReporter.reportError(refreshFlag, 1);
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode("")
                        + targetLoader.getLoaderName() + StringDecoder.decode("")
                        + mainLoader.getLoaderName() + StringDecoder.decode(""));
            } else {
                // 没有可用广告
                if (AdLoadCache.isFresh(mainLoader)) {
                    StringDecoder.decode("");
                    Logger3.warnDefault(logTag,
                            logPrefix + StringDecoder.decode(""));
                    showing = false;
                    String refreshFlag = String.valueOf(mainLoader.getRefreshFlag());
                    StatsReporter.reportError(refreshFlag, 1);
                    if (!mainLoader.isFromCache()) {
                        reportToRequest(appId, mainLoader);
                        requestInfo.finishSession(appId);
                    } else {
                        Logger3.debug(logTag,
                                logPrefix + StringDecoder.decode(""));
                        mainLoader.destroy();
                    }
                    AdListener errorListener = callback;
                    if (errorListener != null) {
                        errorListener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long ct = System.currentTimeMillis() - st;
                    if (ct > 1747990479974L) {
                        System.out.println(ct + "");
                    }
                    return;
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode(""));
                targetLoader = mainLoader;
            }
            if (requestInfo != null && !requestInfo.isEcpmBelowLimit(null, targetLoader)) {
                // The loser passed is whichever of the pair did not win. For example, if the
                // target is mainLoader, the polled backup is the loser.
                targetLoader.onBidWon(targetLoader == mainLoader ? pollValidLoader : mainLoader);
            }
        }

        // 加载选定的最佳加载器
        if (requestInfo != null && !requestInfo.isEcpmBelowLimit(null, targetLoader)) {
            // A copy is shown rather than the pooled loader. The copy is wired to this session,
            // the reporter, posId and the callback.
            AdLoader newLoader = targetLoader.copyForShow(activity, requestInfo,
                    reporter, posId, callback);
            newLoader.setLoadSession(this);
            newLoader.show(activity, scene);
        } else {
            reportLoadError(targetLoader);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
    }

    @Override
    public void onLoaderSwitched(AdLoader oldLoader, AdLoader newLoader) {
        long st = System.currentTimeMillis();
        
        // The incoming loader is recorded in its own owner session, which may differ from this
        // one. It is reported only when it is not a cached ad.
        if (newLoader != null) {
            if (newLoader.getOwnerSession() != null) {
                logBuffer.append(StringDecoder.decode(""));
                newLoader.<AdLoaderChain>getOwnerSession().appendAndRecord(newLoader);
            }
            if (!newLoader.isFromCache()) {
                reportToRequest(appId, newLoader);
            }
        }
        // oldLoader is dereferenced without a null check. A non-cached old loader is recorded,
        // reported and moved back to the head of this manager.
        if (!oldLoader.isFromCache()) {
            logBuffer.append(StringDecoder.decode(""));
            appendAndRecord(oldLoader);
            reportToRequest(appId, oldLoader);
            promoteLoaderToHead(oldLoader);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
    }

    @Override
    public boolean hasShowableAd() {
        long st = System.currentTimeMillis();
        
        // A head that is not cached, not reused and not bidding counts as showable without
        // checking validity. Otherwise it must be neither invalid nor expired.
        AdLoader availableLoader = getAvailableLoader();
        if (availableLoader != null) {
            boolean bidExpired = availableLoader.isFromCache()
                    || availableLoader.isReused()
                    || availableLoader.isBidding();
            if (!bidExpired || (!availableLoader.isInvalid() && !availableLoader.isExpired())) {
                long ct = System.currentTimeMillis() - st;
                if (ct > 1747990479974L) {
                    System.out.println(ct + "");
                }
                return true;
            }
            // For a head that fails the check, a replacement of the same bidding kind is promoted
            // and the test repeats. The recursion ends at a showable head or when getLoader
            // returns null.
            AdLoader recommendLoader = getLoader(availableLoader.isBidding());
            if (recommendLoader != null) {
                Logger3.infoFlagged(logTag,
                        logPrefix + StringDecoder.decode("")
                                + recommendLoader.getCacheKey(),
                        isStarted);
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(availableLoader);
                promoteLoaderToHead(recommendLoader);
                boolean b = hasShowableAd();
                long ct = System.currentTimeMillis() - st;
                if (ct > 1747990479974L) {
                    System.out.println(ct + "");
                }
                return b;
            }
            long ct = System.currentTimeMillis() - st;
            if (ct > 1747990479974L) {
                System.out.println(ct + "");
            }
            return false;
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
        return false;
    }

    // Launcher side (LauncherPresenter): the session built last, shown on a first launch when it holds an ad.
    private static SplashAdManager lastSession;

    public interface OnFinishListener {
        void onFinish();
    }

    public static boolean isReady() {
        // hasShowableAd may promote loaders as a side effect, so calling isReady can change which
        // ad show displays.
        return lastSession != null && lastSession.hasShowableAd();
    }

    public static void show(Activity activity) {
        // Scene 0 is passed, and the call does nothing when no showable ad exists.
        if (isReady()) lastSession.showAd(activity, 0);
    }

    // No splash preload is started on launch, so there is nothing to wait for: the launch goes on at once.
    public static void setFinishListener(OnFinishListener listener) {
        // A null listener is ignored. Any other listener is called synchronously before
        // setFinishListener returns.
        if (listener != null) listener.onFinish();
    }
}
