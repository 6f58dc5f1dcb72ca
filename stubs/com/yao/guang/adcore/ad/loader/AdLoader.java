// Stand-in for the maker's ad SDK (com.yao.guang) base class of every network adapter, written from its callers only
// (the unnamed/ adapters that extend it and the aggregation code that calls it); no real SDK.
// Members whose type is one of the app's own aggregation classes are generic (<T> T / Object), so this stand-in
// compiles on its own whatever part of that code is in the build.
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;
import org.json.JSONObject;
import unnamed.AdContainer;
import unnamed.AdContainer2;
import unnamed.AdData;
import unnamed.AdListener2;
import unnamed.AdRequestParams;

/**
 * One ad of one network for one position: the adapter subclass loads it (loadAd) and shows it (showAd) through its
 * network SDK and reports to the listener; this base keeps its identity, price, state and its place in a loader chain.
 */
@SuppressWarnings("unchecked")
public abstract class AdLoader {
    public static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_LOADED = 2, STATE_FAILED = 3, STATE_SHOWN = 4;
    private static Object controller;

    public String logTag, requestKey18, logExtra, actionName, sceneId;
    /** the network placement id (the position item's adId) */
    public String positionId;
    /** the network app id (from the ad source) */
    public String appId, sourceId, requestId, noticeUrl, pendingResult, adContent, templateContent;
    public Context context;
    public AdRequestParams adRequestParams;
    public PositionConfigBean.PositionConfigItem positionItem;
    public AdListener2 adListener;
    public AdContainer2 adContainer;
    /** adData and positionParams are the loader's unnamed.AdPositionParams record */
    public unnamed.AdPositionParams adData, positionParams;
    /** the loaded native ad (as each adapter names it) and the container it is shown in */
    @SuppressWarnings("rawtypes")
    public AdContainer nativeAd, adDisplay, feedAd, adDelegate;
    public AdLoader winnerLoader;
    public int mode, muteMode, soundMode, pendingIndex, status, state, showStatus, adTypeCode, adloadSeq, positionType, loaderPriority, sharedPriority;
    public boolean isFinished, reported, loadSuccess, loadFinished, finished, consumed, available = true,
            hasPrice, priceAvailable, belowFloor, resultDispatched;
    public Double bidPrice;
    public String adName, adTag, sharedKey;

    private double price = -1;
    private int flags, index, refCount, useCount, retryCount;
    private long loadedAt, requestTime, expireAt;
    private boolean bidding, selected, shown, clicked, cached, filtered;
    private AdLoader next, previous;
    private Object chain, loadManager, owner;

    public AdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item, AdListener2 listener,
                    AdContainer2 container, String tag) {
        this.context = context;
        this.adRequestParams = params;
        this.positionItem = item;
        this.adListener = reportingTo(listener);
        this.adContainer = container;
        this.logTag = tag;
        // also what the Baidu adapters give BaiduNativeManager as its ad place id
        this.positionId = item == null ? null : item.getAdId();
        this.appId = params == null ? null : params.getAppId();
        this.sourceId = item == null ? null : item.getAdPlatform();
        if (item != null && item.getEcpm() > 0) price = item.getEcpm();
        application = context == null ? null : (android.app.Application) context.getApplicationContext();
        sourceName = getLoaderName();
    }

    /**
     * The listener the adapter reports to: its load result goes to the loader's chain (which picks the ad and tells the
     * position's listener); every other event, and a result of a loader outside any chain, goes straight to the listener.
     */
    private AdListener2 reportingTo(AdListener2 target) {
        if (target == null) return null;
        Class<?> type = target instanceof unnamed.AdListener ? unnamed.AdListener.class : AdListener2.class;
        return (AdListener2) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            boolean loaded = m.getName().equals("onAdLoaded"), failed = m.getName().equals("onAdFailed");
            if ((loaded || failed) && !resultDispatched && chain instanceof unnamed.AdLoaderChain) {
                if (loaded) completeLoad(); else { markLoadFailed(); available = false; }
                ((unnamed.AdLoaderChain) chain).postShow(this);
                return null;
            }
            try {
                return m.invoke(target, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    // ---- what an adapter implements ----
    /** loads through the network SDK; a loader with no network behind it fails */
    public void loadAd() { reportBidStart(); }

    public void onActivityShow(Activity activity) {}

    public void log(String msg) { android.util.Log.d(logTag == null ? "AdLoader" : logTag, String.valueOf(msg)); }

    public void showAd(Activity activity) { presentAd(activity); }

    /** shows its ad: the first step of the show chain (show -> showAd -> presentAd ...), whichever an adapter overrides */
    public void show(Activity activity) {
        shown = true;
        state = STATE_SHOWN;
        showAd(activity);
    }

    public void reportAdInfo() {}

    public AdSourceType getAdSourceType() { return AdSourceType.OTHER; }

    public AdSourceType getSourceType() { return getAdSourceType(); }

    /** starts loading: marks the request and hands over to the adapter */
    public void startLoad() {
        state = STATE_LOADING;
        requestTime = SystemClock.uptimeMillis();
        loadAd();
    }

    /** the adapter reports a loaded ad */
    public void completeLoad() {
        state = STATE_LOADED;
        loadSuccess = loadFinished = true;
        loadedAt = SystemClock.uptimeMillis();
    }

    public void markLoadFailed() {
        state = STATE_FAILED;
        loadFinished = true;
        loadSuccess = false;
    }

    public void onAdError() { notifyFailure("error"); }

    public void reportError(String msg) { markLoadFailed(); }

    /** a failed load as a network adapter logs it (PositionAdAdapter overrides it) */
    public void reportFailure(String msg) { markLoadFailed(); }

    /** a failed load or show: marks it and tells the listener */
    public void notifyFailure(String msg) {
        markLoadFailed();
        if (adListener != null) adListener.onAdFailed(msg);
    }

    public void handleAdFailed(int code, String msg) { notifyFailure(code + ":" + msg); }

    /** a show that could not happen */
    public void notifyShowFailed(int code, String msg) { if (adListener != null) adListener.onAdShowFailed(); }

    /** a loaded ad: marks it and tells the listener */
    public void finishLoad() {
        completeLoad();
        if (adListener != null) adListener.onAdLoaded();
    }

    public void completeShow() { shown = true; }

    /** after a failure: the next loader of the chain takes over */
    public void loadNext() { if (next != null) next.startLoad(); }

    public void show(Activity activity, int index) {
        this.index = index;
        shown = true;
        state = STATE_SHOWN;
        show(activity);
    }

    /** shows; fromCache: the ad comes out of a pool (only the stand-in's bookkeeping differs: none) */
    public void show(Activity activity, int index, boolean fromCache) { show(activity, index); }

    /** a pooled loader serves a show for another position's loader: the stand-in rebinds itself to it */
    public AdLoader copyForShow(Activity activity, Object loadManager, AdContainer2 container, String positionId, AdListener2 listener) {
        this.loadManager = loadManager;
        if (container != null) setContainer(container);
        if (listener != null) adListener = listener;
        return this;
    }

    /** the container the ad is shown in, handed on at show time (a screen may give it only then) */
    public void setContainer(AdContainer2 container) {
        adContainer = container;
    }

    private final unnamed.LoaderStats stats = new unnamed.LoaderStats();

    public unnamed.LoaderStats getStats() { return stats; }

    public String getAdPlatform() { return sourceId; }

    public int getAdStatus() { return status; }

    public int getState() { return state; }

    public int getType() { return getAdType(); }

    public boolean isUsed() { return shown || consumed; }

    /** shows the ad of the given placement (this loader's) in the activity it was loaded for */
    public void showWith(String adId) { if (context instanceof Activity) show((Activity) context, index); }

    public void showAdBase(Activity activity) { show(activity, index); }

    /** shows a loaded native ad (the adapters keep it as nativeAd or feedAd) in the position's container, in a feed style */
    public void performShow() {
        AdContainer ad = nativeAd != null ? nativeAd : feedAd;
        android.view.ViewGroup group = adContainer == null ? null : adContainer.getContainer();
        if (ad == null || group == null) { notifyShowFailed(-1, "no feed ad or container"); return; }
        unnamed.AdStyleFactory.createFeedStyleView(0, context, group, ad).setNativeDate(ad);
        if (adListener != null) adListener.onAdShowed();
    }

    public void startShow() {}

    public void afterShowAd() {}

    public void prepareAd() { reportBidStart(); }

    public void renderAd() {}

    public void destroy() { release(); }

    public void release() { state = STATE_IDLE; }

    public void releaseResources() {}

    /** a failed show or load, as counted by the given pool */
    public void markFailed(Object pool, String msg) { notifyFailure(msg); }

    /** the loader to try after this one for the same position: the next of its chain */
    public AdLoader createNext(Context context, Object pool, AdContainer2 container, String positionId, AdListener2 listener) { return next; }

    /** leaves its chain; returns itself */
    public AdLoader detach() { chain = null; return this; }

    // ---- bidding ----
    public boolean isBiddingEnabled() { return false; }

    public boolean isPriceReportEnabled() { return false; }

    public boolean supportsBidding() { return isBiddingEnabled(); }

    public boolean isBidding() { return bidding || isBiddingEnabled(); }

    public boolean isBiddingType() { return isBidding(); }

    public boolean isServerBidding() { return false; }

    public boolean isBiddingFailed() { return state == STATE_FAILED && isBidding(); }

    public boolean canBid() { return isBidding(); }

    public boolean hasBidding() { return isBidding(); }

    public boolean isBidWinner() { return isBidding(); }

    public boolean shouldReportBid() { return isBidding(); }

    public boolean supportsPriceAdjust() { return isBidding(); }

    public void startBidding() { bidding = true; }

    public void prepareForBidding() { bidding = true; }

    /** the network adapters' load step (reached from loadAd); a loader with no network behind it fails */
    public void reportBidStart() { onAdError(); }

    public void resetBidState() { bidding = false; }

    public void onBidWon(AdLoader other) {}

    public void onBidLost(AdLoader other) {}

    public void onBiddingSuccess(AdLoader other) { onBidWon(other); }

    public void onBiddingFail(AdLoader other) { onBidLost(other); }

    public void notifyBidResult(AdLoader winner) {
        if (winner == this) onBidWon(this);
        else onBidLost(winner);
    }

    public void setAdStatus(int s) { status = s; }

    public void setBidStatus(int s) { showStatus = s; }

    // ---- price ----
    public double getPrice() { return price < 0 ? 0 : price; }

    public double getBidPrice() { return bidPrice == null ? getPrice() : bidPrice; }

    public int priceCents() { return (int) Math.round(getPrice() * 100); }

    public void setEcpm(double ecpm) { price = ecpm; hasPrice = priceAvailable = true; }

    public void setPrice2(Double p) { if (p != null) setEcpm(p); }

    public void setBidPrice(Double p) { bidPrice = p; if (p != null) setEcpm(p); }

    public void setBidPrice(double p) { setBidPrice(Double.valueOf(p)); }

    public void overridePrice(double p) { setEcpm(p); }

    public void setAdjustedEcpm(double p) { setEcpm(p); }

    public void finalPrice2() {}

    public void reportLoss2() {}

    public void reportWithUrl(String url) {}

    // ---- identity ----
    public PositionConfigBean.PositionConfigItem getPositionItem() { return positionItem; }

    public PositionConfigBean.PositionConfigItem getPositionConfig() { return positionItem; }

    public AdRequestParams getPlatformInfo() { return adRequestParams; }

    public AdRequestParams getAdSource() { return adRequestParams; }

    public String getLoaderName() { return positionItem == null ? null : positionItem.getAdPlatform(); }

    public String getSourceId() { return sourceId; }

    public String getAdSourceId() { return sourceId; }

    public String getPositionId() { return positionId; }

    /** the slot of the request this loader serves (set by the dispatcher; its placement until then) */
    private String requestSlot;

    public String getSlotId() { return requestSlot == null ? positionId : requestSlot; }

    public void setSlotId(String s) { requestSlot = s; }

    public String getVAdPosId() { return positionItem == null ? null : positionItem.getVAdPosId(); }

    public String getCacheKey() { return getLoaderName() + "_" + positionId; }

    public String getTag() { return logTag; }

    public String getRequestId() { return requestId; }

    public String getUserId() { return null; }

    public String getCustomData() { return null; }

    public int getAdType() { return positionItem == null ? 0 : positionItem.getAdType(); }

    public int getAdTypeCode() { return getAdType(); }

    public int getTypeCode() { return getAdType(); }

    public int getAdPosType() { return positionType; }

    public void setPositionType(int t) { positionType = t; }

    public int getPriority() { return positionItem == null ? 0 : positionItem.getPriorityS(); }

    public int getIndex() { return index; }

    public void setIndex(int i) { index = i; }

    /** its place in a pool sorted by price */
    public void setSortIndex(int i) {}

    public int getMode() { return mode; }

    public int getStatus() { return status; }

    public void setStatus(int s) { status = s; }

    public void setState(int s) { state = s; }

    public int getLoadState() { return state; }

    public int getLoadStatus() { return state; }

    public int getRefCount() { return refCount; }

    public int getUseCount() { return useCount; }

    public int getRetryCount() { return retryCount; }

    public int getTimeoutMinutes() { return 30; }

    public int getLoadFlags() { return flags; }

    public int getRefreshFlag() { return flags; }

    public long getLoadedAt() { return loadedAt; }

    public long getLoadTime() { return loadedAt - requestTime; }

    public long getExpireTime() { return expireAt; }

    public void setRequestTime(long t) { requestTime = t; }

    // ---- flags and state queries ----
    public boolean hasFlag(int f) { return (flags & f) == f; }

    public void addFlag(int f) { flags |= f; }

    public void addFlags(int f) { flags |= f; }

    public boolean isReady() { return state == STATE_LOADED && !shown; }

    public boolean isValid() { return isReady(); }

    public boolean isAvailable() { return available && isReady(); }

    public void setAvailable(boolean b) { available = b; }

    public boolean isLoaded() { return state >= STATE_LOADED && state != STATE_FAILED; }

    public boolean isLoadSucceed() { return loadSuccess; }

    public boolean isLoadCompleted() { return loadFinished; }

    public boolean isLoading() { return state == STATE_LOADING; }

    public boolean isRequesting() { return isLoading(); }

    public boolean isPending() { return state == STATE_IDLE; }

    public boolean isFailed() { return state == STATE_FAILED; }

    public boolean isInvalid() { return isFailed() || isExpired(); }

    public boolean isExpired() { return expireAt > 0 && SystemClock.uptimeMillis() > expireAt; }

    public boolean needsReload() { return isInvalid(); }

    public boolean isShown() { return shown; }

    public boolean isClicked() { return clicked; }

    public boolean isConsumed() { return consumed || shown; }

    public boolean isDisposed() { return state == STATE_IDLE && loadFinished; }

    public boolean isSkipped() { return filtered; }

    public boolean isFromCache() { return cached; }

    public boolean isCacheOnly() { return false; }

    public boolean isCacheSupported() { return true; }

    public boolean isPreset() { return false; }

    public boolean isReused() { return useCount > 1; }

    public boolean isReserved() { return selected; }

    public boolean isSingle() { return next == null && previous == null; }

    public boolean isTracker() { return false; }

    public boolean isTrimmable() { return !shown; }

    public boolean isTimeoutConfigurable() { return false; }

    public boolean isRestrictedLoad() { return false; }

    public boolean isRestrictedScene() { return false; }

    public boolean isFirstState() { return state == STATE_IDLE; }

    public boolean isSecondState() { return state == STATE_LOADING; }

    public boolean isThirdState() { return state == STATE_LOADED; }

    public boolean isRewardReady() { return isReady(); }

    public boolean isActivityAvailable() { return true; }

    public void markCached() { cached = true; }

    public void markRefreshing() { state = STATE_LOADING; }

    public void markRequested() { requestTime = SystemClock.uptimeMillis(); }

    public void markSelected() { selected = true; }

    public void markStarted() { state = STATE_LOADING; }

    public void markTaken() { consumed = true; useCount++; }

    public void onSelected() { selected = true; }

    public void setSelected(boolean b) { selected = b; }

    public void setShowable(boolean b) {}

    public void setProcessed(boolean b) {}

    public void setFiltered(boolean b) { filtered = b; }

    public void setActive(boolean b) {}

    public void setAutoRelease(boolean b) {}

    public void resetState() { state = STATE_IDLE; flags = 0; }

    /** the chain starts this loader: it loads through its network */
    public void prepare() { startLoad(); }

    public void prepareDispatch() {}

    public void prepareForCache() { cached = true; }

    public void prepareForQueue() {}

    public void prepareState() {}

    public void ensureInit() {}

    public void fallback() {}

    public void dispatch(String event) {}

    public void report(String event) {}

    public void sendUrl(String url) {}

    /** takes a server bidding answer for this loader; false when it cannot serve it */
    public boolean acceptResponse(JSONObject o) { return o != null; }

    public void applyResponse(JSONObject o) {}

    public void setConfig(PositionConfigBean c) {}

    public <T> T toCachedLoader() { cached = true; return (T) this; }

    // ---- chain ----
    public AdLoader getNext() { return next; }

    public void setNext(AdLoader n) { next = n; }

    public AdLoader getPrevious() { return previous; }

    public void setPrevious(AdLoader p) { previous = p; }

    public void setBackupLoader(AdLoader b) {}

    public AdLoader getActiveLoader() { return this; }

    public AdLoader findFirstAvailable() {
        for (AdLoader l = this; l != null; l = l.next) if (l.isAvailable()) return l;
        return null;
    }

    public AdLoader findNextReady() { return next == null ? null : next.findFirstAvailable(); }

    public <T> T getChain() { return (T) chain; }

    public <T> T getOwner() { return (T) chain; }

    public <T> T getParentManager() { return (T) owner; }

    public void setChain(Object c) { chain = c; }

    public void attachManager(Object m) { owner = m; }

    public void attachController(Object c) { controller = c; }

    public static <T> T getController() { return (T) controller; }

    public <T> T getLoadManager() { return (T) loadManager; }

    /** the loader of the virtual position it serves */
    public <T> T getVAdLoader() { return (T) loadManager; }

    public String describe() { return toString(); }

    public String toDebugString() { return toString(); }

    public void bindRequest(Object manager, String id) { loadManager = manager; requestId = id; }

    public void setLoadSession(Object session) { loadManager = session; }

    public <T> T getOwnerSession() { return (T) loadManager; }

    public void setBidPlace(Object place, Object extra) {}

    // ---- what the ad carries ----
    public <T> T getListener() { return (T) adListener; }

    public AdContainer2 getContainer() { return adContainer; }

    /** the loaded native ad's content: none behind the stand-in */
    public AdData getAdData() { return null; }

    /** the loader's stats record, made when first asked for */
    public <T> T getPositionParams() {
        if (positionParams == null) { positionParams = new unnamed.AdPositionParams(); positionParams.setAdSourceId(getAdSourceId()); }
        return (T) positionParams;
    }

    public <T> T getNativeAd() { return (T) nativeAd; }

    public <T> T getAd() { return (T) nativeAd; }

    public <T> T getInfo() { return getPositionParams(); }

    public <T> T getUiInfo() { return (T) adContainer; }

    public <T> T getPolicy() { return (T) adRequestParams; }

    public <T> T getConfig() { return (T) positionItem; }

    public <T> T getReporter() { return getPositionParams(); }

    public <T> T getLoaderInfo() { return getPositionParams(); }

    public <T> T getAdStyle() { return (T) adDisplay; }

    public Object getAdInfo() throws Throwable { return null; }

    public Object getBidInfo() throws Throwable { return null; }

    public Object getBidData() throws Throwable { return null; }

    public Object getBidResponse() throws Throwable { return null; }

    public Object getBidResult() throws Throwable { return null; }

    public Object getExtra() throws Throwable { return null; }

    public Object getRawAdObject() throws Throwable { return nativeAd; }

    public String getExtraData() { return null; }

    public Object getLocalExtra() { return null; }

    public Object getSdkRaw() { return nativeAd; }

    public Object getSlotParam() { return null; }

    public String getBidParams() { return null; }

    public String buildMediaExtra() { return ""; }

    public String buildExtraInfo(boolean win) { return new JSONObject().toString(); }

    // ---- the names the network adapters (unnamed/*Adapter, *AdSource, Ks*, Gdt*, Csj*) use for the above ----
    public android.app.Application application;
    public String sourceName;
    public boolean loading, adLoading, adLoaded, adReady, infoReady;
    /** the download ad's app, as the network reports it */
    public final AppInfo appInfo = new AppInfo();

    public static class AppInfo {
        public String appName, corporationName, packageName, description, configValue;

        public void setAppName(String s) { appName = s; }

        public void setCorporationName(String s) { corporationName = s; }

        public void setPackageName(String s) { packageName = s; }

        public void setDescription(String s) { description = s; }

        public void setConfigValue(String s) { configValue = s; }
    }

    /** this loader's server-to-server bid: its price and id (null before a bid answered) */
    public static class BidInfo {
        private final Double price;
        private final String bidId;

        public BidInfo(Double price, String bidId) { this.price = price; this.bidId = bidId; }

        public Double getPrice() { return price; }

        public String getBidId() { return bidId; }
    }

    public BidInfo getBidRecord() { return new BidInfo(bidPrice, requestId); }

    /** the show chain: show -> showAd -> presentAd -> showBanner, whichever an adapter overrides */
    public void presentAd(Activity activity) { showBanner(activity); }

    public void showBanner(Activity activity) { show2(activity); }

    public void show2(Activity activity) { attachBannerView(activity); }

    public void attachBannerView(Activity activity) {}

    public void fillAppInfo() {}

    public boolean hasPendingAd() { return isReady(); }

    public boolean shouldReport() { return false; }

    public void restoreState() {}

    public void sendWinUrls() {}

    public void destroyAd() {}

    public void reportTrack() { loadNext(); }

    public void resetAdState() { resetState(); }

    public void resetLoadState() { resetState(); }

    public void releaseAd() { release(); }

    public void requestAd(String msg) { sendUrl(msg); }

    public void recordLoadResult(String msg, int price, int status) { setStatus(status); }

    public void destroyBanner() {}

    public void saveBidInfo() {}

    public void sendLossNotice() {}

    public void onBidExpired() {}

    public Object toJsonObject() throws Throwable { return null; }

    public Object getExtraInfo3() throws Throwable { return null; }

    /** the views a network puts its native ad in (GDT wraps them in its own container) */
    public unnamed.AdStyleView wrapBidCallback(unnamed.AdStyleView view) { return view; }

    public unnamed.AdInfo2 wrapAdCallback(unnamed.AdInfo2 view) { return view; }
}
