/*
 * Loads and shows a full-screen video ad through the TT ad SDK for one ad position, and passes the
 * SDK's callbacks on to the shared AdListener2 and to AdEventReporter. reportBidStart builds an
 * AdSlot with buildAdSlot and starts an asynchronous load. On success, the load callback stores
 * the ad and a newly built interaction listener in the two instance fields, then tells the
 * listener the ad is loaded. On failure, it releases the ad and reports the failure. showAd,
 * getBidResult and getSlotKey use this state afterwards, and many static accessors read or write
 * the fields through an explicit adapter argument.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * The fields positionId, bidAdm, adListener, application and adContainer are not declared here and
 * come from BaseAdAdapter.
 */
public class RewardVideoAdAdapter extends BaseAdAdapter {
    /**
     * Null until onFullScreenVideoAdLoad stores the loaded ad. showAd checks it for null, while
     * buildBidJson passes it on as it is, null or not.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built inside the load callback and kept here so that showAd can attach the same listener
     * again just before showing. It is null before the first successful load.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument straight to BaseAdAdapter. No SDK call happens until reportBidStart
     * runs.
     */
    public RewardVideoAdAdapter(Context context, AdRequestParams requestParams,
                                   PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 loadCallback, AdContainer2 adWrapper, String bidAdm) {
        super(context, requestParams, positionConfigItem, loadCallback, adWrapper, bidAdm);
    }

    /**
     * Answers true even before any ad has loaded, because it never reads fullScreenVideoAd. The
     * null check in showAd is the only guard on the loaded ad.
     */
    @Override
    public boolean isReady() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return true;
    }

    /**
     * Does nothing if no ad has loaded yet or if activity is null. The listener is not told about
     * a skipped show in either case.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime=System.currentTimeMillis();
        if (fullScreenVideoAd != null && activity != null) {
            // 开始投放广告
            fullScreenVideoAd.setDownloadListener(new AppDownloadListener(this));
            // Attaches the interaction listener stored during loading again. The line above also
            // creates a new AppDownloadListener on each call, which replaces the one set at load
            // time.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // showFullScreenVideoAd needs a live Activity, which is why the guard above checks
            // activity as well as the ad.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
    }

    /**
     * Starts the real ad load. The AdSlot from buildAdSlot, carrying bidAdm when one is present,
     * goes to loadFullScreenVideoAd on the native object from createAdNative2. The method returns
     * at once, and the result arrives later on the anonymous FullScreenVideoAdListener below.
     */
    @Override
    public void reportBidStart() {
        long startTime=System.currentTimeMillis();
        // 创建广告位请求参数
        AdSlot adSlot = buildAdSlot();
        // 请求广告
        createAdNative2().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // This is the failure path, and it runs in place of onFullScreenVideoAdLoad for this
            // request.
            @Override
            public void onError(int code, String msg) {
                long startTime=System.currentTimeMillis();
                // Inside this anonymous class, the unqualified toString() is the listener object's
                // own Object.toString, not the adapter's. The log therefore starts with the
                // listener's class name and hash. The id, key and code-id pieces all read the same
                // positionId.
                AppLogger.errorDefault(getErrorLogAdId(RewardVideoAdAdapter.this), toString() + StringCodec.decode("") + getErrorAdKey(RewardVideoAdAdapter.this) + StringCodec.decode("") + getErrorAdCodeId(RewardVideoAdAdapter.this) + StringCodec.decode("") + code + StringCodec.decode("") + msg);
                // releaseAd runs before notifyFailure, so the adapter's resources are released
                // before the failure reaches the listener.
                destroyAd(RewardVideoAdAdapter.this);
                // The failure text is the SDK error code followed by the SDK message, joined by a
                // decoded separator. For example, code 20001 with message "no ad" gives "20001",
                // the separator, then "no ad".
                notifyLoadError(RewardVideoAdAdapter.this, code + StringCodec.decode("") + msg);
                long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
            }

            // This one-argument cached callback is left empty. Caching is logged only by the
            // no-argument onFullScreenVideoCached further down.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long startTime=System.currentTimeMillis();
                long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
            }

            // This is the success path, and the order of its steps matters. The ad is stored
            // first, because applyExtras and the download-listener line read it back through
            // getFullScreenVideoAd. The interaction listener is stored and attached before
            // onAdLoaded, so a listener that shows the ad at once finds both fields set.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                long startTime=System.currentTimeMillis();
                AppLogger.info(getLoadLogAdId(RewardVideoAdAdapter.this), toString() + StringCodec.decode("") + getLoadAdKey(RewardVideoAdAdapter.this) + StringCodec.decode("") + getLoadAdCodeId(RewardVideoAdAdapter.this));
                // 存储激励视频实例
                setFullScreenVideoAd(RewardVideoAdAdapter.this, ttFullScreenVideoAd);
                // Hands the ad's media extra info to the inherited applyExtras hook, right after
                // the ad is stored.
                applyExtras(getFullScreenVideoAd(RewardVideoAdAdapter.this).getMediaExtraInfo());
                // A download listener is attached here at load time, and showAd attaches another
                // new one before showing.
                getFullScreenVideoAd(RewardVideoAdAdapter.this).setDownloadListener(new AppDownloadListener(RewardVideoAdAdapter.this));
                // Each callback below logs with positionId and forwards to adListener only when it
                // is non-null. The Check getter and the plain getter both return adListener, so
                // the null check and the call see the same object.
                setInteractionListener(RewardVideoAdAdapter.this,new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onSkippedVideo() {
                        long startTime=System.currentTimeMillis();
                        // Skip events are logged and forwarded, but unlike complete and show they
                        // are not sent to AdEventReporter.
                        AppLogger.info(getSkipLogAdId(RewardVideoAdAdapter.this), StringCodec.decode(""));
                        if (getSkipCheckListener(RewardVideoAdAdapter.this) != null) {
                            getSkipListener(RewardVideoAdAdapter.this).onSkippedVideo();
                        }
                        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477039L){System.out.println(elapsed+"");}
                    }

                    @Override
                    public void onVideoComplete() {
                        long startTime=System.currentTimeMillis();
                        AppLogger.info(getCompleteLogAdId(RewardVideoAdAdapter.this), StringCodec.decode(""));
                        if (getCompleteCheckListener(RewardVideoAdAdapter.this) != null) {
                            getCompleteListener(RewardVideoAdAdapter.this).onVideoComplete();
                        }
                        // Reported to AdEventReporter, keyed by the adapter's application, even
                        // when adListener is null.
                        AdEventReporter.forAdKey(getCompleteApplication(RewardVideoAdAdapter.this)).onVideoComplete();
                        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477039L){System.out.println(elapsed+"");}
                    }

                    @Override
                    public void onAdShow() {
                        long startTime=System.currentTimeMillis();
                        // The show log carries positionId twice, once as the key and once as the
                        // code id, between decoded separators.
                        AppLogger.info(getShowLogAdId(RewardVideoAdAdapter.this), StringCodec.decode("") + getShowAdKey(RewardVideoAdAdapter.this) + StringCodec.decode("") + getShowAdCodeId(RewardVideoAdAdapter.this));
                        if (getShowCheckListener(RewardVideoAdAdapter.this) != null) {
                            getShowListener(RewardVideoAdAdapter.this).onAdShow();
                        }
                        // Passes the title from adContainer, or an empty string when adContainer
                        // is null, so the report runs whether or not a container was given.
                        AdEventReporter.forAdKey(getShowApplication(RewardVideoAdAdapter.this)).onAdShow(getShowCheckStrategy(RewardVideoAdAdapter.this) != null ? getShowStrategy(RewardVideoAdAdapter.this).getAdTitle() : "");
                        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477039L){System.out.println(elapsed+"");}
                    }

                    // The SDK's video bar click is forwarded to the listener as a plain
                    // onAdClicked.
                    @Override
                    public void onAdVideoBarClick() {
                        long startTime=System.currentTimeMillis();
                        AppLogger.info(getClickLogAdId(RewardVideoAdAdapter.this), StringCodec.decode(""));
                        if (getClickCheckListener(RewardVideoAdAdapter.this) != null) {
                            getClickListener(RewardVideoAdAdapter.this).onAdClicked();
                        }
                        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477039L){System.out.println(elapsed+"");}
                    }

                    @Override
                    public void onAdClose() {
                        long startTime=System.currentTimeMillis();
                        AppLogger.info(getCloseLogAdId(RewardVideoAdAdapter.this), StringCodec.decode(""));
                        if (getCloseCheckListener(RewardVideoAdAdapter.this) != null) {
                            // onAdClose and then onAdClosed both go to the same adListener, in
                            // this order. Neither fires when adListener is null.
                            getCloseListener(RewardVideoAdAdapter.this).onAdClose();
                            getClosedNotifyListener(RewardVideoAdAdapter.this).onAdClosed();
                        }
                        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477039L){System.out.println(elapsed+"");}
                    }
                });
                // 设置广告监听器
                getFullScreenVideoAd(RewardVideoAdAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(RewardVideoAdAdapter.this));
                // Fires last, after fullScreenVideoAd and interactionListener are set, so a showAd
                // call made from onAdLoaded has everything it needs.
                if (getLoadCheckListener(RewardVideoAdAdapter.this) != null) {
                    getLoadListener(RewardVideoAdAdapter.this).onAdLoaded();
                }
                long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
            }

            // This no-argument cached callback only logs, again using the anonymous listener's own
            // toString().
            @Override
            public void onFullScreenVideoCached() {
                long startTime=System.currentTimeMillis();
                AppLogger.info(getCachedLogAdId(RewardVideoAdAdapter.this), toString() + StringCodec.decode(""));
                long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
            }
        });
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
    }

    /**
     * Builds a new AdSlot on every call, with code id positionId, express size 500 by 500, deep
     * links allowed and vertical orientation. Both reportBidStart and getSlotKey call it, so the
     * token slot and the load slot are built with the same settings.
     */
    public AdSlot buildAdSlot() {
        long startTime=System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // withBid is applied only when bidAdm is neither null nor empty. Otherwise the slot is
        // built without a bid payload.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // configureBuilder runs after the defaults above, so anything it sets replaces them. It
        // also runs before build, which is the last point at which the slot can change.
        configureBuilder(builder);
        AdSlot adSlot = builder.build();
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return adSlot;
    }

    /**
     * Returns the REWARD_VIDEO source type for this adapter, which itself loads through the
     * full-screen video API.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime=System.currentTimeMillis();
        AdSourceType sourceType = AdSourceType.REWARD_VIDEO;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return sourceType;
    }

    /**
     * Returns the SDK bidding token for a newly built slot. It needs no earlier load, and each
     * call builds a fresh slot through buildAdSlot.
     */
    @Override
    public String getSlotKey() {
        long startTime=System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return biddingToken;
    }

    /**
     * Delegates to buildBidJson. Anything thrown there passes through unchanged under the
     * Throwable clause.
     */
    @Override
    public Object getBidResult() throws Throwable {
        long startTime=System.currentTimeMillis();
        JSONObject bidJson = buildBidJson();
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return bidJson;
    }

    /**
     * Hands the current fullScreenVideoAd to the inherited parseJsonResult, so before a successful
     * load that method receives null.
     */
    public JSONObject buildBidJson() throws Throwable {
        long startTime=System.currentTimeMillis();
        JSONObject bidJson = parseJsonResult(fullScreenVideoAd);
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return bidJson;
    }

    /**
     * These static bridges let the anonymous listeners reach adapter members through an explicit
     * adapter argument. This one forwards the message unchanged to notifyFailure.
     */
    public static void notifyLoadError(RewardVideoAdAdapter rewardVideoAdAdapter,String s) {
        long startTime=System.currentTimeMillis();
        rewardVideoAdAdapter.notifyFailure(s);
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
    }

    /**
     * Forwards to releaseAd on the given adapter. The error callback calls it before
     * notifyLoadError.
     */
    public static void destroyAd(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        rewardVideoAdAdapter.releaseAd();
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
    }

    /**
     * Stores the listener in the adapter's field and returns that same listener, so the call can
     * also be used as an expression.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(RewardVideoAdAdapter rewardVideoAdAdapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long startTime=System.currentTimeMillis();
        rewardVideoAdAdapter.interactionListener = listener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    /**
     * Returns the stored listener, which stays null until the load callback has run.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = rewardVideoAdAdapter.interactionListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    /**
     * Writes the loaded ad into the adapter's field and returns it unchanged.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(RewardVideoAdAdapter rewardVideoAdAdapter, TTFullScreenVideoAd ttFullScreenVideoAd) {
        long startTime=System.currentTimeMillis();
        rewardVideoAdAdapter.fullScreenVideoAd = ttFullScreenVideoAd;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return ttFullScreenVideoAd;
    }

    /**
     * Reads the ad field, which is null before any successful load.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        TTFullScreenVideoAd ad = rewardVideoAdAdapter.fullScreenVideoAd;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return ad;
    }

    /**
     * This getter and the twelve after it all return the same adListener field. The Check and
     * plain versions for each callback therefore always return the same value.
     */
    public static AdListener2 getLoadCheckListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getLoadListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getShowCheckListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getShowListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getClickCheckListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getClickListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getSkipCheckListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getSkipListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getCompleteCheckListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getCompleteListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getCloseCheckListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getCloseListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    public static AdListener2 getClosedNotifyListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdListener2 listener = rewardVideoAdAdapter.adListener;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return listener;
    }

    /**
     * From here through getShowAdCodeId, every log id, key and code-id getter returns positionId,
     * so the log lines built from them repeat that one value.
     */
    public static String getErrorLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getLoadLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getCachedLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getShowLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getClickLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getSkipLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getCompleteLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getCloseLogAdId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getErrorAdKey(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getLoadAdKey(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getShowAdKey(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getErrorAdCodeId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getLoadAdCodeId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    public static String getShowAdCodeId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        String value = rewardVideoAdAdapter.positionId;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return value;
    }

    /**
     * Both application getters return the same application field, which AdEventReporter.forAdKey
     * uses as its key.
     */
    public static Application getShowApplication(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        Application application = rewardVideoAdAdapter.application;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return application;
    }

    public static Application getCompleteApplication(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        Application application = rewardVideoAdAdapter.application;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return application;
    }

    /**
     * Both strategy getters return adContainer. onAdShow checks one of them for null and reads the
     * title through the other.
     */
    public static AdContainer2 getShowCheckStrategy(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdContainer2 strategy = rewardVideoAdAdapter.adContainer;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return strategy;
    }

    public static AdContainer2 getShowStrategy(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long startTime=System.currentTimeMillis();
        AdContainer2 strategy = rewardVideoAdAdapter.adContainer;
        long elapsed=System.currentTimeMillis()-startTime; if (elapsed>1747990477040L){System.out.println(elapsed+"");}
        return strategy;
    }
}
