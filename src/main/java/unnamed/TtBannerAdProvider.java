/*
 * Loads, renders and shows one template banner ad through the TTAdNative SDK for a configured
 * position, and reports results to the shared listener kept by the base adapter. reportBidStart
 * builds an AdSlot sized to the container and requests a banner. The first non-empty load callback
 * stores the ad, attaches download and interaction listeners and calls render(). Rendering reports
 * onAdLoaded or a failure, and showBanner later adds the rendered view to the container. The
 * anonymous callbacks reach the provider's fields only through the static accessors at the end of
 * the class, and every method times itself and prints the elapsed time only when it exceeds a
 * fixed threshold.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TtBannerAdProvider extends BaseAdAdapter {

    /**
     * Banner 期望高度。
     */
    public int expressHeight = 0;

    /**
     * 当前加载到的模板 Banner 广告。
     */
    private TTNativeExpressAd expressAd;

    /**
     * Created in the first load callback and stored here so that showBanner can attach the same
     * callbacks again; it stays null until an ad has loaded.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Counts non-empty load callbacks so that only the first one stores and renders an ad; it is
     * never reset, so one provider instance handles a single ad.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Counts onAdShow callbacks so that the loading and ready flags change and the listener hears
     * onAdShow only once, even if the SDK reports the show again.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    /**
     * Passes all arguments unchanged to the base adapter, which owns positionId, adContainer,
     * adListener and logTag as read by this class.
     */
    public TtBannerAdProvider(Context activity, AdRequestParams requestKey, PositionConfigBean.PositionConfigItem mCodeIDConfig, AdListener2 listener, AdContainer2 viewContainer, String logTag) {
        super(activity, requestKey, mCodeIDConfig, listener, viewContainer, logTag);
    }

    /**
     * Builds the request shared by reportBidStart and getSlotKey, so the bidding token and the
     * real load describe the same slot size and bid data.
     */
    private AdSlot buildAdSlot2() {
        long s = System.currentTimeMillis();
        // 创建广告请求参数 AdSlot，宽度取容器内宽，否则默认 320
        int adWidth = 320;
        // The container may be absent or not laid out yet, and in either case the 320 default
        // stays.
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup adContainer = this.adContainer.getContainerView();
            // Only the space inside the horizontal padding counts. For example, a 1080 px
            // container with 30 px padding on each side leaves 1020 px.
            int innerWidth = adContainer.getWidth() - adContainer.getPaddingStart() - adContainer.getPaddingEnd();
            if (innerWidth > 0) {
                // The SDK takes the template size in dp. At a density of 3, the 1020 px above
                // becomes 340 dp; a width of 0 from an unmeasured view keeps 320.
                adWidth = SizeUtils.px2dp(innerWidth);
            }
        }

                // Requests one ad; the height is expressHeight as callers left it, 0 by default.
                AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, expressHeight)
                .setImageAcceptedSize(640, 320);

        // When the base adapter holds bid markup in bidAdm, the load is tied to that bid; an empty
        // or null value sends a plain request.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        // Gives configureBuilder a chance to change the builder before it is frozen by build().
        configureBuilder(builder);
        AdSlot adSlot = builder.build();
        // Elapsed-time check; it only prints and does not change the returned slot.
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return adSlot;
    }

    @Override
    public void reportBidStart() {
        // Starts the asynchronous load; results arrive only through the listener below, and this
        // method returns right after queuing the request.
        long startRun = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot2();

        createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, final String message) {
                long s = System.currentTimeMillis();

                // Logs the SDK error code and message under the provider's log tag.
                AppLogger.info(getFormatTag(TtBannerAdProvider.this), StringDecoder.decode("") + code + StringDecoder.decode("") + message);

                // Stores the code and message through reportError before the failure is signalled,
                // so the failure handling already has the error text.
                setErrorMessage(TtBannerAdProvider.this, code + StringDecoder.decode("") + message);

                // Signals failure through notifyFailure with a null argument.
                handleLoadFailure(TtBannerAdProvider.this);

                long e = System.currentTimeMillis();
                long c = e - s;
                if (c > 1747990477035L) {
                    System.out.println(c + "");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                long s = System.currentTimeMillis();
                // An empty or null list returns before the counter is incremented, so it does not
                // use up the single first-load slot.
                if (list == null || list.size() == 0) {
                    long e = System.currentTimeMillis();
                    long c = e - s;
                    if (c > 1747990477035L) {
                        System.out.println(c + "");
                    }
                    return;
                }
                // incrementAndGet makes exactly one callback see 1 even if several arrive on
                // different threads.
                int currCount = getLoadCount(TtBannerAdProvider.this).incrementAndGet();

                AppLogger.info(getPositionTag(TtBannerAdProvider.this), StringDecoder.decode("") + currCount);

                // 只处理第一次加载回调
                if (currCount > 1) {
                    long e = System.currentTimeMillis();
                    long c = e - s;
                    if (c > 1747990477035L) {
                        System.out.println(c + "");
                    }
                    return;
                }

                // setAdCount(1) asks for one ad, so only the first entry is used.
                TTNativeExpressAd ad = list.get(0);

                // The ad is stored before anything else so that later callbacks, showBanner,
                // getAdInfoJson and destroyAd all work on this instance.
                setExpressAd(TtBannerAdProvider.this, ad);
                // Passes the ad's media extra info to applyExtras.
                applyExtras(getExpressAd(TtBannerAdProvider.this).getMediaExtraInfo());

                // A positive slide interval from the config manager turns on the banner's
                // automatic rotation; zero or a missing manager leaves the SDK default.
                if (AdConfigManager2.getInstance() != null && AdConfigManager2.getInstance().getSlideInterval() > 0) {
                    int slideTime = AdConfigManager2.getInstance().getSlideInterval();

                    AppLogger.info(getUnitTag(TtBannerAdProvider.this), StringDecoder.decode("") + slideTime);

                    if (slideTime > 0) {
                        // The config value is multiplied by 1000 before it is passed on; for
                        // example 30 becomes 30000.
                        getExpressAd(TtBannerAdProvider.this).setSlideIntervalTime(slideTime * 1000);
                    }
                }
                //下载监听
                getExpressAd(TtBannerAdProvider.this).setDownloadListener(new AppDownloadListener(TtBannerAdProvider.this));
                //广告交互事件监听
                setInteractionListener(TtBannerAdProvider.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    // Forwards clicks to the listener when one is set, then logs.
                    @Override
                    public void onAdClicked(View view, int type) {
                        long s = System.currentTimeMillis();
                        // The null check and the call read the same adListener field through two
                        // accessors.
                        if (getAdListener(TtBannerAdProvider.this) != null) {
                            getAdListener8(TtBannerAdProvider.this).onAdClicked();
                        }

                        AppLogger.info(getSlotTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477035L) {
                            System.out.println(c + "");
                        }
                    }

                    // Only the first show changes state; later ones are logged and ignored.
                    @Override
                    public void onAdShow(View v, int type) {
                        long s = System.currentTimeMillis();
                        // Atomic increment, so at most one caller sees 1.
                        int currCount = getShowCount(TtBannerAdProvider.this).incrementAndGet();

                        AppLogger.info(getDisplayTag(TtBannerAdProvider.this), StringDecoder.decode("") + currCount);

                        // 只处理第一次展示回调
                        if (currCount > 1) {
                            long e = System.currentTimeMillis();
                            long c = e - s;
                            if (c > 1747990477035L) {
                                System.out.println(c + "");
                            }
                            return;
                        }

                        // After the ad is shown it is neither loading nor ready, so the same
                        // loaded ad is not treated as ready to show again.
                        setAdLoading(TtBannerAdProvider.this, false);

                        setAdReady(TtBannerAdProvider.this, false);
                        if (getAdListener4(TtBannerAdProvider.this) != null) {
                            getAdListener5(TtBannerAdProvider.this).onAdShow();
                        }

                        AppLogger.info(getPlacementTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477035L) {
                            System.out.println(c + "");
                        }
                    }

                    // Rendering success, not the load callback, is what tells the listener the ad
                    // is loaded, because only a rendered template view can be shown.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long s = System.currentTimeMillis();
                        if (getAdListener2(TtBannerAdProvider.this) != null) {
                            getAdListener3(TtBannerAdProvider.this).onAdLoaded();
                        }

                        AppLogger.info(getContentTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477035L) {
                            System.out.println(c + "");
                        }
                    }

                    // Rendering failure goes through the same notifyFailure(null) path as a load
                    // error, so the listener sees both the same way.
                    @Override
                    public void onRenderFail(View view, final String message, int code) {
                        long s = System.currentTimeMillis();
                        handleRenderFailure(TtBannerAdProvider.this);

                        AppLogger.errorDefault(getAdTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477035L) {
                            System.out.println(c + "");
                        }
                    }
                });
                // The listener is read back from the field just stored, which is the same instance
                // showBanner attaches again.
                getExpressAd(TtBannerAdProvider.this).setExpressInteractionListener(getInteractionListener(TtBannerAdProvider.this));
                //渲染广告
                getExpressAd(TtBannerAdProvider.this).render();

                long e = System.currentTimeMillis();
                long c = e - s;
                if (c > 1747990477035L) {
                    System.out.println(c + "");
                }
            }
        });

        long endRun = System.currentTimeMillis();
        long cost = endRun - startRun;
        if (cost > 1747990477036L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Converts the current ad into JSON through parseJsonResult; after destroyAd the field is null
     * and that null is what gets passed.
     */
    public JSONObject getAdInfoJson() throws Throwable {
        long s = System.currentTimeMillis();
        JSONObject adInfo = parseJsonResult(expressAd);
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return adInfo;
    }

    /**
     * Returns the JSON from getAdInfoJson unchanged, typed as Object for the base API.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long s = System.currentTimeMillis();
        JSONObject adInfo = getAdInfoJson();
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return adInfo;
    }

    /**
     * Builds a fresh slot, so the token reflects the container width and bidAdm at the time of the
     * call, not at load time.
     */
    @Override
    public String getSlotKey() {
        long s = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot2();
        // The bidding token comes from the SDK's ad manager for this slot.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 1);
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return biddingToken;
    }

    /**
     * Runs the base cleanup first, then releases the SDK ad and clears the field so that
     * showBanner and later callbacks that check for null do nothing.
     */
    @Override
    public void destroyAd() {
        long s = System.currentTimeMillis();
        super.destroyAd();

        AppLogger.info(logTag, StringDecoder.decode(""));
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
    }

    /**
     * Does nothing until an ad has loaded; the rendered view is taken from the stored ad and
     * placed in the container only once.
     */
    @Override
    public void showBanner(Activity activity) {
        long s = System.currentTimeMillis();
        if (expressAd != null) {
            // A view that already has a parent cannot be added to another ViewGroup, so an ad that
            // is already on screen is left alone. A missing container also skips the add.
            if (expressAd.getExpressAdView().getParent() == null && adContainer != null && adContainer.getContainerView() != null) {
                //设置Banner下载监听
                expressAd.setDownloadListener(new AppDownloadListener(this));
                //设置Banner 广告交互回调
                expressAd.setExpressInteractionListener(interactionListener);
                //设置广告展现dislike功能回调
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    // Logging only; the dislike dialog being shown does not change the provider's
                    // state.
                    @Override
                    public void onShow() {
                        long s = System.currentTimeMillis();
                        AppLogger.info(getBannerTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477036L) {
                            System.out.println(c + "");
                        }
                    }

                    // The user chose a dislike reason, so the banner view is removed from its
                    // parent and the listener is told the ad closed.
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        long s = System.currentTimeMillis();
                        AppLogger.info(getSourceTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        // The stored ad may already be cleared by destroyAd, so the view is
                        // detached only if it still exists.
                        if (getExpressAd(TtBannerAdProvider.this) != null) {
                            ViewHelper.detachView(getExpressAd(TtBannerAdProvider.this).getExpressAdView());
                        }
                        // As with clicks, the null check and the call read the same adListener
                        // field through different accessors.
                        if (getAdListener7(TtBannerAdProvider.this) != null) {
                            getAdListener6(TtBannerAdProvider.this).onAdClosed();
                        }
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477036L) {
                            System.out.println(c + "");
                        }
                    }

                    // Dismissing the dislike dialog without a choice keeps the banner and only
                    // logs.
                    @Override
                    public void onCancel() {
                        long s = System.currentTimeMillis();
                        AppLogger.info(getChannelTag(TtBannerAdProvider.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        long c = e - s;
                        if (c > 1747990477036L) {
                            System.out.println(c + "");
                        }
                    }
                });
                //将Banner View 添加到广告容器中
                adContainer.getContainerView().addView(expressAd.getExpressAdView());
            }
        }
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
    }

    /**
     * getAdListener through getAdListener8 each return the provider's current adListener field,
     * read at call time, so a listener replaced after loading is the one that hears later
     * callbacks.
     */
    public static AdListener2 getAdListener(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener2(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener3(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener4(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener5(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener6(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener7(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static AdListener2 getAdListener8(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AdListener2 result = provider.adListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    /**
     * All of the String tag getters return the provider's logTag, so every log line from the
     * callbacks uses the same tag.
     */
    public static String getAdTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getBannerTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getChannelTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getContentTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    /**
     * Reads the current ad field at call time; it can be null before the first load or after
     * destroyAd.
     */
    public static TTNativeExpressAd getExpressAd(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        TTNativeExpressAd result = provider.expressAd;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getFormatTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    /**
     * Returns the stored interaction listener, or null if no ad has loaded.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener result = provider.interactionListener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getDisplayTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    /**
     * Returns the shared counter itself, not a copy, so the caller's incrementAndGet changes the
     * provider's state.
     */
    public static AtomicInteger getLoadCount(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AtomicInteger result = provider.loadCount;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getPlacementTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getPositionTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    /**
     * Same as the load counter: the live AtomicInteger is returned for atomic increments.
     */
    public static AtomicInteger getShowCount(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        AtomicInteger result = provider.showCount;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getSlotTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getSourceTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    public static String getUnitTag(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        String result = provider.logTag;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return result;
    }

    /**
     * Load errors reach the base notifyFailure through this helper with a null argument; the error
     * text was stored earlier through reportError.
     */
    public static void handleLoadFailure(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        provider.notifyFailure(null);
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
    }

    /**
     * Render failures use the same notifyFailure(null) call as load errors.
     */
    public static void handleRenderFailure(TtBannerAdProvider provider) {
        long s = System.currentTimeMillis();
        provider.notifyFailure(null);
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
    }

    /**
     * Writes the base adLoading flag and returns the value that was written.
     */
    public static boolean setAdLoading(TtBannerAdProvider provider, boolean value) {
        long s = System.currentTimeMillis();
        provider.adLoading = value;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return value;
    }

    /**
     * Writes the base adReady flag and returns the value that was written.
     */
    public static boolean setAdReady(TtBannerAdProvider provider, boolean value) {
        long s = System.currentTimeMillis();
        provider.adReady = value;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return value;
    }

    /**
     * Hands the message to the base reportError.
     */
    public static void setErrorMessage(TtBannerAdProvider provider, String message) {
        long s = System.currentTimeMillis();
        provider.reportError(message);
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
    }

    /**
     * Replaces the stored ad without destroying the old one and returns the ad that was passed in.
     */
    public static TTNativeExpressAd setExpressAd(TtBannerAdProvider provider, TTNativeExpressAd ad) {
        long s = System.currentTimeMillis();
        provider.expressAd = ad;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return ad;
    }

    /**
     * Stores the listener for later reuse by showBanner and returns it.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(TtBannerAdProvider provider, TTNativeExpressAd.ExpressAdInteractionListener listener) {
        long s = System.currentTimeMillis();
        provider.interactionListener = listener;
        long e = System.currentTimeMillis();
        long c = e - s;
        if (c > 1747990477036L) {
            System.out.println(c + "");
        }
        return listener;
    }
}
