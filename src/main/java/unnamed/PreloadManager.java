/*
 * Preloads ads for a list of ad positions fetched from a config repository, keeping up to
 * queueSize loads in flight and starting the next pending entry from each load's completion
 * callback. requestPreloadConfig fetches a PreLoadBean, stores it, and processPreloadBean starts
 * the first loads; loadAdConfig moves each started config from the pending list into adConfigList
 * and marks its position in cachedPositions until a callback removes both and pulls the next
 * entry. When adConfigList drains with start true, startLoadingAds hands off once to
 * AdPreloadManager. preloadWithConfig and loadAutoBidding reload a single position from existing
 * loaders, and the static accessors let the anonymous listeners reach private state.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PreloadManager {

    /**
     * Stores bean as the config that getVAdPosId later searches, and returns the same bean
     * unchanged.
     */
    public static PreLoadBean setPreLoadBean(PreloadManager b, PreLoadBean bean) {

        long currentTimeMillis = System.currentTimeMillis();
        b.preLoadBean = bean;
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");

        return bean;
    }

    /**
     * Returns the instance held by Holder, so every caller of this method shares the same queue,
     * flags and cache.
     */
    public static PreloadManager getInstance() {

        long currentTimeMillis = System.currentTimeMillis();
        PreloadManager b = Holder.get();
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");

        return b;
    }

    /**
     * Static bridge through which the anonymous listeners reach the private onPreloadCompleted.
     */
    public static void notifyPreloadCompleted(PreloadManager b, boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        b.onPreloadCompleted(start);
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Static bridge to the private loadFromList, taking a raw List that must hold AdConfigBean
     * entries.
     */
    public static void loadList(PreloadManager b, List adRequests, boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        b.loadFromList(adRequests, start);
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Returns the live adConfigList field itself, so removing from the result changes which loads
     * this manager counts as in flight.
     */
    public static List getAdConfigList(PreloadManager b) {

        long currentTimeMillis = System.currentTimeMillis();
        List list = b.adConfigList;
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");

        return list;
    }

    /**
     * Static bridge to the private processPreloadBean, used from the config-request callback.
     */
    public static void handlePreloadBean(PreloadManager b, PreLoadBean bean, boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        b.processPreloadBean(bean, start);
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Keys currently being loaded: derived ad positions from loadAdConfig and app ids from
     * preloadWithConfig share this one set, so an equal string in both roles blocks both. Every
     * read and write goes through cacheLock because HashSet has no locking of its own.
     */
    private final Set<String> cachedPositions = new HashSet();
    /**
     * Upper bound on loads started at once by processPreloadBean; stays 3 until a bean's
     * adLoadQueueSize replaces it, and is also the value handed to AdPreloadManager.startPreload.
     */
    private int queueSize = 3;
    /**
     * Configs whose load has started and not yet called back; onPreloadCompleted treats an empty
     * list as all loads finished. CopyOnWriteArrayList lets size and toString run while a callback
     * removes entries, without ConcurrentModificationException.
     */
    private final List<PreLoadBean.AdConfigBean> adConfigList = new CopyOnWriteArrayList();
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Set to true only by the compareAndSet in startLoadingAds and never set back in this class,
     * so the hand-off to AdPreloadManager runs at most once per instance.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Blocks overlapping config requests; only onFail clears it, so after a successful response
     * later requestPreloadConfig calls are rejected.
     */
    private final AtomicBoolean preloadRunning = new AtomicBoolean(false);
    /**
     * Set once by startBidding, so AdPoolManager.loadPoolAds runs at most once per instance.
     */
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    private static final String TAG = StringCodec.decode("");
    /**
     * Last bean received; null until the first successful config response.
     */
    private PreLoadBean preLoadBean;

    /**
     * The constructor is public, so an instance made here has its own flags and cache, separate
     * from the Holder instance.
     */
    public PreloadManager() {
    }

    /**
     * Starts at most one new load per call by passing the head of adRequests to loadAdConfig;
     * skipped heads make loadAdConfig call back here, so skips are consumed until a load starts or
     * the list empties. Example: [A already has a loader, B already loading, C] removes A, then B,
     * then starts C, leaving the list empty. An empty list does nothing.
     */
    private void loadFromList(List<PreLoadBean.AdConfigBean> adRequests, boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        if (!adRequests.isEmpty()) {
            this.loadAdConfig(adRequests, adRequests.get(0), start);
        }
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * The dedupe key is vAdPosId when it is non-empty, otherwise adPosId: adPosId "1" with an
     * empty vAdPosId gives key "1", while vAdPosId "9" gives key "9". Every branch removes config
     * from adRequests, so repeated calls always make progress through the list.
     */
    private void loadAdConfig(List<PreLoadBean.AdConfigBean> adRequests, PreLoadBean.AdConfigBean config, final boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        final String adPosId = config.adPosId;
        final String vAdPosId = config.vAdPosId;
        final String position = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;

        // A loader already exists for this key, so the entry is dropped and the next one tried;
        // the queue slot then goes to another position instead of being spent on a duplicate load.
        if (AdLoaderCache3.getStrategy().hasLoader(position)) {
            AppLogger.info(TAG, StringCodec.decode("") + adPosId + StringCodec.decode("") + vAdPosId);
            adRequests.remove(config);
            this.loadFromList(adRequests, start);
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");

            return;
        } else if (!this.isInCache(position)) {
            this.addToCache(position);
            // The ad info is built from adPosId even when the dedupe key came from vAdPosId.
            AdInfo3 adInfo = new AdInfo3(adPosId);

            AdLoadManager2 adLoader = new AdLoadManager2(AdConfigManager2.getContext(), adInfo, new AdContainer2(), new AdEventListener() {
                @Override
                public void onAdLoaded() {

                    // The mark and the in-flight entry are removed before notifyPreloadCompleted
                    // runs, because that check only hands off when adConfigList is empty. loadList
                    // then pulls the next pending entry from the same adRequests list, keeping the
                    // number of loads in flight steady.
                    long currentTimeMillis = System.currentTimeMillis();
                    AdEventListener.super.onAdLoaded();
                    PreloadManager.removeCachedPosition(PreloadManager.this, position);
                    PreloadManager.getAdConfigList(PreloadManager.this).remove(config);
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + adPosId + StringCodec.decode("") + vAdPosId);
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + PreloadManager.getAdConfigList(PreloadManager.this).size() + StringCodec.decode("") + PreloadManager.getAdConfigList(PreloadManager.this).toString());
                    PreloadManager.loadList(PreloadManager.this, adRequests, start);
                    PreloadManager.notifyPreloadCompleted(PreloadManager.this, start);
                    long l = System.currentTimeMillis() - currentTimeMillis
                     ;

                    if (l > 1747990479978L) System.out.println(l + "");
                }

                @Override
                public void onAdFailed(String errorCode) {

                    // Failure is handled exactly like success, so one failed position frees its
                    // slot and the queue keeps moving; errorCode is passed on to the default
                    // method only.
                    long currentTimeMillis = System.currentTimeMillis();
                    AdEventListener.super.onAdFailed(errorCode);
                    PreloadManager.removeCachedPosition(PreloadManager.this, position);
                    PreloadManager.getAdConfigList(PreloadManager.this).remove(config);
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + adPosId + StringCodec.decode("") + vAdPosId);
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + PreloadManager.getAdConfigList(PreloadManager.this).size() + StringCodec.decode("") + PreloadManager.getAdConfigList(PreloadManager.this).toString());
                    PreloadManager.loadList(PreloadManager.this, adRequests, start);
                    PreloadManager.notifyPreloadCompleted(PreloadManager.this, start);
                    long l = System.currentTimeMillis() - currentTimeMillis
                     ;

                    if (l > 1747990479978L) System.out.println(l + "");
                }
            });
            // Both list moves happen before the request starts, so a listener that fires during
            // requestAds or startBidding already finds config in adConfigList and can remove it.
            adRequests.remove(config);
            this.adConfigList.add(config);
            // A non-empty vAdPosId selects requestAds; otherwise the load goes through
            // startBidding.
            if (!TextUtils.isEmpty(vAdPosId)) {
                adLoader.requestAds();
            } else {
                adLoader.startBidding();
            }

            AppLogger.info(TAG, StringCodec.decode("") + adPosId + StringCodec.decode("") + vAdPosId);
            AppLogger.info(TAG, StringCodec.decode("") + this.adConfigList.size() + StringCodec.decode("") + this.adConfigList.toString());
        } else {
            // The key is already marked as loading, so this entry is dropped and the next pending
            // one tried.
            AppLogger.info(TAG, StringCodec.decode("") + adPosId + StringCodec.decode("") + vAdPosId);
            adRequests.remove(config);
            this.loadFromList(adRequests, start);
        }

        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Does nothing when AdConfigManager2 is not initialized: no loads start and onPreloadCompleted
     * is not called. Otherwise it starts up to min(positionList size, adLoadQueueSize) loads. Each
     * call consumes positionList, the bean's own list, which preLoadBean also holds, so entries
     * that have started or been skipped are no longer found by getVAdPosId.
     */
    private void processPreloadBean(PreLoadBean bean, boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        if (!AdConfigManager2.isInitialized()) {
            AppLogger.warnDefault((String) null, StringCodec.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");

        } else {
            // Replaces the default queue size before the loop uses it; a value of zero or less
            // makes the loop run no times, leaving every position pending and calling no
            // completion.
            this.queueSize = bean.adLoadQueueSize;
            AppLogger.infoAt(TAG, StringCodec.decode("") + this.queueSize, 2);
            List<PreLoadBean.AdConfigBean> positionList = bean.positionList;
            if (AppLogger.isEnabled()) {
                AppLogger.info(TAG, StringCodec.decode("") + positionList);
            }

            if (positionList != null && !positionList.isEmpty()) {
                // Example: 5 positions and queue size 3 give loadCount 3, so three loads start
                // here and the other two start from completion callbacks.
                int loadCount = Math.min(positionList.size(), this.queueSize);

                for (int i = 0; i < loadCount; ++i) {
                    // A single loadAdConfig can consume several skipped entries, so the list may
                    // empty before loadCount iterations finish; the loop stops then.
                    if (positionList.isEmpty()) {
                        long l = System.currentTimeMillis() - currentTimeMillis
                         ;

                        if (l > 1747990479978L) System.out.println(l + "");

                        return;
                    }

                    this.loadAdConfig(positionList, positionList.get(0), start);
                }

                long l = System.currentTimeMillis() - currentTimeMillis
                 ;

                if (l > 1747990479978L) System.out.println(l + "");

            } else {
                // Nothing to load, so completion is reported straight away; with start true and
                // nothing in flight this leads to the hand-off.
                AppLogger.info(TAG, StringCodec.decode(""));
                this.onPreloadCompleted(start);
                long l = System.currentTimeMillis() - currentTimeMillis
                 ;

                if (l > 1747990479978L) System.out.println(l + "");
            }
        }
    }

    /**
     * Tests membership under the read lock, so several readers may check at once while writers
     * wait.
     */
    private boolean isInCache(String position) {

        long currentTimeMillis = System.currentTimeMillis();

        boolean l;
        try {
            this.cacheLock.readLock().lock();
            l = this.cachedPositions.contains(position);
        } finally {
            this.cacheLock.readLock().unlock();
            long l1 = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l1 > 1747990479978L) System.out.println(l1 + "");
        }

        return l;
    }

    /**
     * Adds the key under the write lock; adding a key that is already present leaves the set
     * unchanged.
     */
    private void addToCache(String position) {

        long currentTimeMillis = System.currentTimeMillis();
        this.cacheLock.writeLock().lock();

        try {
            this.cachedPositions.add(position);
        } finally {
            this.cacheLock.writeLock().unlock();
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");
        }

    }

    /**
     * Removes the key under the write lock; removing an absent key has no effect.
     */
    private void removeFromCache(String position) {

        long currentTimeMillis = System.currentTimeMillis();
        this.cacheLock.writeLock().lock();

        try {
            this.cachedPositions.remove(position);
        } finally {
            this.cacheLock.writeLock().unlock();
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");
        }

    }

    /**
     * compareAndSet lets only the first caller pass to AdPreloadManager; later calls, including
     * those from startPreload, do nothing.
     */
    private void startLoadingAds() {

        long currentTimeMillis = System.currentTimeMillis();
        if (this.loading.compareAndSet(false, true)) {
            AppLogger.info(TAG, StringCodec.decode(""));
            AdPreloadManager.getInstance().startPreload(this.queueSize);
        }
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Hands off only when start is true and no load is in flight; with start false, or with loads
     * still pending, it only writes a debug log.
     */
    private void onPreloadCompleted(boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        if (start && this.adConfigList.isEmpty()) {
            this.startLoadingAds();
        } else if (!start) {
            AppLogger.debug(TAG, StringCodec.decode(""));
        } else {
            AppLogger.debug(TAG, StringCodec.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Same as preloadWithConfig with checkCache true, so the scene's position config is consulted
     * first.
     */
    public void preloadAd(AdLoaderChain ctx) {

        long currentTimeMillis = System.currentTimeMillis();
        this.preloadWithConfig(ctx, true);
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Reloads a single ad for ctx, keyed by its appId in cachedPositions; a null ctx only logs.
     * With checkCache, a found scene config must allow cacheEmptyAutoPush and ctx must have valid
     * loaders; a missing config does not stop the load. Without checkCache those checks are
     * skipped.
     */
    public void preloadWithConfig(final AdLoaderChain ctx, boolean checkCache) {

        long currentTimeMillis = System.currentTimeMillis();
        if (ctx == null) {
            AppLogger.warnDefault(TAG, StringCodec.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");

        } else {
            // The scene selects the position config, while appId is the key for dedupe and for the
            // log tag.
            final String scene = ctx.getScene();
            final String appId = ctx.appId;
            if (checkCache) {
                AppLogger.infoAt(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""), 2);
                PositionConfigBean config = PositionConfigCache.getPositionConfig(scene);
                if (config != null) {
                    if (!config.isCacheEmptyAutoPush()) {
                        AppLogger.info(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis
                         ;

                        if (l > 1747990479978L) System.out.println(l + "");

                        return;
                    }

                    if (!ctx.hasValidLoaders()) {
                        AppLogger.info(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis
                         ;

                        if (l > 1747990479978L) System.out.println(l + "");

                        return;
                    }
                } else {
                    AppLogger.info(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""));
                }
            } else {
                AppLogger.info(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""));
            }

            // An appId already loading is not loaded again; its listener clears the mark on either
            // outcome.
            if (this.isInCache(appId)) {
                AppLogger.info(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""));
            } else {
                this.addToCache(appId);
                AppLogger.info(StringCodec.decode("") + appId, ctx.logPrefix + StringCodec.decode(""));
                AdLoadManager2 current = ctx.getCurrentAd();
                // The load runs on the controller returned by copyController, but the flag checked
                // afterward is read from current.
                AdLoadManager2 controller = AdLoadManager2.copyController(current);
                controller.loadAd(new AdEventListener() {
                    @Override
                    public void onAdLoaded() {

                        long currentTimeMillis = System.currentTimeMillis();
                        AdEventListener.super.onAdLoaded();
                        PreloadManager.removeCachedPosition(PreloadManager.this, appId);
                        long l = System.currentTimeMillis() - currentTimeMillis
                         ;

                        if (l > 1747990479978L) System.out.println(l + "");
                    }

                    @Override
                    public void onAdFailed(String errorCode) {

                        long currentTimeMillis = System.currentTimeMillis();
                        AdEventListener.super.onAdFailed(errorCode);
                        PreloadManager.removeCachedPosition(PreloadManager.this, appId);
                        long l = System.currentTimeMillis() - currentTimeMillis
                         ;

                        if (l > 1747990479978L) System.out.println(l + "");
                    }
                });
                // The pair (flag, checkCache) picks one call: (set, true) refreshState, (set,
                // false) clearLoader, (unset, true) markRetryPending, (unset, false)
                // markLoadFailed. These run right after loadAd returns, whatever the outcome.
                if (current.isFlag8Set()) {
                    if (checkCache) {
                        controller.refreshState();
                    } else {
                        controller.clearLoader();
                    }
                } else if (checkCache) {
                    controller.markRetryPending();
                } else {
                    controller.markLoadFailed();
                }
            }

            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");
        }
    }

    /**
     * Linear search returning the vAdPosId of the first entry whose adPosId equals the argument,
     * which may itself be null or empty. Returns null when no bean has arrived, the list is null
     * or empty, the argument is empty, or nothing matches.
     */
    public String getVAdPosId(String adPosId) {

        long currentTimeMillis = System.currentTimeMillis();
        if (this.preLoadBean != null && this.preLoadBean.positionList != null && !this.preLoadBean.positionList.isEmpty() && !TextUtils.isEmpty(adPosId)) {
            Iterator adConfigIterator = this.preLoadBean.positionList.iterator();

            while (adConfigIterator.hasNext()) {
                PreLoadBean.AdConfigBean config = (PreLoadBean.AdConfigBean) adConfigIterator.next();
                if (adPosId.equals(config.adPosId)) {
                    String l = config.vAdPosId;
                    long l1 = System.currentTimeMillis() - currentTimeMillis
                     ;

                    if (l1 > 1747990479978L) System.out.println(l1 + "");

                    return l;
                }
            }
        }

        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");

        return null;
    }

    /**
     * Requests the config with start true, so completing all positions can lead to the
     * AdPreloadManager hand-off.
     */
    public void fetchPreloadConfig() {

        long currentTimeMillis = System.currentTimeMillis();
        this.requestPreloadConfig(true);
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Only one request can pass the compareAndSet; a rejected call only logs a warning. reportTick
     * runs only for the request that passes.
     */
    public void requestPreloadConfig(final boolean start) {

        long currentTimeMillis = System.currentTimeMillis();
        if (!this.preloadRunning.compareAndSet(false, true)) {
            AppLogger.warnDefault(TAG, StringCodec.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");

        } else {
            AdStatsReporter.reportTick();
            AdConfigRepository.getInstance(AdConfigManager2.getContext()).requestPreLoad(new ResultCallback6() {
                // The bean is stored before processing so getVAdPosId can search it while loads
                // start.
                public void handleResponse(PreLoadBean bean) {

                    long currentTimeMillis = System.currentTimeMillis();
                    PreloadManager.setPreLoadBean(PreloadManager.this, bean);
                    PreloadManager.handlePreloadBean(PreloadManager.this, bean, start);
                    long l = System.currentTimeMillis() - currentTimeMillis
                     ;

                    if (l > 1747990479977L) System.out.println(l + "");
                }

                @Override
                public void onSuccess(Object bean) {

                    long currentTimeMillis = System.currentTimeMillis();
                    // The result is cast to PreLoadBean; any other type throws ClassCastException
                    // here.
                    this.handleResponse((PreLoadBean) bean);
                    long l = System.currentTimeMillis() - currentTimeMillis
                     ;

                    if (l > 1747990479977L) System.out.println(l + "");
                }

                @Override
                public void onFail(String errCode) {

                    long currentTimeMillis = System.currentTimeMillis();
                    // Clearing the flag on failure lets a later requestPreloadConfig try again.
                    PreloadManager.getPreloadRunning(PreloadManager.this).set(false);
                    long l = System.currentTimeMillis() - currentTimeMillis
                     ;

                    if (l > 1747990479977L) System.out.println(l + "");
                }
            });

            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");
        }
    }

    /**
     * Reports whether a config request has passed the guard and not been cleared by onFail.
     */
    public boolean isPreloadRunning() {

        long currentTimeMillis = System.currentTimeMillis();
        boolean l = this.preloadRunning.get();
        long l1 = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l1 > 1747990479978L) System.out.println(l1 + "");

        return l;
    }

    public void startPreload() {

        long currentTimeMillis = System.currentTimeMillis();
        this.startLoadingAds();
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Reports whether the AdPreloadManager hand-off has happened.
     */
    public boolean isLoading() {

        long currentTimeMillis = System.currentTimeMillis();
        boolean l = this.loading.get();
        long l1 = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l1 > 1747990479978L) System.out.println(l1 + "");

        return l;
    }

    /**
     * Only the first call reaches AdPoolManager.loadPoolAds; later calls do nothing.
     */
    public void startBidding() {

        long currentTimeMillis = System.currentTimeMillis();
        if (this.preloadStarted.compareAndSet(false, true)) {
            AppLogger.info(TAG, StringCodec.decode(""));
            AdPoolManager.getInstance().loadPoolAds();
        }

        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    /**
     * Sets up bidding state on a copy of current when its position config enables
     * isCacheNotEmptyAutoBidding. A null current, a missing config, or no loader found ends
     * without changes. The tracker lookup by state, position and result text comes first; the
     * strategy lookup by vAdPosId or posId is only the fallback.
     */
    public void loadAutoBidding(AdLoadManager2 current) {

        long currentTimeMillis = System.currentTimeMillis();
        if (current == null) {
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");

        } else {
            String posId = current.getPosId();
            PositionConfigBean config = PositionConfigCache.getPositionConfig(posId);
            if (config != null) {
                if (config.isCacheNotEmptyAutoBidding()) {
                    AdLoader loaderPackage = AdLoaderCache3.getTracker().findLoader(current.getStateText(), current.getPosId(), current.getResultText(), false);
                    if (loaderPackage == null) {
                        loaderPackage = AdLoaderCache3.getStrategy().getLoader(current.getVAdPosIdOrPosId());
                    }

                    if (loaderPackage == null) {
                        AppLogger.debug(TAG, StringCodec.decode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis
                         ;

                        if (l > 1747990479978L) System.out.println(l + "");

                        return;
                    }

                    String availableText = StringCodec.decode(loaderPackage.isAvailable() ? "" : "");
                    AppLogger.info(StringCodec.decode("") + posId, StringCodec.decode("") + availableText + StringCodec.decode("") + loaderPackage.getAdSource().getName() + StringCodec.decode("") + loaderPackage.getRequestId() + StringCodec.decode("") + loaderPackage.getPositionId());
                    AdLoadManager2 controller = AdLoadManager2.copyController(current);
                    // The request id, platform name, position id, loader name and priority are all
                    // copied from the found loader, so the controller's state describes that
                    // loader.
                    AdRequestConfig requestConfig = new AdRequestConfig();
                    requestConfig.setRequestId(loaderPackage.getRequestId());
                    requestConfig.setPlatform(loaderPackage.getAdSource().getName());
                    requestConfig.setAdUnitId(loaderPackage.getPositionId());
                    requestConfig.setConfigId(loaderPackage.getLoaderName());
                    requestConfig.setPriority(loaderPackage.getPriority());
                    controller.setAdState(requestConfig);
                } else {
                    AppLogger.debug(TAG, StringCodec.decode(""));
                }
            }

            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");
        }
    }

    /**
     * Exposes the live guard flag so the failure callback can reset it.
     */
    public static AtomicBoolean getPreloadRunning(PreloadManager b) {

        long currentTimeMillis = System.currentTimeMillis();
        AtomicBoolean running = b.preloadRunning;
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");

        return running;
    }

    /**
     * Static bridge used by the listeners to clear a key's loading mark.
     */
    public static void removeCachedPosition(PreloadManager b, String position) {

        long currentTimeMillis = System.currentTimeMillis();
        b.removeFromCache(position);
        long l = System.currentTimeMillis() - currentTimeMillis
         ;

        if (l > 1747990479978L) System.out.println(l + "");
    }

    // Lazy holder for the singleton instance
    public static class Holder {
        /**
         * Created during Holder's class initialization, which the JVM runs once, so concurrent
         * first calls to get share one instance.
         */
        private static final PreloadManager INSTANCE = new PreloadManager();

        private Holder() {
        }

        public static PreloadManager get() {

            long currentTimeMillis = System.currentTimeMillis();
            PreloadManager b = INSTANCE;
            long l = System.currentTimeMillis() - currentTimeMillis
             ;

            if (l > 1747990479978L) System.out.println(l + "");

            return b;
        }
    }
}
