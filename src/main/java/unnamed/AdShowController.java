/*
 * Decides whether an ad can be shown, and drives showing one, across a chain of ad loaders held by
 * the base manager. hasShowableAd checks the head loader. When that loader is spent, it promotes
 * the next loader and checks again, or defers to parent when there is no loader. showAd hands this
 * instance to loadAndShowAd, which picks a loader, falls back to a pending or next loader when the
 * pick is loaded or blocked, and otherwise may swap in a replacement before calling show. The
 * callback gets an error only when no loader or fallback remains.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdShowController extends AbstractAdLoadManager {

    /**
     * Because && binds tighter than ||, the test reads (not skipped and not expired and not used)
     * or (not loaded and not blocked). So a used loader still counts as showable while it is
     * unloaded and unblocked.
     */
    @Override
    public boolean hasShowableAd() {
        long _ts = System.currentTimeMillis();
        try {
            AdLoader loader = getLoader(true);
            if (loader != null) {
                if (!loader.isSkipped() && !loader.isExpired() && !loader.isUsed()
                        || !loader.isLoaded() && !AdLoaderUtil.isBlocked(loader)) {
                    return true;
                }
                // The head is spent, so the next loader is promoted and the check recurses.
                // getLoader(true) then sees the new head, and the recursion stops once
                // findNextLoader returns null or a showable loader.
                AdLoader last = findNextLoader(loader, false);
                if (last != null) {
                    Logger3.debug(logTag, logPrefix + StringDecoder.decode("") + last.getLoaderName(), isStarted);
                    logBuffer.append(StringDecoder.decode(""));
                    // The spent loader is recorded before the new head replaces it.
                    appendAndRecord(loader);
                    promoteLoaderToHead(last);
                    return hasShowableAd();
                }
                return false;

            } else if (parent != null) {
                // With no loader of its own, this manager answers with the parent chain's result.
                return parent.hasShowableAd();

            } else {
                return false;

            }
        } finally {
            long curtime = System.currentTimeMillis() - _ts;
            // Elapsed time is printed only when it exceeds this fixed bound; otherwise the finally
            // block has no effect on the result.
            if (curtime > 1747990479977L) {
                System.out.println("" + curtime);
            }
        }
    }

    /**
     * Higher price wins. On equal price, the higher retry count wins. On equal price and retry
     * count, the inner price < price test is false, so the earlier loader stays. For prices 5, 7,
     * 7 with retry counts 0, 1, 2, the third loader is chosen. An empty list returns null.
     */
    private static AdLoader pickBestLoader(List<AdLoader> loaders) {
        long _ts = System.currentTimeMillis();
        try {
            AdLoader mostExpensive = null;
            for (AdLoader loader: loaders) {
                if (mostExpensive == null || (mostExpensive.getPrice() == loader.getPrice() ?
                        mostExpensive.getRetryCount() == loader.getRetryCount() ?
                                mostExpensive.getPrice() < loader.getPrice() : mostExpensive
                                .getRetryCount() < loader.getRetryCount() : mostExpensive.getPrice()
                                < loader.getPrice())) {
                    mostExpensive = loader;
                }
            }
            return mostExpensive;
        } finally {
            long curtime = System.currentTimeMillis() - _ts;
            if (curtime > 1747990479977L) {
                System.out.println("" + curtime);
            }
        }
    }

    /**
     * Static worker behind showAd, operating on the fields of the given manager. It re-enters
     * through showAd when it switches to a fallback loader.
     */
    private static void loadAndShowAd(AbstractAdLoadManager current, Activity visibleActivity, int viewId) {
        long _ts = System.currentTimeMillis();
        try {
            Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode(""));
            AdLoader loader = current.peekLoader(true);
            // The fallback is chosen from the pending list before the head loader is examined, so
            // it is ready if the head turns out unusable.
            AdLoader toFallback = pickBestLoader(current.pendingLoaders);
            // A show is recorded on the strategy whenever pending loaders exist, whatever the
            // outcome below.
            if (current.pendingLoaders.size() > 0) {
                current.getStrategy().recordShow(current.appId);
            }
            if (loader == null) {
                // With an empty chain, only the first of LoaderPicker's best loaders is used. It
                // is marked as loading and made the head so later calls find it.
                AdLoader[] buff = LoaderPicker.pickBestLoaders(current.scene, current.requestInfo, null, true, false);
                if (buff.length > 0) {
                    loader = buff[0];
                }
                if (loader != null) {
                    current.loading = true;
                    current.promoteLoaderToHead(loader);
                } else {
                    Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode(""));
                }
            }
            if (loader != null) {
                // Links the loader back to this manager before any show path runs.
                loader.setChain(current);
                Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode(""));
                boolean loaded = loader.isShown();
                boolean blocked = AdLoaderUtil.isBlocked(loader);
                // 未加载且不堵塞时，允许展示并校验通过则按已加载处理
                if (!loaded && !blocked
                        && AdCacheManager2.isAdAllowed(loader.getPositionId(), loader.getAdType(), loader.getRetryCount() == 0)
                        && current.verifyLoader(loader)) {
                    loaded = true;
                }
                // A loader that is already shown or blocked cannot be shown again, so an error is
                // built from both flags. The code then tries to switch loaders instead of showing.
                if (loaded || blocked) {
                    AdError2 error = current.buildError(loader, loaded, blocked);
                    Logger3.infoFlagged(current.logTag, current.logPrefix + error.getMessage() + StringDecoder.decode("") + loader
                            .getLoaderName());
                    // A pending fallback takes priority. It is taken off the pending list so it is
                    // not chosen again.
                    if (toFallback != null) {
                        current.pendingLoaders.remove(toFallback);
                        Logger3.debug(current.logTag, current.logPrefix + StringDecoder.decode("") + toFallback.getLoaderName(), current.isStarted);
                    } else {
                        current.appendAndRecord(loader);
                        toFallback = current.findNextLoader(loader, true);
                        // A self-result is discarded. Otherwise showAd below would re-enter with
                        // the same head and repeat this branch.
                        if (toFallback == loader) {
                            toFallback = null;
                        }
                        if (toFallback != null) {
                            Logger3.debug(current.logTag, current.logPrefix + StringDecoder.decode("") + toFallback.getLoaderName(), current.isStarted);
                        }
                    }
                    if (toFallback != null) {
                        Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode("") + toFallback
                                .getLoaderName());
                        current.logBuffer.append(StringDecoder.decode(""));
                        // The failed loader is removed before the fallback is promoted, so the
                        // recursive showAd works on the fallback as head.
                        current.appendLogAndRemove(loader, false);
                        current.promoteLoaderToHead(toFallback);
                        current.showAd(visibleActivity, viewId);
                    } else {
                        Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode(""));
                        String message = error.getCode() + StringDecoder.decode("") + error.getMessage();
                        // With nothing to fall back to, the loader is marked failed with the error
                        // code and message, and the callback receives the same error.
                        loader.markFailed(current.getStrategy(), message);
                        if (current.callback != null) {
                            current.callback.onError(error);
                        }
                    }
                } else {
                    Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode("") + loader.getLoaderName());
                    // The cache state decides which alternatives findNextLoader or findLoaders may
                    // return.
                    boolean ignored = AdLoadCache.isCached(loader);
                    if (!current.isVerbose) {
                        // The non-verbose path looks for a single replacement. When one exists,
                        // the current loader is recorded, and reported only if it was not skipped.
                        AdLoader replacement = current.findNextLoader(loader, ignored);
                        if (replacement != null) {
                            current.logBuffer.append(StringDecoder.decode(""));
                            current.appendAndRecord(loader);
                            current.promoteLoaderToHead(replacement);
                            if (!loader.isSkipped()) {
                                current.reportToRequest(current.appId, loader);
                                current.getStrategy().recordShow(current.appId);
                            }
                            Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode("") + replacement.getPrice() + StringDecoder.decode("") + loader
                                    .getPrice() + StringDecoder.decode(""));
                            // The replacement becomes the loader that the strategy check below
                            // shows.
                            loader = replacement;
                        } else if (AdLoadCache.isFresh(loader)) {
                            StringDecoder.decode("");
                            Logger3.warnDefault(current.logTag, current.logPrefix + StringDecoder.decode(""));
                            StatsReporter.reportError(loader.getLoaderName(), 1);
                            if (!loader.isSkipped()) {
                                current.logBuffer.append(StringDecoder.decode(""));
                                current.appendAndRecord(loader);
                                current.reportToRequest(current.appId, loader);
                                current.getStrategy().recordShow(current.appId);
                            } else {
                                Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode(""));
                                loader.markLoadFailed();
                            }
                            current.loading = false;
                            if (current.callback != null) {
                                current.callback.onError(new AdError2(-500, StringDecoder.decode("")));
                            }
                            return;
                        } else {
                            Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode(""));
                        }
                    } else {
                        // findLoaders returns two slots: index 0 is the loader to show, and index
                        // 1 is passed to onBidWon below.
                        AdLoader[] fallbacks = current.findLoaders(loader, ignored);
                        AdLoader actual = fallbacks[0];
                        AdLoader designedLoader = fallbacks[1];
                        if (actual != null) {
                            // A skipped loader is marked load-failed before it is recorded and
                            // replaced.
                            if (loader.isSkipped())
                                loader.markLoadFailed();
                            current.logBuffer.append(StringDecoder.decode(""));
                            current.appendAndRecord(loader);
                            current.promoteLoaderToHead(actual);
                            if (!loader.isSkipped()) {
                                current.reportToRequest(current.appId, loader);
                                current.getStrategy().recordShow(current.appId);
                            }
                            // The replaced loader counts as an error in the stats only when it is
                            // still fresh.
                            if (AdLoadCache.isFresh(loader)) {
                                StatsReporter.reportError(loader.getLoaderName(), 1);
                            }
                            Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode("") + actual.getPrice() + StringDecoder.decode("") + loader
                                    .getPrice() + StringDecoder.decode(""));
                        } else if (AdLoadCache.isFresh(loader)) {
                            StringDecoder.decode("");
                            Logger3.warnDefault(current.logTag, current.logPrefix + StringDecoder.decode(""));
                            StatsReporter.reportError(loader.getLoaderName(), 1);
                            if (!loader.isSkipped()) {
                                current.logBuffer.append(StringDecoder.decode(""));
                                current.appendAndRecord(loader);
                                current.reportToRequest(current.appId, loader);
                                current.getStrategy().recordShow(current.appId);
                            } else {
                                Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode(""));
                                loader.markLoadFailed();
                            }
                            current.loading = false;
                            if (current.callback != null) {
                                current.callback.onError(new AdError2(-500, StringDecoder.decode("")));
                            }
                            return;
                        } else {
                            Logger3.info(current.logTag, current.logPrefix + StringDecoder.decode(""));
                            // No alternative and not fresh, so the original loader is kept as the
                            // one to show.
                            actual = loader;
                        }
                        // onBidWon runs only when a strategy exists and disallows the chosen
                        // loader.
                        if (current.getStrategy() != null && !current.getStrategy().isAllowed(null, actual)) {
                            actual.onBidWon(designedLoader);
                        }
                        loader = actual;
                    }
                    // When the strategy disallows the loader, createNext builds a new one. That
                    // new loader needs its own setChain before show, or its callbacks would not
                    // reach this manager.
                    if (current.getStrategy() != null && !current.getStrategy().isAllowed(null, loader)) {
                        loader = loader.createNext(current.context, current.getStrategy(), current.reporter, current.posId, current.callback);
                        loader.setChain(current);
                        loader.show(visibleActivity, viewId);
                    } else {
                        loader.show(visibleActivity, viewId);
                    }
                }
            } else if (current.parent != null) {
                Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode(""));
                // No loader at this level, so the whole show request moves to the parent manager.
                current.parent.showAd(visibleActivity, viewId);
            } else {
                Logger3.infoFlagged(current.logTag, current.logPrefix + StringDecoder.decode(""));
                current.loading = false;
                int code;
                String summary;
                // Code 509 is used when the strategy blocks this position, and 500 otherwise. In
                // both cases loading was already cleared.
                if (current.getStrategy().shouldBlock(current.posId)) {
                    code = 509;
                    summary = StringDecoder.decode("");
                } else {
                    code = 500;
                    summary = StringDecoder.decode("");
                }
                if (current.callback != null) {
                    current.callback.onError(new AdError2(code, summary));
                }
            }
        } finally {
            long curtime = System.currentTimeMillis() - _ts;
            if (curtime > 1747990479977L) {
                System.out.println("" + curtime);
            }
        }
    }

    @Override
    public void showAd(Activity visibleActivity, int viewId) {
        long _ts = System.currentTimeMillis();
        try {
            loadAndShowAd(this, visibleActivity, viewId);
        } finally {
            long curtime = System.currentTimeMillis() - _ts;
            if (curtime > 1747990479977L) {
                System.out.println("" + curtime);
            }
        }
    }

    public AdShowController(Settings2 context) {
        super(context);
        // scene, adType and context's language are read after super(context) returns. The
        // resulting prefix starts every log line this controller writes.
        logPrefix = StringDecoder.decode("") + scene + StringDecoder.decode("") + context.getLanguage()
                + StringDecoder.decode("") + adType + StringDecoder.decode("");
    }
}
