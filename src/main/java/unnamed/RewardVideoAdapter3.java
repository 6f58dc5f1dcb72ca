/*
 * Adapts a rewarded-video ad source built on the GDT SDK (com.qq.e) to the base ad loader and adds
 * bidding support. The constructor reads the bid mode once, and that mode decides the rest. In
 * bidding mode, price reporting is on, and win or loss notices are sent by filling placeholders in
 * stored URL templates and firing them through ApiClient. When a loaded bid expires in bidding
 * mode, a fresh server-to-server bid is requested through GdtBidder using a buyer id. A winning
 * price goes to setRequestInfo, and failures go back through requestAd and prepareAd. Subclasses
 * supply loadRewardVideo and onAdFailed, and createRewardVideoAd builds the SDK ad object with
 * server-side verification attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract because onBidWon and onBidLost call into the two subclass hooks, and they do so only
 * when isRewardReady() holds and price reporting is off.
 */
public abstract class RewardVideoAdapter3 extends BaseAdLoader {

    /**
     * Fixed at construction from AdPositionManager. Every comparison with TYPE_BIDDING (1) chooses
     * between the server-bidding path and the price-only path.
     */
    public final int bidMode;
    /**
     * Held weakly so the adapter does not keep an activity alive. getActivity refills it whenever
     * the referent has been cleared.
     */
    public WeakReference<Activity> activityRef;


    public RewardVideoAdapter3(Context context, AdRequestParams params,
                               PositionConfigBean.PositionConfigItem adCodeItem,
                               AdListener2 listener, AdContainer2 container, String adUnitId) {
        super(context, params, adCodeItem, listener, container, adUnitId);
        bidMode = AdPositionManager.getInstance().getBidType();
        // Called for its side effect of filling activityRef early; the returned activity is
        // discarded here.
        getActivity();
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public AdStyleView wrapBidCallback(AdStyleView callback) {
        return new BidCallbackWrapper(callback);
    }

    @Override
    public AdInfo2 wrapAdCallback(AdInfo2 callback) {
        return new NativeAdWrapper(callback);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceRegistry.resolveSourceType(this);
    }

    @Override
    public boolean isActivityAvailable() {
        // False when neither the loader's context nor the current top activity yields an activity.
        return getActivity() != null;
    }

    @Override
    public boolean isPriceReportEnabled() {
        // True only in bidding mode. onBidWon and onBidLost skip their subclass hooks whenever
        // this is true.
        return bidMode == AdConstants.TYPE_BIDDING;
    }

    public String getPlacementId() {
        return getPositionItem().getAdId();
    }

    /**
     * Invokes a no-argument method on the SDK ad object by reflection and times the call for the
     * debug log. Any reflection failure propagates to the caller as a Throwable.
     */
    public JSONObject extractAdJson(Object ad) throws Throwable {
        AppLogger.debug(logTag, StringCodec.decode(""));
        long start = System.currentTimeMillis();
        Object result = ReflectUtils.reflect(ad).method(StringCodec.decode("")).get();
        long end = System.currentTimeMillis();
        // A null result gives null. A non-null result that is not a JSONObject throws
        // ClassCastException out of this method.
        JSONObject json = result != null ? (JSONObject) result : null;
        AppLogger.debug(StringCodec.decode(""),
                new StringBuilder().append(StringCodec.decode(""))
                        .append(StringCodec.decode(result != null ? "" : ""))
                        .append(StringCodec.decode("")).append(end - start)
                        .append(StringCodec.decode("")).toString());
        return json;
    }

    @Override
    public void saveBidInfo() {
        JSONObject info = null;
        try {
            // getSdkRaw() must hold a JSONObject or be null; any other type fails the cast and
            // lands in the catch below.
            JSONObject root = (JSONObject) getSdkRaw();
            if (root != null) {
                info = new JSONObject();
                String adBody = root.optString(StringCodec.decode(""), null);
                info.put(StringCodec.decode(""), root.optString(StringCodec.decode(""), null));
                info.put(StringCodec.decode(""), root.optString(StringCodec.decode(""), null));

                // The nested field holds a JSON document as text. A malformed value throws
                // JSONException, which leaves info only partly filled before the finally block
                // runs.
                JSONObject rBean = new JSONObject(root.optString(StringCodec.decode(""), StringCodec.decode("")));

                info.put(StringCodec.decode(""), rBean.optString(StringCodec.decode(""), null));
                info.put(StringCodec.decode(""), rBean.optString(StringCodec.decode(""), null));
                // The ad body is taken from the root object first. The nested data object is
                // consulted only when that value is empty or missing.
                if (TextUtils.isEmpty(adBody)) {
                    JSONObject data = rBean.optJSONObject(StringCodec.decode(""));
                    if (data != null) adBody = data.optString(StringCodec.decode(""));
                }

                info.put(StringCodec.decode(""), adBody);
            }

            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(logTag, StringCodec.decode("") + (info != null ? info.toString() : StringCodec.decode("")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure is swallowed here, so gathering stats cannot break the load flow.
            AppLogger.errorDefault(null, StringCodec.decode(""));
        } finally {
            // whatever was collected, even partially, is handed to the stats
            if (info != null) {
                StatsCollector.setAdId(info.optString(StringCodec.decode(""), null));
                StatsCollector.setAdType(info.optString(StringCodec.decode(""), null));
                StatsCollector.setPlacementId(info.optString(StringCodec.decode(""), null));
                StatsCollector.setRequestId(info.optString(StringCodec.decode(""), null));
                StatsCollector.setSourceId(info.optString(StringCodec.decode(""), null));
            }
        }
        // Kept in its own try so the plugin version is still recorded when the parsing above
        // failed. Errors here are ignored.
        try {
            StatsCollector.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable e) {
        }
    }

    /**
     * A listener of type AdListener receives an AdError2 carrying the code and message. Any other
     * listener only gets the generic onAdEvent, so the code and message are dropped.
     */
    public void notifyListenerError(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onError(new AdError2(code, msg));
            } else {
                adListener.onAdEvent();
            }
        }
    }

    /**
     * When loaded in bidding mode, the stored bidPrice is re-applied and the price argument is
     * ignored. When loaded otherwise, the price is treated as cents, so 1500 becomes 15.0, and
     * NO_PRICE (-1) leaves the price unchanged. When not loaded, bidExtra is parsed as a double; a
     * null or non-numeric value throws and is ignored.
     */
    public void onPriceUpdated(int price, String bidExtra) {
        if (status == AdConstants.STATE_LOADED) {
            if (bidMode == AdConstants.TYPE_BIDDING) {
                if (bidPrice != null) setBidPrice(bidPrice);
            } else {
                if (price != AdConstants.NO_PRICE) {
                    setBidPrice(price / (double) 100);
                }
            }
        } else {
            try {
                setBidPrice(Double.valueOf(bidExtra));
            } catch (Exception e) {
            }
        }
    }

    public void onExtrasReceived(Map<String, Object> extras) {
        if (extras != null) {
            // Only String values are forwarded; a missing key or a value of any other type is
            // skipped.
            Object extrasObj = extras.get(StringCodec.decode(""));
            if (extrasObj instanceof String) {
                StatsCollector.setExtras((String) extrasObj);
            }
        }
    }

    @Override
    public void reportLoss() {
        // Runs only with a stored template while loaded in bidding mode. adContent is overwritten
        // with the filled text, so a later call finds no placeholders left to replace.
        if (adContent != null && status == AdConstants.STATE_LOADED && bidMode == AdConstants.TYPE_BIDDING) {
            // The price placeholder becomes priceCents() times 100, computed with BigDecimal. The
            // index placeholder becomes empty when pendingIndex is 0 and its decimal text
            // otherwise.
            adContent = adContent
                    .replace(PRICE_PLACEHOLDER, BigDecimal.valueOf(priceCents()).multiply(BigDecimal.valueOf(100)).toString())
                    .replace(INDEX_PLACEHOLDER, pendingIndex == 0 ? "" : String.valueOf(pendingIndex)
            );

            AppLogger.debug(logTag, StringCodec.decode("") + pendingIndex + StringCodec.decode("") + adContent);

            (ApiClient.getInstance(AdConfigManager2.getContext())
                    .request(adContent)
                    .onSuccess(s -> {
                        logError(s);
                    })
                    .onError(volleyError -> {
                        onRequestError(volleyError);
                    })
                    .build()).execute();
        }
    }

    @Override
    public void sendLossNotice() {
        // Maps the winning loader's name to a token and sends the notice with priceCents and
        // sequence 1.
        updateTemplate(AdTypeMapper.map(winnerLoader.getLoaderName()), priceCents, 1);
    }

    public void updateTemplate(String token, int price, int sequence) {
        // Does nothing unless a notice URL exists and the adapter is loaded in bidding mode. A
        // price of 0 is written as empty text rather than "0".
        if (noticeUrl != null && status == AdConstants.STATE_LOADED && bidMode == AdConstants.TYPE_BIDDING) {
            String priceText;
            if (price == 0) {
                priceText = "";
            } else {
                priceText = String.valueOf(price);
            }
            // These pieces are assembled only for the debug log line that shows the URL before
            // substitution.
            String tag = logTag + StringCodec.decode("");
            String prefix = StringCodec.decode("");
            String url = noticeUrl;
            String pricePart = StringCodec.decode("");
            String priceKey = PRICE_PLACEHOLDER;
            String priceSuffix = StringCodec.decode("");
            String tokenPart = StringCodec.decode("");
            String tokenKey = TOKEN_PLACEHOLDER;
            String tokenSuffix = StringCodec.decode("");
            String sequencePart = StringCodec.decode("");
            String sequenceKey = SEQUENCE_PLACEHOLDER;
            AppLogger.debug(tag,
                    prefix + url + pricePart + priceKey + priceSuffix + priceText + tokenPart + tokenKey
                            + tokenSuffix + token + sequencePart + sequenceKey + StringCodec.decode("") + sequence);

            // noticeUrl is replaced by its filled form, so a second call finds no placeholders and
            // resends the already filled URL.
            noticeUrl = noticeUrl.replace(priceKey, priceText).replace(tokenKey, token)
                    .replace(sequenceKey, String.valueOf(sequence));

            AppLogger.debug(logTag + StringCodec.decode(""),
                    StringCodec.decode("") + price + StringCodec.decode("") + noticeUrl);

            (ApiClient.getInstance(AdConfigManager2.getContext())
                    .request(noticeUrl)
                    .onSuccess(s -> {
                        logEvent(s);
                    })
                    .onError(volleyError -> {
                        onRequestFailed(volleyError);
                    })
                    .build()).execute();
        }
    }

    @Override
    public void onBidWon(AdLoader adLoader) {
        super.onBidWon(adLoader);

        // The winner's loader name is compared with a fixed name to pick which type string is
        // passed to onAdFailed along with priceCents.
        if (isRewardReady() && !isPriceReportEnabled()) {
            String priceType = String.valueOf(adLoader.getLoaderName()).equals(StringCodec.decode(""))
                    ? StringCodec.decode("") : StringCodec.decode("");

            onAdFailed(priceType, priceCents);
        }
    }

    @Override
    public void onBidLost(AdLoader adLoader) {
        super.onBidLost(adLoader);

        // Losing a bid while the reward is ready, outside bidding mode, makes the subclass load
        // the reward video.
        if (isRewardReady() && !isPriceReportEnabled()) {
            loadRewardVideo();
        }
    }

    @Override
    public void onBidExpired() {
        // Only a loaded adapter in bidding mode re-bids, on a worker thread. Every other case
        // clears the template and price and resets the bid state.
        if (status == AdConstants.STATE_LOADED) {
            if (bidMode == AdConstants.TYPE_BIDDING) {
                ThreadUtil.execute(() -> requestBidding());
            } else {
                templateContent = null;
                bidPrice = null;
                resetBidState();
            }
        } else {
            templateContent = null;
            bidPrice = null;
            resetBidState();
        }
    }

    /**
     * Subclass hook called from onBidWon with the chosen type string and priceCents.
     */
    public abstract void onAdFailed(String isJia, int code);

    public abstract void loadRewardVideo();

    private void logEvent(String info) {
        AppLogger.debug(logTag + StringCodec.decode(""), StringCodec.decode(""));
    }

    /**
     * Fallback when no bid can be made: it reports a fixed message through requestAd, then runs
     * prepareAd.
     */
    public void loadAd() {
        requestAd(StringCodec.decode(""));
        prepareAd();
    }

    private void logError(String errorMsg) {
        AppLogger.debug(logTag, StringCodec.decode(""));
    }

    /**
     * These static helpers let the anonymous bid callback reach the adapter's instance methods.
     */
    public static void refreshAd(RewardVideoAdapter3 adapter) {
        adapter.prepareAd();
    }

    public static void sendAdRequest(RewardVideoAdapter3 adapter, String url2) {
        adapter.requestAd(url2);
    }

    public static void reportBidWin(RewardVideoAdapter3 adapter, String token, Double price, String winUrl, String lossUrl) {
        adapter.setRequestInfo(token, price, winUrl, lossUrl);
    }

    private void onRequestError(VolleyError error) {
        AppLogger.debug(logTag, StringCodec.decode(""));
    }

    private void onRequestFailed(VolleyError error) {
        AppLogger.debug(logTag + StringCodec.decode(""), StringCodec.decode(""));
    }

    // server-to-server bidding: without a buyer id there is nothing to bid with
    private void requestBidding() {
        Map<String, Object> map = new HashMap<>();
        // The buyer id is requested with an empty option map. An empty result abandons bidding and
        // falls back to loadAd on a background thread.
        String uuid = GDTAdSdk.getGDTAdManger().getBuyerId(map);

        if (TextUtils.isEmpty(uuid)) {
            ThreadUtil.runInBackground(() -> loadAd());
            return;
        }

        GdtBidder.getInstance().requestBid(getPlacementId(), positionId, uuid, appId, getLoaderName(), new ResultCallback6() {

            @Override
            public void onFail(String errorCode) {
                // A transport failure is reported with code 510 and the error code given by the
                // bidder as the message.
                postBidResult(String.valueOf(510), errorCode);
            }

            @Override
            public void onSuccess(Object data) {
                onBidResponse((GDTS2SBiddingBean.Resp) data);
            }

            public void onBidResponse(GDTS2SBiddingBean.Resp localBean) {
                ThreadUtil.runInBackground(() -> parseBidResponse(localBean));
            }

            private void parseBidResponse(GDTS2SBiddingBean.Resp localBean) {
                String token = localBean.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatbidList = localBean.getSeatbidList();
                // Only the first bid of the first seat is used. Empty lists fall through to the
                // no-bid report with code 512.
                if (!seatbidList.isEmpty()) {
                    List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                    if (!bidList.isEmpty()) {
                        GDTS2SBiddingBean.Bid bid = bidList.get(0);
                        if (String.valueOf(bid.getPrice()) != null) {
                            try {
                                // The bid price is in cents, so 850 becomes 8.5. A successful
                                // hand-off returns before the failure report is built.
                                Double price = bid.getPrice() / 100D;
                                reportBidWin(RewardVideoAdapter3.this, token, price, bid.getNurl(), bid.getLurl());
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                String string1 = String.valueOf(512);
                String string2 = StringCodec.decode("");
                // A non-empty nbr replaces code 512. Each known nbr value appends its own text to
                // the base message, and unmatched values keep the base message alone.
                if (!TextUtils.isEmpty(localBean.getNbr())) {
                    string1 = localBean.getNbr();
                    if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    } else if (StringCodec.decode("").equals(string1)) {
                        string2 += StringCodec.decode("");
                    }
                }
                postBidResult(string1, string2);
            }

            private void postBidResult(String string1, String string2) {
                ThreadUtil.runInBackground(() -> applyBidResult(string1, string2));
            }

            // On failure, the adapter first runs prepareAd, then reports the code and message
            // joined into one string. Last, it sends a notice with an empty token, price 0
            // (written as empty text) and sequence 4.
            private void applyBidResult(String string1, String string2) {
                refreshAd(RewardVideoAdapter3.this);
                sendAdRequest(RewardVideoAdapter3.this, string1 + StringCodec.decode("") + string2);

                updateTemplate("", 0, 4);
            }
        });
    }

    public Activity getActivity() {
        // The reference is rebuilt when it is absent or its activity has been collected. The
        // activity behind the loader's context is preferred, and the top activity is the fallback.
        if (activityRef == null || activityRef.get() == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) activity = ActivityUtils.getTopActivity();
            // The reference may hold null, in which case the next call tries again.
            activityRef = new WeakReference<>(activity);
        }

        return activityRef.get();
    }


    public RewardVideoAD createRewardVideoAd(Context context, String appId, RewardVideoADListener listener, String placementId) {
        Boolean dola = null;
        // mode 0 leaves the flag unset so the SDK defaults apply, mode 1 gives false, and any
        // other mode gives true.
        if (mode != 0) {
            dola = mode != 1;
        }

        RewardVideoAD rewardVideoAd;
        if (TextUtils.isEmpty(placementId)) {
            if (dola == null) {
                rewardVideoAd = new RewardVideoAD(context, appId, listener);
            } else {
                rewardVideoAd = new RewardVideoAD(context, appId, listener,
                        dola);
            }
        } else {
            // With a placement id, the constructor needs an explicit flag, so mode 0 passes true.
            // For example, mode 0 with placement id "p1" builds the ad with true and "p1".
            if (dola != null) {
                rewardVideoAd = new RewardVideoAD(context, appId, listener,
                        dola, placementId);
            } else {
                rewardVideoAd = new RewardVideoAD(context, appId, listener,
                        true, placementId);
            }
        }

        // The user id and custom data from the base loader travel with the ad so the reward can be
        // verified on the server side.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build();

        rewardVideoAd.setServerSideVerificationOptions(options);

        return rewardVideoAd;
    }

    /**
     * State and mode codes compared against status and bidMode, plus the price value that marks an
     * absent price.
     */
    public interface AdConstants {
        public static final int STATE_LOADED = 5;
        public static final int STATE_FAILED = 2;
        public static final int TYPE_BIDDING = 1;
        public static final int NO_PRICE = -1;
        public static int CODE_PARSE_ERROR = 3;
        public static int CODE_NO_BID = 4;
    }

    /**
     * Tokens embedded in notice URL templates; reportLoss and updateTemplate replace them with
     * actual values.
     */
    private static final String PRICE_PLACEHOLDER = StringCodec.decode("");
    private static final String INDEX_PLACEHOLDER = StringCodec.decode("");
    private static final String TOKEN_PLACEHOLDER = StringCodec.decode("");
    private static final String SEQUENCE_PLACEHOLDER = StringCodec.decode("");
}
