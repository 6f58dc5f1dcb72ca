/*
 * Runs one node of an ad-loader chain: it takes loader results, picks which loader to use now or
 * hold back, and hands control up to the parent node when this node has nothing more to offer.
 * Results arrive through onLoaderAdded or onLoaderStart, go through handleLoader, and end either
 * in scheduleLoader, which runs finishLoad in the background and asks the request to show, or in
 * clearLoaders, which calls parent.releaseResources or, at the root, requestAd. When observers are
 * registered, most steps send an AdEvent to them instead of acting. The flags loading, cancelled
 * and loadFinished, together with config's level and counter, decide which branch each step takes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Loader chain that picks the best ad loader, reports progress to its observers
 * and falls back to the parent chain when nothing could be loaded.
 */
public abstract class AbstractAdLoadManager extends AdLoaderChain {

    /**
     * Set once a loader has been scheduled here (handleLoader, applyLoader) or once the root has
     * run requestAd; after that, handleLoader keeps new results as pending instead of scheduling
     * them.
     */
    public boolean loadFinished;
    /**
     * Created lazily by addObserver; while it is null or has no observers, hasObservers is false
     * and every method takes its direct path instead of sending events.
     */
    public AdEventNotifier notifier;
    /**
     * Best loader held back so far; handleLoader replaces it only with a strictly higher price,
     * and applyLoader later schedules it if nothing has been scheduled yet.
     */
    public AdLoader pendingLoader;
    /**
     * Filled by selectBestLoader (loader and fallback) and by releaseResources (fallback = head);
     * getCandidate returns it when no ancestor node has a candidate loader.
     */
    public final AdLoaderCandidate candidateHolder = new AdLoaderCandidate();
    /**
     * Carries only the delayed startLoading posted by scheduleDelayedLoad, so
     * removeCallbacksAndMessages(null) on it cancels that pending start without touching
     * mainHandler.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * -1 marks "no price yet"; clearLoaders sends the price event only once this is 0 or more,
     * after a walk of the chain has reached its tail.
     */
    public double bestPrice = -1.0;

    public volatile boolean isStopped = false;
    /** a load round is running; it was cancelled; this node was released */
    public boolean loading, cancelled, released;

    public AbstractAdLoadManager(Settings2 requestInfo) {
        super(requestInfo);
    }


    /**
     * Prepares one loader and then posts the same step for its successor on mainHandler, so the
     * chain is walked one loader per main-thread message rather than in one loop.
     */
    private void onLoaderReady(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode(""));
        logBuffer.append(StringCodec.decode("")).append(getAdType()).append(StringCodec.decode(""));
        loader.prepare();
        requestInfo.setPosId(posId);
        AdLoader next = loader.getNext();
        // A successor is not posted once released is set, so the walk stops early and bestPrice
        // keeps its previous value.
        if (next != null && !released) {
            mainHandler.post(() -> runLoadOnMain(next));
        } else if (next == null) {
            // Only the tail of the chain sets bestPrice. For A -> B -> C, the walk prepares A,
            // then B, then C, and bestPrice becomes C's price.
            bestPrice = loader.getPrice();
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Runs on a background thread via ThreadUtil.runInBackground from requestAd.
     */
    private void notifyAdLoaded(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode(""));
        // Reading callback once into a local means the null check and the call see the same
        // listener even if the field changes in between.
        AdListener2 listener = callback;
        if (listener != null) listener.onAdLoaded();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }


    /**
     * Background-thread failure path of requestAd: it appends to the request's log and reports
     * onAdFailed to callback, if either is set.
     */
    private void notifyLoadFailed() {
        long startNs2 = System.currentTimeMillis();
        AdLoadManager2 controller = requestInfo;
        if (controller != null) {
            controller.appendLog(StringCodec.decode(""));
        }
        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));

        AdListener2 listener = callback;
        if (listener != null) listener.onAdFailed(StringCodec.decode(""));
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Background step started by scheduleLoader: it writes the winning loader's name, ad type,
     * price and size to the request log, makes it the head and reports onAdLoaded.
     */
    void finishLoad() {
        long startNs2 = System.currentTimeMillis();
        if (requestInfo != null) {
            AdLoader loader = getAvailableLoader();
            if (loader != null) {
                requestInfo.appendLog(StringCodec.decode("") + loader.getLoaderName());
                requestInfo.appendLog(StringCodec.decode("") + adType);
                requestInfo.appendLog(StringCodec.decode("") + loader.getPrice());
                requestInfo.appendLog(StringCodec.decode("") + requestInfo.getSizeText());
                requestInfo.appendLog(StringCodec.decode("") + loader.getLoaderName());
            }
        }
        // getAvailableLoader is asked again here because the log block above runs only when
        // requestInfo is set; the result may be null, and setHeadLoader then receives null.
        AdLoader loader = getAvailableLoader();
        String winner = loader != null ? loader.getLoaderName() : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + winner + StringCodec.decode(""));

        setHeadLoader(loader);

        // onAdLoaded is reported even when no loader was available, unlike requestAd, which
        // reports failure in that case.
        AdListener2 listener = callback;
        if (listener != null) listener.onAdLoaded();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Runnable target for the posted walk in onLoaderReady.
     */
    private void runLoadOnMain(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        onLoaderReady(loader);
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Runs after the delay set by scheduleDelayedLoad, or directly from applyLoader. It tries to
     * find one loader to schedule, and if it cannot, it hands control up through clearLoaders.
     */
    private void startLoading() {
        long startNs2 = System.currentTimeMillis();
        // cancelled stays true from here on, so later results in handleLoader are buffered through
        // addLoader or dropped instead of being scheduled.
        cancelled = true;
        loading = false;
        AdLoader loader = createLoader(appId, 0);
        // The request's first loader takes priority over the new one when its slot id equals this
        // node's posId.
        AdLoader lastLoader = requestInfo.getFirstLoader();
        if (lastLoader != null && lastLoader.getSlotId().equals(posId)) {
            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isStarted);
            loader = lastLoader;
        }
        if (loader != null) {
            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + loader.getLoaderName(), isStarted);
            promoteLoaderToHead(loader);
            loading = true;
            scheduleLoader(loader);
            AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
            onLoadFinished();
        } else {
            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isStarted);
            // Only the root searches other nodes. Starting at the request's head node and
            // following getParent, it schedules the first pending loader found and stops at that
            // node.
            if (parent == null) {
                AdLoaderChain rootChain = requestInfo.getHeadNode();
                while (rootChain != null) {
                    if (rootChain.pendingLoaders.size() > 0) {
                        AdLoader pLoader = (rootChain.pendingLoaders.isEmpty() ? null : rootChain.pendingLoaders.remove(0));
                        if (pLoader != null) {
                            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + pLoader.getLoaderName(), isStarted);
                            promoteLoaderToHead(pLoader);
                            loading = true;
                            // This node's own pending list is cleared because its contents are
                            // superseded by the loader taken from the chain.
                            pendingLoaders.clear();
                            scheduleLoader(pLoader);
                            break;
                        }
                    }
                    rootChain = rootChain.getParent();
                }
                AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
                onLoadFinished();
            }
        }
        // Hands control up when nothing was scheduled, or when fewer than loaderCount loads have
        // been counted. Example: loaderCount 3, counter 1 gives clearLoaders even after a
        // successful schedule.
        if (!loading || config.getCounter() < loaderCount) {
            clearLoaders();
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }


    /**
     * True only when the level is in the range 1..adType. Example: adType 5 with level 3 is true;
     * level 0 or level 6 is false, and then releaseResources schedules a delayed start.
     */
    private boolean isCacheValid() {
        long startNs2 = System.currentTimeMillis();
        boolean __result2 = config.getLevel() > 0 && config.getLevel() <= adType;
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return __result2;
    }

    /**
     * Starts the one-message-per-loader walk of onLoaderReady from the head.
     */
    private void postHeadLoad() {
        long startNs2 = System.currentTimeMillis();
        onLoaderReady(head);
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Called by a child's clearLoaders when that child gives up. It prepares this node's own
     * loaders and may schedule startLoading as a timed fallback.
     */
    @Override
    public void releaseResources() {
        long startNs2 = System.currentTimeMillis();
        pendingLoaders.clear();
        // An empty node has nothing to prepare, so it passes control straight up to its own
        // parent, or to requestAd at the root.
        if (isEmpty()) {
            clearLoaders();
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return;
        }

        // When enabled, the chain is walked asynchronously through postHeadLoad. Otherwise the
        // same steps as onLoaderReady run in one loop here, and that loop does not check released.
        if (AdConfigManager2.getInstance().isEnabled()) {
            mainHandler.post(() -> {
                postHeadLoad();
            });
        } else {
            AdLoader cur = head;
            while (cur != null) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + cur.getSourceId() + StringCodec.decode("") + cur.getLoaderName() + StringCodec.decode("") + cur.getLoaderName() + StringCodec.decode(""));
                logBuffer.append(StringCodec.decode("")).append(getAdType()).append(StringCodec.decode(""));
                cur.prepare();
                requestInfo.setPosId(posId);
                AdLoader next = cur.getNext();
                if (next == null) {
                    bestPrice = cur.getPrice();
                }
                cur = next;
            }
        }
        // The delayed startLoading runs unless the config level already lies in 1..adType;
        // handleLoader and applyLoader cancel it when they take a loader first.
        if (!isCacheValid()) {
            scheduleDelayedLoad();
        }
        // The head becomes the fallback candidate even if selectBestLoader set a different one
        // earlier.
        candidateHolder.fallback = head;
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    public void reportTiming() {
        long startNs2 = System.currentTimeMillis();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Stops any delayed startLoading and drops observers before the base teardown, so no pending
     * start or event runs against a destroyed node.
     */
    @Override
    public void destroy() {
        long startNs2 = System.currentTimeMillis();
        mainHandler2.removeCallbacksAndMessages(null);
        
        if (notifier != null) {
            notifier.deleteObservers();
        }
        
        super.destroy();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Records the result through handleLoader. Unless cancelled, it then either tells observers
     * that the chain has no head, or runs onLoadFinished to decide whether the request's load can
     * end.
     */
    @Override
    public void onLoaderAdded(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        AppLogger.debugAt(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getPrice(), 2);
        logBuffer.append(StringCodec.decode("")).append(loader.getTag()).append(StringCodec.decode("")).append(StringCodec.decode("")).append(loader.getLoaderName()).append(StringCodec.decode("")).append(loader.getPrice()).append(StringCodec.decode(""));
        handleLoader(loader);
        // After startLoading has run, cancelled is true and only handleLoader's buffering happens
        // here.
        if (!cancelled) {
            if (head == null) {
                if (hasObservers()) {
                    AdEvent event = new AdEvent(StringCodec.decode(""));
                    notifier.notifyObservers(event);
                }
            } else {
                onLoadFinished();
            }
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Final step at the root, reached from clearLoaders. With observers it only sends an event.
     * Otherwise it reports success or failure on a background thread and then calls showAd on the
     * request.
     */
    public void requestAd() {
        long startNs2 = System.currentTimeMillis();
        // When observers exist, loading, isBidReady and showAd are all left untouched.
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringCodec.decode(""));
            notifier.notifyObservers(event);
        } else {
            final boolean loaderValid = hasValidLoaders();
            if (loaderValid) {
                loading = true;
            }
            // The available loader is captured in a final local so the background lambda reports
            // the loader found here.
            final AdLoader loader = getAvailableLoader();
            if (loader != null) {
                isBidReady = true;
                loading = true;
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                ThreadUtil.runInBackground(() -> notifyAdLoaded(loader));
            } else {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                ThreadUtil.runInBackground(this::notifyLoadFailed);
            }

            // showAd is called whether the report above was a success or a failure.
            AdLoadManager2 controller = requestInfo;
            if (controller != null) {
                controller.showAd(appId);
            }
        }

        reportTiming();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    @Override
    public AdLoaderCandidate getCandidates() { return getCandidate(); }

    /**
     * Prefers an ancestor's candidate over this node's own. Example: root R has a candidate loader
     * and child C asks; C gets R's holder. If no ancestor's holder has a loader, C gets its own
     * holder.
     */
    public AdLoaderCandidate getCandidate() {
        long startNs2 = System.currentTimeMillis();
        if (parent != null && parent instanceof AbstractAdLoadManager) {
            AdLoaderCandidate candidate = ((AbstractAdLoadManager) parent).getCandidate();
            if (candidate.loader != null) {
                long __elapsed2 = System.currentTimeMillis() - startNs2;
                if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
                return candidate;
            }
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return candidateHolder;
    }

    /**
     * Decides, in almost every method, whether to send an AdEvent instead of acting directly.
     */
    public boolean hasObservers() {
        long startNs2 = System.currentTimeMillis();
        boolean __result2 = notifier != null && notifier.countObservers() > 0;
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return __result2;
    }

    /**
     * True when a positive level was set for a different ad type. Example: level 2 with adType 2
     * is false; level 2 with adType 4 is true, and handleLoader then takes the loader at once.
     */
    public boolean hasNewerLoader() {
        long startNs2 = System.currentTimeMillis();
        boolean __result2 = config.getLevel() > 0 && config.getLevel() != adType;
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return __result2;
    }

    public void checkTimeout() {
        long startNs2 = System.currentTimeMillis();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /** the pool this node's request keeps its loaded ads in (the strategy pool its shows are counted by) */
    public AdReporter getStrategy() { return requestInfo.getReporter(); }

    /**
     * Same result as getCandidate.
     */
    public AdLoaderCandidate getLoaderCandidate() {
        long startNs2 = System.currentTimeMillis();
        AdLoaderCandidate candidate = getCandidate();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return candidate;
    }

    /**
     * Same steps as onLoaderAdded: the result goes through handleLoader, then an event or
     * onLoadFinished unless cancelled.
     */
    @Override
    public void onLoaderStart(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        AppLogger.debugAt(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode(""), 2);
        logBuffer.append(StringCodec.decode("")).append(loader.getTag()).append(StringCodec.decode("")).append(StringCodec.decode("")).append(loader.getLoaderName()).append(StringCodec.decode("")).append(loader.getPrice()).append(StringCodec.decode(""));
        handleLoader(loader);
        if (!cancelled) {
            if (head == null) {
                if (hasObservers()) {
                    AdEvent event = new AdEvent(StringCodec.decode(""));
                    notifier.notifyObservers(event);
                }
            } else {
                onLoadFinished();
            }
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Commits to a loader. With observers, it sends an event whose source is this node. Otherwise
     * it marks the first available loader as requested, runs finishLoad on a background thread and
     * asks the request to show.
     */
    public void scheduleLoader(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        if (hasObservers()) {
            if (loaderCount > 1) {
                AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + loaderCount + StringCodec.decode("") + config.getCounter());
            }
            AdEvent event = new AdEvent(StringCodec.decode(""));
            event.source = this;
            notifier.notifyObservers(event);
        } else {
            // The loader that is marked is whatever getAvailableLoader returns, which need not be
            // the loader argument.
            AdLoader first = getAvailableLoader();
            if (first != null) first.markRequested();
            hasValidLoaders();

            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            // finishLoad runs off the calling thread, so the head change and onAdLoaded happen
            // after this method returns.
            ThreadUtil.runInBackground(this::finishLoad);

            AdLoadManager2 controller = requestInfo;
            if (controller != null) {
                controller.showAd(appId);
            }
        }
        reportTiming();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Decides what to do with one finished loader. An empty chain only records it; an available
     * loader is scheduled now, kept as pending or buffered; an unavailable one falls through to
     * applyLoader.
     */
    public void handleLoader(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        // With an empty chain, only a loader that is available and not expired is recorded and
        // reported; nothing is scheduled.
        if (isEmpty()) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            if (loader.available && !loader.isExpired()) {
                appendAndRecord(loader);
                reportToRequest(appId, loader);
                if (parentContains()) requestInfo.showAd(appId);
            }
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return;
        }

        // Refreshes candidateHolder before this result is handled, so its fallback reflects
        // pendingLoader as it stood before this call.
        selectBestLoader();
        logBuffer.append(StringCodec.decode(""));
        logBuffer.append(loader.getLoaderName());
        logBuffer.append(StringCodec.decode(""));
        logBuffer.append(loader.getPrice());
        logBuffer.append(StringCodec.decode(""));

        if (loader.available) {
            loader.completeLoad();
            // config.reset runs for every available result, before the branch choice, which then
            // reads the level and counter as reset values.
            config.reset();

            // Once startLoading has run, available results go to pendingLoaders through addLoader
            // instead of being scheduled.
            if (cancelled) {
                addLoader(loader);
                long __elapsed2 = System.currentTimeMillis() - startNs2;
                if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
                return;
            }

            // A level set for another ad type makes this loader the head and the pending loader at
            // once, but it is not scheduled here; only showAd on the request is asked for.
            if (hasNewerLoader()) {
                if (loaderCount > 1) {
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loaderCount + StringCodec.decode("") + config.getCounter());
                }
                mainHandler2.removeCallbacksAndMessages(null);
                loading = true;
                appendAndRecord(loader);
                reportToRequest(appId, loader);
                promoteLoaderToHead(loader);
                pendingLoader = loader;
                if (parentContains()) requestInfo.showAd(appId);
            } else if (loadFinished || !canPrecedeLoader(loader)) {
                // Keeps the higher-priced loader and breaks ties in favour of the current one.
                // Example: pending price 5 and new price 7 keeps the new loader; new price 5 keeps
                // the old one.
                pendingLoader = (pendingLoader == null || isHigherPrice(loader, pendingLoader)) ? loader : pendingLoader;
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getLoaderName());
                logBuffer.append(StringCodec.decode(""));
                appendAndRecord(loader);
                reportToRequest(appId, loader);
            } else {
                // First available result that may lead: the delayed start is cancelled and the
                // loader is scheduled now.
                mainHandler2.removeCallbacksAndMessages(null);
                loading = true;
                logBuffer.append(StringCodec.decode(""));
                appendAndRecord(loader);
                reportToRequest(appId, loader);
                promoteLoaderToHead(loader);
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getLoaderName());
                pendingLoader = loader;
                scheduleLoader(loader);
                loadFinished = true;
                // Recording this ad type as the level makes hasNewerLoader false for it and keeps
                // releaseResources from scheduling the delayed start while adType is positive.
                config.setLevel(adType);
            }
            // Decides whether to hand control upward as well, based on how many loads have been
            // counted against loaderCount.
            onLoaderConsumedHelper(loader);
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return;
        }
        // Unavailable result: it is logged, and then the held-back pendingLoader may be used
        // instead.
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getLoaderName());
        if (loaderCount > 1) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loaderCount + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + config.getCounter());
        }

        // After startLoading has run, an unavailable result is only logged.
        if (cancelled) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return;
        }

        // Falls back to pendingLoader or, with nothing left here, restarts loading.
        applyLoader(loader);
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Buffers an available loader in pendingLoaders, where a root's startLoading can later pick it
     * up. A null loader is only logged, but releaseIfOrphaned still runs.
     */
    public void addLoader(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        if (loader != null) {
            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getLoaderName(), isStarted);

            logBuffer.append(StringCodec.decode(""));
            appendAndRecord(loader);
            reportToRequest(appId, loader);
            logBuffer.append(StringCodec.decode(""));
            appendLoader(loader);
            isPreloaded = true;
            pendingLoaders.add(loader);

            if (parentContains()) requestInfo.showAd(appId);
        } else {
            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isStarted);
        }

        // Runs for null and non-null loaders alike.
        releaseIfOrphaned();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    public StringBuffer getLogBuffer() {
        long startNs2 = System.currentTimeMillis();
        StringBuffer __result2 = logBuffer;
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return __result2;
    }

    /**
     * Decides whether to call cancelLoad on the request. With observers, it only sends an event.
     */
    @Override
    public void onLoadFinished() {
        long startNs2 = System.currentTimeMillis();
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringCodec.decode(""));
            notifier.notifyObservers(event);
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return;
        }

        // An empty node ends the request's load only at the root; a child leaves that to its
        // ancestors.
        if (isEmpty()) {
            if (parent == null) {
                requestInfo.cancelLoad(posId);
            }
        } else {
            // Valid loaders with no round running ends the load only at the root and stops here.
            if (hasValidLoaders() && !loading) {
                if (parent == null) {
                    requestInfo.cancelLoad(posId);
                }
                long __elapsed2 = System.currentTimeMillis() - startNs2;
                if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
                return;
            }
            // After startLoading, any node holding an available loader ends the load; without one,
            // only the root does.
            if (cancelled) {
                if (getAvailableLoader() != null) {
                    requestInfo.cancelLoad(posId);
                    long __elapsed2 = System.currentTimeMillis() - startNs2;
                    if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
                    return;
                }
                if (parent == null) {
                    requestInfo.cancelLoad(posId);
                    long __elapsed2 = System.currentTimeMillis() - startNs2;
                    if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
                    return;
                }
            }
            // Any node with valid loaders ends the load at this point, child or root.
            if (hasValidLoaders()) {
                requestInfo.cancelLoad(posId);
                long __elapsed2 = System.currentTimeMillis() - startNs2;
                if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
                return;
            }
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * startTime is used as the postDelayed delay in milliseconds; destroy, handleLoader and
     * applyLoader cancel it through mainHandler2.
     */
    public void scheduleDelayedLoad() {
        long startNs2 = System.currentTimeMillis();
        mainHandler2.postDelayed(this::startLoading, startTime);
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Walks finished loaders from the head and keeps one as candidate: a later loader replaces the
     * candidate only while the candidate is unavailable and the later loader is not bidding. The
     * walk stops at the first unfinished loader.
     */
    public void selectBestLoader() {
        long startNs2 = System.currentTimeMillis();
        AdLoader cur = head;
        while (cur != null) {
            if (!cur.loadFinished) break;
            // Example: head A (finished, unavailable), B (finished, not bidding), C (unfinished).
            // A becomes the candidate, B replaces it, and the walk stops at C.
            if (candidateHolder.loader != null) {
                if (candidateHolder.loader.available || cur.isBidding()) {
                    cur = cur.getNext();
                    continue;
                }
            }

            candidateHolder.loader = cur;
            cur = cur.getNext();
        }

        // Fallback order is pendingLoader, then the candidate's successor, then the parent's head.
        // With no parent and no successor, the previous fallback is kept.
        if (candidateHolder.loader != null) {
            if (pendingLoader != null) {
                candidateHolder.fallback = pendingLoader;
            } else {
                AdLoader next = candidateHolder.loader.getNext();
                if (next != null) {
                    candidateHolder.fallback = next;
                } else if (parent != null) {
                    if (parent.head != null) {
                        candidateHolder.fallback = parent.head;
                    }
                }
            }
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Searches this node first and then each ancestor in turn, so it returns null only when no
     * node on the path up has a loader.
     */
    @Override
    public AdLoader peekLoader(boolean looped) {
        long startNs2 = System.currentTimeMillis();
        AdLoader loader = findLoader(looped);
        if (loader != null) {
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return loader;
        } else if (parent != null) {
            AdLoader peekLoader = parent.peekLoader(looped);
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return peekLoader;
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return null;
    }

    /**
     * This node gives up: it reports bestPrice to observers if a price is known, then hands
     * control to the parent, or at the root ends with requestAd.
     */
    @Override
    public void clearLoaders() {
        long startNs2 = System.currentTimeMillis();
        // The price event depends on a walk having reached a tail; while bestPrice is still -1 no
        // event is sent.
        if (hasObservers() && bestPrice >= 0) {
            AdEvent event = new AdEvent(StringCodec.decode(""));
            event.price = bestPrice;
            notifier.notifyObservers(event);
        }
        // The log buffer is emptied before handing over, so the parent's releaseResources starts
        // from a clean log for this node.
        if (parent != null) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            logBuffer.setLength(0);
            parent.releaseResources();
        } else {
            // The root has no one to hand over to, so it reports the result itself and marks
            // loading as finished.
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            requestAd();
            loadFinished = true;
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Strict comparison, so equal prices return false.
     */
    public boolean isHigherPrice(AdLoader loader, AdLoader other) {
        long startNs2 = System.currentTimeMillis();
        boolean __result2 = loader.getPrice() > other.getPrice();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return __result2;
    }

    /**
     * Called for an unavailable result. It schedules the held-back pendingLoader if nothing has
     * been scheduled yet and it may lead; otherwise, with an empty chain and no pending loader, it
     * restarts loading at once.
     */
    public void applyLoader(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        // The consumed-load check is given the unavailable loader argument, not pendingLoader.
        if (pendingLoader != null && !loadFinished && canPrecedeLoader(pendingLoader)) {
            mainHandler2.removeCallbacksAndMessages(null);
            loading = true;
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + pendingLoader.getSourceId() + StringCodec.decode("") + pendingLoader.getLoaderName() + StringCodec.decode("") + pendingLoader.getLoaderName());
            promoteLoaderToHead(pendingLoader);
            scheduleLoader(pendingLoader);
            loadFinished = true;
            config.setLevel(adType);
            onLoaderConsumedHelper(loader);
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return;
        }

        // The delayed start is cancelled here because startLoading is called directly instead.
        if (isEmpty() && pendingLoader == null) {
            mainHandler2.removeCallbacksAndMessages(null);
            loading = false;
            checkTimeout();
            startLoading();
            if (!cancelled) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                clearLoaders();
            }
        }
        // Runs on every path except the one that schedules pendingLoader.
        releaseIfOrphaned();
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }


    /**
     * Creates the notifier on first use, so hasObservers turns true after the first observer is
     * added.
     */
    @Override
    public void addObserver(Observer observer) {
        long startNs2 = System.currentTimeMillis();
        if (notifier == null) notifier = new AdEventNotifier();
        notifier.addObserver(observer);
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

    /**
     * Returns a loader only while a round is running: it detaches the head if there is one, and
     * when looped is true it promotes another loader to head and tries again.
     */
    public AdLoader findLoader(boolean looped) {
        long startNs2 = System.currentTimeMillis();
        if (!loading) {
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return null;
        }

        // The head is taken through detach instead of being returned as it is.
        if (head != null) {
            AdLoader loader = head.detach();
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return loader;
        }

        if (!looped) {
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return null;
        }
        // The loop case marks a round as running before promoting, so the repeated call passes the
        // loading check.
        AdLoader loader = getLoader(false);
        if (loader != null) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getLoaderName());
            loading = true;
            promoteLoaderToHead(loader);
            AdLoader findLoader = findLoader(looped);
            long __elapsed2 = System.currentTimeMillis() - startNs2;
            if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
            return findLoader;
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
        return null;
    }

    /**
     * Hands control upward while fewer loads than loaderCount have been counted. Example:
     * loaderCount 3 with counter 1 and valid loaders calls clearLoaders; counter 3 only logs; with
     * no valid loaders, nothing happens beyond the check.
     */
    public void onLoaderConsumedHelper(AdLoader loader) {
        long startNs2 = System.currentTimeMillis();
        if (config.getCounter() < loaderCount && hasValidLoaders()) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + config.getCounter() + StringCodec.decode("") + loaderCount + StringCodec.decode(""));
            clearLoaders();
        } else if (hasValidLoaders() && loaderCount > 1 && config.getCounter() >= loaderCount) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + config.getCounter() + StringCodec.decode("") + loaderCount + StringCodec.decode(""));
        } else {
            hasValidLoaders();
        }
        long __elapsed2 = System.currentTimeMillis() - startNs2;
        if (__elapsed2 > 1747990479963L) System.out.println(__elapsed2 + "");
    }

}
