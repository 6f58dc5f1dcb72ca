/*
 * Holds one ad request's AdLoader nodes as a doubly linked list, using the head and tail fields
 * and each loader's next and previous links, and gives subclasses the operations to append,
 * promote, remove and scan those nodes. Subclasses supply the lifecycle hooks, such as showing,
 * releasing, peeking and the per-loader callbacks. The base class schedules those callbacks
 * through postLoadTask and postShow, and each loader's resultDispatched flag limits them to one
 * per loader. The shared AdLoadManager2 answers cache checks and stores loaders, logBuffer
 * collects trace text, and computeBidResults spreads bid places across the loaders and up the
 * parent chain. destroy() also cascades up the parent chain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * Base of an ad request chain: keeps a doubly linked list of AdLoaders
 * and drives their load/show lifecycle.
 */
public abstract class AdLoaderChain {

    public final Context context;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * built the chain; destroy() removes every pending callback and message on it.
     */
    public final Handler mainHandler;

    public String logTag;
    /**
     * First node of the loader list; null means the chain is empty, which is what isEmpty reports.
     * Every walk starts here and follows getNext() until null.
     */
    public AdLoader head;
    /**
     * Last node, kept so appendLoader can link a new loader in constant time; setHeadLoader and
     * promoteLoaderToHead also move it.
     */
    public AdLoader tail;
    /**
     * Not final. It is the key passed to markRequested, containsPosition, obtainLoader and
     * recordBidPlace, and cancelIfExpired compares loaders against it.
     */
    public String posId;
    public final String slotId;
    /**
     * destroy() sets this to null, after which reportErrorToListener drops errors silently.
     */
    @Nullable
    public AdListener callback;
    /**
     * Filled from settings.getPriority() at construction.
     */
    public int loaderCount;
    public List<AdLoader> pendingLoaders;

    public boolean isPreloaded;
    /**
     * When true, reportAndShow also saves a bid record for each loader it dispatches.
     */
    public boolean isAutoRefresh;
    /**
     * Returned by isAutoRefreshFlag(); the isAutoRefresh field is returned by isAutoRefresh().
     */
    public boolean isBidReady;
    public boolean isCompleted;

    /**
     * Request state shared with loaders. pollLoader, createLoader and reportToRequest dereference
     * it without a null check, while tryAcquire, cancelIfExpired and reportLoadError test it for
     * null first.
     */
    public final AdLoadManager2 requestInfo;
    /**
     * computeBidResults hands a bid place to every loader in the list only when this is 0.
     */
    public final int adType;
    public final String scene;
    public Settings2.Snapshot config;
    public final String appId;
    public final int sourceIndex;
    /**
     * Comes from settings.getVersion(); getPriority() returns it.
     */
    private final int priority;
    public String logPrefix;
    /**
     * Set by destroy(); nothing in this class clears it again.
     */
    public boolean isDestroyed;
    public long startTime;

    public boolean isVerbose;
    /**
     * A synchronized StringBuffer that collects trace text from list operations. This class never
     * clears it, and hasValidLoaders sends its whole content to StatsReporter when it finds a
     * loop.
     */
    public StringBuffer logBuffer;
    public boolean allowCache;
    /**
     * Maps each price key to its bid place, and values may be null. computeBidResults assigns it
     * on this chain, on the source chain and on each of the source chain's ancestors. It stays
     * null when no prices were given.
     */
    public Map<String, GeoIndex.Place> bidResults;
    @Nullable
    public final String sourceTag;
    public boolean isPaused;
    public boolean isDebug;
    public final AdContainer2 reporter;
    /**
     * Set true when tryAcquire installs a ready loader without a new load, or when
     * promoteLoaderToHead moves a loader to the front; read through isShowing().
     */
    public boolean showing;
    /**
     * Must be of exactly the same class as this chain, which setParent enforces. destroy()
     * cascades through it, and releaseIfOrphaned acts only when it is null.
     */
    public AdLoaderChain parent;
    /** a load round of this chain has begun; how long it may take */
    public boolean isStarted;
    /** how many loaders this chain loads at once */
    public int limit;

    public void setLimit(int limit) { this.limit = limit; }
    /**
     * Field initializers run before the constructor body, so timeoutMillis and startTime both
     * start at the same static timeout value; setStartTime later changes only startTime.
     */
    public long timeoutMillis = startTime = AdLoadManager2.loadTimeoutMillis;

    /**
     * The settings getters do not match the fields by name, so the mapping written here is what
     * defines each field. For example, posId comes from getAuthor(), slotId from getPath() and
     * priority from getVersion(). appId is read from requestInfo, so getCoverInfo() must not
     * return null here.
     */
    public AdLoaderChain(Settings2 settings) {
        this.requestInfo = settings.getCoverInfo();
        this.posId = settings.getAuthor();
        this.adType = settings.getCurrentPage();
        this.scene = settings.getTitle();
        this.slotId = settings.getPath();
        this.appId = this.requestInfo.getSessionId();
        this.callback = settings.getReadState();
        this.reporter = settings.getImageRef();
        this.context = settings.getContext();
        this.priority = settings.getVersion();
        this.config = settings.getSnapshot();
        this.loaderCount = settings.getPriority();
        this.isBidReady = false;
        // Every log line of this chain is tagged with the request's ad unit id followed by a fixed
        // suffix.
        this.logTag = requestInfo.getAdUnitId() + StringCodec.decode("");
        this.pendingLoaders = new ArrayList<>();
        // Read once from the global position manager's isDisabled() flag; later changes to that
        // flag are not seen.
        this.isVerbose = AdPositionManager.getInstance().isDisabled();
        this.logBuffer = new StringBuffer();
        this.allowCache = settings.isVisible();
        this.isDebug = settings.isEnabled();
        this.sourceTag = settings.getDescription();
        this.sourceIndex = settings.getPageCount();
        this.isPaused = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Implemented by subclasses; the type value is passed through unchanged.
     */
    public abstract void showAd(Activity activity, int type);

    public abstract void releaseResources();

    /**
     * Called at most once per loader, from the task that postShow schedules.
     */
    public abstract void onLoaderAdded(AdLoader loader);

    /**
     * Called at most once per loader, from the task that postLoadTask schedules. The same
     * resultDispatched flag also guards onLoaderAdded, so only one of the two hooks runs for a
     * given loader.
     */
    public abstract void onLoaderStart(AdLoader loader);

    /**
     * Invoked by releaseIfOrphaned once a root chain's loaders all pass isLoaderReady.
     */
    public abstract void onLoadFinished();

    public abstract boolean hasShowableAd();

    /**
     * isHeadLoader calls this with false, and getAvailableLoader calls it with true.
     */
    public abstract AdLoader peekLoader(boolean globalLoad);

    public abstract void clearLoaders();

    /**
     * Tries to satisfy the request with a loader that already exists, and returns true only when
     * it installs one as head. It returns false at once if requestInfo is null or its cache is not
     * valid. When the tracker holds a loader from another AdLoadManager2, that loader's entry
     * replaces this chain, provided no loader was passed in or the passed loader is priced
     * strictly lower. When nothing is cached and the pool allows the position, a factory loader is
     * used instead, but only when no loader was passed in.
     */
    public boolean tryAcquire(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        if (requestInfo == null) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return false;
        }
        if (!requestInfo.isCacheValid()) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return false;
        }
        AdLoader cached = AdLoaderCache3.getTracker().findLoader(
                requestInfo.getPosId(), requestInfo.getStatusText(), requestInfo.getResultText(), false);
        if (cached != null) {
            // True when the cached loader belongs to this same request state; in that case the
            // method only logs and returns false.
            if (!(cached.getLoadManager() != requestInfo)) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            } else {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                // With no competing loader, the tracker's entry for this position becomes the only
                // node, and showing marks it ready to show without a new load.
                if (loader == null) {
                    AdLoader head = AdLoaderCache3.getTracker().findLoaderFor(
                            requestInfo.getPosId(), requestInfo.getStatusText(), requestInfo.getResultText());
                    if (head != null) {
                        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                        logBuffer.append(StringCodec.decode(""));
                        setHeadLoader(head);
                        showing = true;
                        long payloadMs = System.currentTimeMillis() - startMs;
                        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                        return true;
                    }
                } else if (loader.getPrice() < cached.getPrice()) {
                    AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                    AdLoader head = AdLoaderCache3.getTracker().findLoaderFor(
                            requestInfo.getPosId(), requestInfo.getStatusText(), requestInfo.getResultText());
                    if (head != null) {
                        logBuffer.append(StringCodec.decode(""));
                        // appendAndRecord unlinks the passed loader from this chain and detaches
                        // it, if this chain owns it. It is then saved under this chain's appId
                        // and, through its own manager, under its position id.
                        appendAndRecord(loader);
                        reportToRequest(appId, loader);
                        if (loader.getLoadManager() != null) {
                            loader.<AdLoadManager2>getLoadManager().saveLoader(loader.getPositionId(), loader);
                        }
                        logBuffer.append(StringCodec.decode(""));
                        // Unlike the branch above, this path leaves showing unchanged.
                        setHeadLoader(head);
                        long payloadMs = System.currentTimeMillis() - startMs;
                        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                        return true;
                    }
                }
            }
        } else {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            // Asks the pool whether the position may be shown, using the position config cached
            // under the status text.
            boolean canShow = AdPoolManager.getInstance().canShowPosition(
                    requestInfo.getStatusText(), PositionConfigCache.getPositionConfig(requestInfo.getStatusText()));
            if (loader == null && canShow) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                // The factory is looked up by the request's factory key; a null result falls
                // through to false.
                AdLoader loader2 = AdLoaderCache3.getLoaderFactory()
                        .getFactoryLoader(requestInfo.getFactoryKey());
                if (loader2 != null) {
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("")
                            + loader2.getAdSource() + StringCodec.decode("")
                            + loader2.getAdType());
                    logBuffer.append(StringCodec.decode(""));
                    setHeadLoader(loader2);
                    showing = true;
                    long payloadMs = System.currentTimeMillis() - startMs;
                    if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                    return true;
                }
            } else if (!canShow) {
                AppLogger.debug(logTag, StringCodec.decode("") + requestInfo.getStatusText() + StringCodec.decode(""));
            }
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return false;
    }

    public PositionConfigBean getLoaderStrategy() {
        long startMs = System.currentTimeMillis();
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return null;
    }

    /**
     * Only head is set to null, so the next appendLoader starts a fresh list. release() is called
     * on the old head only when the flag is true.
     */
    public void clearCurrent(boolean notifyListener) {
        long startMs = System.currentTimeMillis();
        if (head == null) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return;
        }
        if (notifyListener) {
            head.release();
        }
        head = null;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * The error reaches the listener only while callback is set, which means before destroy().
     */
    public void reportErrorToListener(AdError2 error) {
        long startMs = System.currentTimeMillis();
        if (callback == null) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return;
        }
        callback.onError(error);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * Classes are compared exactly, so a subclass or superclass of this chain is rejected with
     * IllegalArgumentException; a null parent fails on getClass().
     */
    public void setParent(AdLoaderChain parent) {
        long startMs = System.currentTimeMillis();
        if (parent.getClass() != getClass()) {
            IllegalArgumentException err = new IllegalArgumentException(StringCodec.decode(""));
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            throw err;
        } else {
            this.parent = parent;
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        }
    }

    /**
     * Checks the shared request state returned by getRequestState() for posId; it does not look at
     * the parent chain.
     */
    public boolean parentContains() {
        long startMs = System.currentTimeMillis();
        boolean contains = getRequestState() != null && getRequestState().containsPosition(posId);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return contains;
    }

    /**
     * Starts the load only when every condition holds: the loader is non-null, its position id
     * equals posId, its load state is 0, requestInfo is non-null and its cache is valid. In every
     * other case nothing happens. posId must be non-null for the equals call.
     */
    public void cancelIfExpired(@Nullable AdLoader loader) {
        long startMs = System.currentTimeMillis();
        if (!(loader == null || !getPosId().equals(loader.getPositionId()) || loader.getLoadState() != 0 || requestInfo == null || !requestInfo.isCacheValid())) {
            loader.startLoad();
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public boolean isShowing() {
        long startMs = System.currentTimeMillis();
        boolean show = showing;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return show;
    }

    /**
     * The loader argument is not used; only posId is marked as requested on the request state.
     */
    public void notifyRequest(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        getRequestState().markRequested(posId);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public AdLoadManager2 getRequestState() {
        long startMs = System.currentTimeMillis();
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return requestInfo;
    }

    /**
     * Same object as getRequestState().
     */
    public AdLoadManager2 getCurrentAd() { return getRequestState(); }

    /**
     * Builds an error from the loader's flags. Flag 8, which verifyLoader sets for an ad already
     * in cache, always gives code 605. Otherwise either boolean gives 503, and neither gives -500.
     * For example, code515=false and code505=true with no flag gives 503 with the default message.
     * The message depends only on code515 and flag 8. The loader must be non-null.
     */
    public AdError2 buildError(AdLoader loader, boolean code515, boolean code505) {
        long startMs = System.currentTimeMillis();
        String msg;
        if (code515) {
            msg = loader.hasFlag(8) ? StringCodec.decode("") : StringCodec.decode("");
        } else {
            msg = StringCodec.decode("");
        }
        int errorCode = loader.hasFlag(8) ? 605 : (code515 || code505) ? 503 : -500;
        AdError2 result = new AdError2(errorCode, msg);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    public AdLoader[] findLoaders(AdLoader loader, boolean sorted) {
        long startMs = System.currentTimeMillis();
        // The final argument to the picker is fixed at false here.
        AdLoader[] result = LoaderPicker.pickBestLoaders(scene, requestInfo, loader, sorted, false);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    public AdLoader pollLoader(boolean reverse, boolean skipReturn) {
        long startMs = System.currentTimeMillis();
        // Selection is left entirely to the request state.
        AdLoader result = requestInfo.getBestLoader(reverse, skipReturn);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    public void setStartTime(long startTime) {
        long startMs = System.currentTimeMillis();
        this.startTime = startTime;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * Order matters here. Setting the flag and clearing callback first means nothing can reach the
     * listener while the parent is destroyed; removeCallbacksAndMessages(null) then drops every
     * pending task on the main handler.
     */
    public void destroy() {
        long startMs = System.currentTimeMillis();
        isDestroyed = true;
        callback = null;
        if (parent != null) {
            parent.destroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public String getPosId() {
        long startMs = System.currentTimeMillis();
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return posId;
    }

    /**
     * Compares against the subclass's peekLoader(false) instead of the head field, so the answer
     * follows the subclass's choice. A null loader, or a null peek result, gives false.
     */
    public boolean isHeadLoader(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        AdLoader head = peekLoader(false);
        boolean result = head != null && head == loader;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    /**
     * Only loaders with loadSuccess compete. The highest price wins, and a tie is broken by the
     * higher priority. The comparisons are strict, so on a full tie the earlier loader stays. For
     * example, A (price 2, priority 1) loses to B (price 2, priority 3), and a later C (price 2,
     * priority 3) does not replace B. Elements must be non-null.
     */
    public AdLoader findBestLoader(List<AdLoader> loaders) {
        long startMs = System.currentTimeMillis();
        if (loaders == null || loaders.size() == 0) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return null;
        }
        AdLoader best = null;
        for (AdLoader loader : loaders) {
            if (loader.loadSuccess && (best == null || best.getPrice() < loader.getPrice()
                    || best.getPrice() == loader.getPrice() && (best.getPriority() < loader.getPriority()
                    || best.getPriority() == loader.getPriority() && best.getPrice() < loader.getPrice()))) {
                best = loader;
            }
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return best;
    }

    public boolean isAutoRefreshFlag() {
        long startMs = System.currentTimeMillis();
        boolean ready = isBidReady;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return ready;
    }

    public long getStartTime() {
        long startMs = System.currentTimeMillis();
        long t = startTime;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return t;
    }

    /** whether a loader of the chain is still loading */
    public boolean isLoading() {
        // Stops at the first loader still loading; an empty chain gives false.
        for (AdLoader l = head; l != null; l = l.getNext()) if (l.isLoading()) return true;
        return false;
    }

    public boolean isEmpty() {
        long startMs = System.currentTimeMillis();
        boolean empty = head == null;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return empty;
    }

    /**
     * True only when every node has finished and none succeeded, so it really means that all nodes
     * finished and all failed. An empty chain gives true. For example, [finished and failed,
     * finished and succeeded] returns false at the second node.
     */
    public boolean allLoadersFinished() {
        long startMs = System.currentTimeMillis();
        AdLoader current = head;
        while (current != null) {
            if (current.loadFinished) {
                if (current.loadSuccess) {
                    long payloadMs = System.currentTimeMillis() - startMs;
                    if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                    return false;
                }
                current = current.getNext();
            } else {
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return false;
            }
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return true;
    }

    /**
     * Logs the loader's source and price, then unlinks it from its chain. The flag decides only
     * whether the loader is detached afterwards; unlinking happens either way when this chain owns
     * the loader.
     */
    public void appendLogAndRemove(AdLoader loader, boolean remove) {
        long startMs = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode(""))
                .append(loader.getAdSource())
                .append(StringCodec.decode("")).append(loader.getPrice())
                .append(StringCodec.decode(""));
        removeLoader(loader, remove);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * Links the loader after tail and makes it the new tail. The loader must not already be in
     * this list, or the links form a loop that hasValidLoaders later cuts.
     */
    public void appendLoader(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode(""))
                .append(loader.getAdSource())
                .append(StringCodec.decode(""))
                .append(loader.getPrice())
                .append(StringCodec.decode(""));
        if (head == null) {
            head = loader;
        } else {
            // A non-null head implies a non-null tail; the loader's own next link is not cleared
            // here.
            tail.setNext(loader);
            loader.setPrevious(tail);
        }
        tail = loader;
        loader.setChain(this);
        // The chain is set first, then the index is found by walking from head, so it equals the
        // loader's position, which is the old node count.
        loader.setIndex(getLoaderIndex(loader));
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public int getAdType() {
        long startMs = System.currentTimeMillis();
        int type = adType;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return type;
    }

    public AdLoader createLoader(String source, int priority) {
        long startMs = System.currentTimeMillis();
        // The chain's posId is always the position passed, whatever loader is asked for.
        AdLoader result = requestInfo.obtainLoader(source, posId, priority);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    public AdLoader getAvailableLoader() {
        long startMs = System.currentTimeMillis();
        AdLoader result = peekLoader(true);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    /**
     * Returns true when the loader should be filtered out because its ad is already cached. In
     * debug builds with a test ad id set, the loader's position config is overwritten with that id
     * before the check. A match adds flag 8, which buildError turns into 605, and marks the loader
     * filtered. An empty slot returns false without a cache lookup.
     */
    public boolean verifyLoader(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        String slot = loader.getPositionId();
        if (DebugConfig.isDebug() && !TextUtils.isEmpty(DebugConfig.getTestAdId())) {
            loader.getPositionConfig().setAdId(DebugConfig.getTestAdId());
            slot = DebugConfig.getTestAdId();
        }
        if (!TextUtils.isEmpty(slot)) {
            AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getAdSource() + StringCodec.decode(""));
            if (AdCacheManager2.isCached(loader.getLoaderName(), slot)) {
                AppLogger.warnDefault(logTag, StringCodec.decode("") + loader.getAdSource() + StringCodec.decode("") + slot + StringCodec.decode(""));
                loader.addFlag(8);
                loader.setFiltered(true);
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return true;
            } else {
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + slot + StringCodec.decode(""));
            }
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return false;
    }

    /**
     * Walks from head toward the loader and returns false if an earlier node is still loading, or
     * has succeeded and not been consumed. The walk stops early with true at the end of the list,
     * or at a node priced above the loader. If the loader is head, the result is true at once. The
     * chain is expected to be non-empty.
     */
    public boolean canPrecedeLoader(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        AdLoader current = head;
        while (current != loader) {
            if (!current.loadFinished) {
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return false;
            }
            if (current.loadSuccess && !current.consumed) {
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return false;
            }
            current = current.getNext();
            // For example, with A (price 5, finished, failed) then B (price 3, still loading) and
            // a loader at price 4, the walk passes A. It reaches B because 3 is not above 4, and B
            // returns false.
            if (current == null || current.getPrice() > loader.getPrice()) {
                break;
            }
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return true;
    }

    /**
     * Returns the first node whose load has not finished, or null when every node has finished or
     * the chain is empty.
     */
    public AdLoader getFirstAvailable() {
        long startMs = System.currentTimeMillis();
        AdLoader current;
        for (current = head; current != null && current.loadFinished; current = current.getNext()) {
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return current;
    }

    /**
     * Turns a map of prices per key into bid places. Negative prices are left out of the count,
     * the sum and the maximum. The average entry is written back into the caller's map, so the
     * second loop also visits it. Places are built only when sourceChain is non-null; otherwise
     * every result value is null.
     */
    public void computeBidResults(Map<String, Double> prices, AdLoaderChain sourceChain) {
        long startMs = System.currentTimeMillis();
        String bestKey = StringCodec.decode("");
        double highest = 0.0D;
        GeoIndex.Place topPlace = null;
        Map<String, GeoIndex.Place> results = null;
        AdLoadManager2.AdRequestChecker tracker = new AdLoadManager2.AdRequestChecker(requestInfo);
        double average;
        // For example, {a:2.0, b:-1.0, c:4.0} gives count 2, highest 4.0 with bestKey c, sum 6.0
        // and average 3.0.
        if (prices.size() > 0) {
            results = new HashMap<>();
            double sum = 0.0D;
            int count = 0;
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                double price = entry.getValue();
                String key = entry.getKey();
                if (price < 0.0D) {
                    continue;
                }
                ++count;
                if (highest < price) {
                    highest = price;
                    bestKey = key;
                }
                sum += price;
            }

            // A sum of 0 gives an average of 0 without dividing, which also covers count 0 when
            // every price is negative.
            average = sum > 0.0D ? sum / count : 0.0D;
            prices.put(StringCodec.decode(""), average);

            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                String key = entry.getKey();
                String displayKey;
                if (StringCodec.decode("").equals(key)) {
                    displayKey = StringCodec.decode("");
                } else {
                    displayKey = key;
                }
                GeoIndex.Place newPlace = null;
                if (sourceChain != null) {
                    double price = entry.getValue();
                    boolean negative = price < 0.0D;
                    // A negative price is built at the highest price, and below it also gets
                    // bestKey as its label. In the example above, b gets 4.0 with label c.
                    if (negative) {
                        price = highest;
                    }
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("")
                            + sourceTag + StringCodec.decode("") + displayKey + StringCodec.decode("")
                            + price + StringCodec.decode(""));
                    newPlace = GeoIndex.Place.create(sourceTag, price, average, key);
                    // The first place built becomes topPlace until the entry for bestKey replaces
                    // it, so without a bestKey entry the result depends on the map's iteration
                    // order.
                    if (topPlace == null || key.equals(bestKey)) {
                        topPlace = newPlace;
                    }
                    if (newPlace == null) {
                        AppLogger.warnDefault(logTag, logPrefix + StringCodec.decode("")
                                + sourceTag + StringCodec.decode("") + displayKey + StringCodec.decode("")
                                + price + StringCodec.decode(""));
                        // When a place cannot be built, the source chain's scene is marked as
                        // reported and a null value is stored for the key.
                        AdPositionManager.getInstance().markReported(sourceChain.getScene());
                    } else {
                        newPlace.upperBound = highest;
                        newPlace.lowerBound = average;
                        newPlace.code = bestKey;
                        if (negative) {
                            newPlace.label = bestKey;
                        }
                        AppLogger.info(logTag, logPrefix + StringCodec.decode("")
                                + sourceTag + StringCodec.decode("") + displayKey + StringCodec.decode("")
                                + price + StringCodec.decode("") + newPlace.describe());
                        tracker.addPlace(newPlace);
                    }
                }
                results.put(key, newPlace);
            }

            // Each loader gets the place stored under its loader name, or a new one built from the
            // highest price, the average and bestKey.
            if (adType == 0) {
                AdLoader loader = head;
                while (loader != null) {
                    GeoIndex.Place place = results.get(loader.getLoaderName());
                    if (place == null) {
                        place = GeoIndex.Place.create(sourceTag, highest, average, bestKey);
                    }
                    loader.setBidPlace(place, null);
                    loader = loader.getNext();
                }
            }
        } else {
            average = 0.0D;
        }

        bidResults = results;
        // Covers both an empty price map and a null sourceChain, so the request state always gets
        // a place to record.
        if (topPlace == null) {
            topPlace = GeoIndex.Place.create(sourceTag, highest, average, bestKey);
        }

        if (getRequestState() != null) {
            getRequestState().recordBidPlace(posId, topPlace);
        }

        // bidResults is set on the source chain and on each of its ancestors. topPlace is set only
        // on ancestors that are BiddingAdHandler, because the parent link is followed before the
        // type check, so the source chain itself never gets it.
        AdLoaderChain current = sourceChain;
        while (current != null) {
            current.bidResults = results;
            current = current.parent;
            if (current instanceof BiddingAdHandler) {
                ((BiddingAdHandler) current).topPlace = topPlace;
            }
        }

        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * Null sorts below any loader, and two nulls compare as 0. Otherwise the price decides, then
     * the priority. Two non-null loaders with equal price and priority give -1, because the inner
     * price test compares equal prices.
     */
    public int compareLoaders(AdLoader left, AdLoader right) {
        long startMs = System.currentTimeMillis();
        int result = -1;
        if (left == null || right == null) {
            if (left != null && right == null) {
                result = 1;
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return result;
            } else if (left == null && right != null) {
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return -1;
            } else {
                result = 0;
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return result;
            }
        } else if (left.getPrice() == right.getPrice()) {
            if (left.getPriority() == right.getPriority()) {
                result = left.getPrice() > right.getPrice() ? 1 : -1;
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return result;
            }
            result = left.getPriority() > right.getPriority() ? 1 : -1;
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return result;
        } else {
            result = left.getPrice() > right.getPrice() ? 1 : -1;
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return result;
        }
    }

    /**
     * Returns -1 for an empty chain; otherwise it counts the steps from head. A loader not in the
     * list gets the node count, so three nodes give 3.
     */
    public int getLoaderIndex(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        AdLoader current = head;
        if (current == null) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return -1;
        }

        int index = 0;
        while (current != null && current != loader) {
            current = current.getNext();
            ++index;
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return index;
    }

    public AdLoader findNextLoader(AdLoader current, boolean reverse) {
        long startMs = System.currentTimeMillis();
        // The picker also marks the loader it returns.
        AdLoader next = LoaderPicker.pickAndMarkBestLoader(scene, requestInfo, current, reverse);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return next;
    }

    /**
     * Makes the loader the only head and tail without unlinking or detaching the old nodes. If the
     * loader already has a chain, it is installed as it is and keeps its own links. A loader with
     * no chain is passed through appendAndRecord and then bound to this chain.
     */
    public void setHeadLoader(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode(""));
        head = tail = loader;
        if (!(loader.getChain() == null)) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        } else {
            logBuffer.append(StringCodec.decode(""));
            appendAndRecord(loader);
            head = loader;
            tail = loader;
            loader.setChain(this);
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        }
    }

    public boolean isAutoRefresh() {
        long startMs = System.currentTimeMillis();
        boolean autoRefresh = isAutoRefresh;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return autoRefresh;
    }

    public void postLoadTask(final AdLoader loader) {
        long startMs = System.currentTimeMillis();
        // markLoaded runs as a task through ThreadUtil, not inline in this call.
        ThreadUtil.runTask(() -> markLoaded(loader), false);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * Passes true, so a loader owned by this chain is both unlinked and detached.
     */
    public void appendAndRecord(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        appendLogAndRemove(loader, true);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    private void markLoaded(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        // The flag makes the hook run at most once per loader, even if the task is posted several
        // times.
        if (!(loader.resultDispatched)) {
            loader.prepareDispatch();
            loader.resultDispatched = true;
            onLoaderStart(loader);
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        } else {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        }
    }

    public boolean isPausedFlag() {
        long startMs = System.currentTimeMillis();
        boolean paused = isPaused;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return paused;
    }

    public boolean isLoaderReady(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        // Validity is decided by the loader; hasValidLoaders relies on this check for every node.
        boolean ready = loader.isValid();
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return ready;
    }

    /**
     * Always sends a 515 error to the listener, if one is set. The full-ad statistic is reported
     * only for a non-null loader, with null repository data when requestInfo is null.
     */
    public void reportLoadError(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        AdError2 error = new AdError2();
        error.setCode(515);
        error.setMessage(StringCodec.decode(""));
        reportErrorToListener(error);
        if (loader == null) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return;
        } else {
            AdPositionParams params = loader.getPositionParams();
            AdLoadManager2 info = requestInfo;
            StatsReporter.reportFullAd(params, info != null ? info.getRepositoryData() : null,
                    515, StringCodec.decode(""));
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        }
    }

    /**
     * Appends the ad source of each node from 'from' through 'to', inclusive. If 'to' is never
     * reached, it continues to the end of the list.
     */
    public void logLoaderRange(AdLoader from, AdLoader to) {
        long startMs = System.currentTimeMillis();
        while (from != null) {
            logBuffer.append(from.getAdSource());
            logBuffer.append(StringCodec.decode(""));
            if (from == to) {
                from = null;
            } else {
                from = from.getNext();
            }
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public AdLoader getLoader(boolean fallbackEnabled) {
        long startMs = System.currentTimeMillis();
        // skipReturn is always false on this path.
        AdLoader result = pollLoader(fallbackEnabled, false);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    public int getPriority() {
        long startMs = System.currentTimeMillis();
        int priority = this.priority;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return priority;
    }

    /**
     * Assumes the list has no loop; hasValidLoaders is the method in this class that cuts one.
     */
    public int countLoaders() {
        long startMs = System.currentTimeMillis();
        int count = 0;
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            ++count;
        }
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return count;
    }

    /**
     * Only a root chain, with no parent, finishes here, and only if every loader passes
     * isLoaderReady. That check can also cut a looped list as a side effect.
     */
    public void releaseIfOrphaned() {
        long startMs = System.currentTimeMillis();
        if (this.parent == null && hasValidLoaders()) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
            onLoadFinished();
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        } else {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        }
    }

    public void reportToRequest(String appId, AdLoader loader) {
        long startMs = System.currentTimeMillis();
        // Saves the loader under the key passed in; tryAcquire passes this chain's appId.
        requestInfo.saveLoader(appId, loader);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public void postShow(final AdLoader loader) {
        long startMs = System.currentTimeMillis();
        // Scheduled through ThreadUtil like postLoadTask. The two share the loader's
        // resultDispatched flag, so only the first one to run dispatches that loader.
        ThreadUtil.runTask(() -> reportAndShow(loader), false);
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    private void reportAndShow(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        if (!loader.resultDispatched) {
            loader.prepareDispatch();
            loader.resultDispatched = true;
            onLoaderAdded(loader);
            // The bid record uses the loader's position params, which must be non-null, and the
            // current time.
            if (isAutoRefresh) {
                AdPositionParams params = loader.getPositionParams();
                BidRecordCache.getInstance().saveBid(false, params.getAdSourceId(), loader.getPositionId(), loader.getSlotId(),
                        loader.getLoaderName(), loader.getIndex(), loader.getPrice(), params.getLabel5(), false,
                        System.currentTimeMillis());
            }
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        } else {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        }
    }

    public String getScene() {
        long startMs = System.currentTimeMillis();
        String result = scene;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    public void addObserver(Observer observer) {
        long startMs = System.currentTimeMillis();
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * Moves the loader to the front, taking it from whatever chain holds it without detaching it.
     * Then it sets showing and rebinds the loader to this chain at index 0. If the loader is
     * already head, the method returns before showing is set.
     */
    public void promoteLoaderToHead(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode(""))
                .append(loader.getAdSource())
                .append(StringCodec.decode("")).append(loader.getPrice())
                .append(StringCodec.decode(""));
        if (loader == head) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return;
        }
        logBuffer.append(StringCodec.decode(""));
        removeLoader(loader, false);
        if (head != null) {
            head.setPrevious(loader);
            loader.setNext(head);
            // If the old head has no successor, it is now the last node. For example, promoting L
            // in [A, L] first unlinks L and makes A the tail, and A stays tail here.
            if (head.getNext() == null) {
                tail = head;
            }
        } else {
            // An empty chain after removal means the loader becomes the only node, so both of its
            // links are cleared.
            loader.setPrevious(null);
            loader.setNext(null);
            tail = loader;
        }
        head = loader;
        showing = true;
        loader.setChain(this);
        loader.setIndex(getLoaderIndex(loader));
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    /**
     * If this chain owns the loader, it is found and unlinked. If another chain owns it, the call
     * is handed to that chain. If no chain owns it but it still has links, that is only logged.
     */
    private void removeLoader(AdLoader loader, boolean cancel) {
        long startMs = System.currentTimeMillis();
        if (loader == null) {
            long payloadMs = System.currentTimeMillis() - startMs;
            if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
            return;
        }

        AdLoaderChain chain = loader.getChain();
        if (chain == this) {
            AdLoader current = head;
            // A loader owned by this chain but not reachable from head ends the walk at null and
            // is not unlinked.
            if (loader != current) {
                current = head;
                while (current != null && current != loader) {
                    current = current.getNext();
                }
                if (current == head) {
                    current = null;
                }
            }

            if (current != null) {
                // For the head, only head moves on to the next node.
                if (current == head) {
                    head = current.getNext();
                } else if (current == tail) {
                    tail = current.getPrevious();
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(null);
                    }
                } else {
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(current.getNext());
                    }
                    if (current.getNext() != null) {
                        current.getNext().setPrevious(current.getPrevious());
                    }
                }
                current.setPrevious(null);
                current.setNext(null);
            }

            // Detaching depends only on ownership and the flag, so a loader that was not found in
            // the list is still detached.
            if (cancel) {
                loader.detach();
            }
        } else if (chain != null) {
            chain.removeLoader(loader, cancel);
        } else if (loader.getPrevious() != null || loader.getNext() != null) {
            logBuffer.append(StringCodec.decode(""));
            logBuffer.append(StringCodec.decode(""));
        }

        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
    }

    public boolean isPreloadedFlag() {
        long startMs = System.currentTimeMillis();
        boolean preloaded = isPreloaded;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return preloaded;
    }

    /** the loader this node would show now (the first available one) */
    public AdLoaderCandidate getCandidates() {
        AdLoaderCandidate c = new AdLoaderCandidate();
        c.loader = getFirstAvailable();
        return c;
    }

    public AdLoaderChain getParent() {
        long startMs = System.currentTimeMillis();
        AdLoaderChain result = parent;
        long payloadMs = System.currentTimeMillis() - startMs;
        if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
        return result;
    }

    /**
     * Returns false at the first node that fails isLoaderReady, and true for an empty chain. A
     * node met twice ends the walk with true after the list has been cut.
     */
    public boolean hasValidLoaders() {
        long startMs = System.currentTimeMillis();
        AdLoader current = head;
        Set<AdLoader> seen = new HashSet<>();

        while (true) {
            if (current == null) {
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return true;
            }

            if (!isLoaderReady(current)) {
                long payloadMs = System.currentTimeMillis() - startMs;
                if (payloadMs > 1747990479964L) System.out.println(payloadMs + "");
                return false;
            }

            // A loader seen twice means the list loops: cut it and report it.
            if (seen.contains(current)) {
                logBuffer.append(StringCodec.decode(""));
                logLoaderRange(head, current);
                logBuffer.append(StringCodec.decode(""));
                // The link cut is the one from the repeated node's previous node. For example, if
                // B was appended again after C, appendLoader set B's previous to C, so the cut
                // clears C's next and leaves A, B, C.
                AdLoader previous = current.getPrevious();
                if (previous != null) {
                    previous.setNext(null);
                }
                // The report carries everything logged so far, including the range from head to
                // the repeated node.
                StatsReporter.reportIntString(1, logBuffer.toString());
                current = null;
                continue;
            }

            seen.add(current);
            current = current.getNext();
        }
    }
}
