/*
 * Loads one feed ad through BaiduNativeManager, keeps the first NativeResponse it returns and
 * wraps it in a BaiduNativeAd for display. loadAd sizes the request to the app screen width with a
 * 16:9 height. The FeedAdListener callbacks then take one of two paths. On success they store the
 * response, pass its price to handlePrice and notify the listener; on failure they report the
 * error and call fallback. showAd needs that earlier load: it binds the activity and an
 * interaction listener to the wrapped ad before renderAd. The static helpers let the anonymous
 * listener reach fields and methods through the outer instance, and each one times its own body.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd3 extends BiddingLoader {

    /**
     * Created once per loader and reused by the single request made in loadAd.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list, then the first entry of that list;
     * getBidData, getAdInstance and the load callback all read it.
     */
    private NativeResponse adResponse;

    public BaiduFeedAd3(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem positionItem,
                        AdListener2 adLoaderListener, AdContainer2 adContainer, String adTag) {
        super(context, params, positionItem, adLoaderListener, adContainer, adTag);
        // positionId is an inherited field, read here after super(...) has run.
        this.nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    /**
     * Returns logTag; onVideoDownloadSuccess uses it as its log tag.
     */
    public static String getPositionId(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        String result = ad.logTag;
        long diff = System.currentTimeMillis() - start;
        // Elapsed milliseconds are compared with a fixed threshold and printed only above it; the
        // returned value never depends on this check, and every helper below repeats the same
        // pattern.
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Returns adListener, on which onNativeLoad calls onAdLoaded.
     */
    public static AdListener2 getAdListener(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        AdListener2 result = ad.adListener;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Forwards msg to report; used when the load returns an empty list.
     */
    public static void reportError(BaiduFeedAd3 ad, String msg) {
        long start = System.currentTimeMillis();
        ad.report(msg);
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    /**
     * Calls fallback; used from onNoAd.
     */
    public static void fallbackToNext(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        ad.fallback();
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    /**
     * Returns logTag, the tag for the no-ad error log.
     */
    public static String getRequestId(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        String result = ad.logTag;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Stores the wrapper in the inherited nativeAd field that showAd reads later, and returns the
     * same object.
     */
    public static AdContainer setAd(BaiduFeedAd3 ad, AdContainer container) {
        long start = System.currentTimeMillis();
        ad.nativeAd = container;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return container;
    }

    /**
     * Returns logTag for the info log at the start of onNativeLoad.
     */
    public static String getSourceId(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        String result = ad.logTag;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Forwards msg to report; used from onNativeFail.
     */
    public static void reportFailure(BaiduFeedAd3 ad, String msg) {
        long start = System.currentTimeMillis();
        ad.report(msg);
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    /**
     * Writes adResponse and hands the same response back.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd3 ad, NativeResponse response) {
        long start = System.currentTimeMillis();
        ad.adResponse = response;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return response;
    }

    /**
     * Returns adListener; onNativeLoad tests it for null and skips onAdLoaded when it is null.
     */
    public static AdListener2 getConfigItem(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        AdListener2 result = ad.adListener;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Forwards msg to report; used from onNoAd.
     */
    public static void reportNoAd(BaiduFeedAd3 ad, String msg) {
        long start = System.currentTimeMillis();
        ad.report(msg);
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    /**
     * Calls fallback; used from onNativeFail.
     */
    public static void fallbackOnFail(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        ad.fallback();
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    /**
     * Returns adListener, which is passed to the BaiduNativeAd constructor.
     */
    public static AdListener2 getAdConfig(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        AdListener2 result = ad.adListener;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Returns logTag for onVideoDownloadFailed.
     */
    public static String getSlotKey(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        String result = ad.logTag;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Returns the loader context used to build the BaiduNativeAd.
     */
    public static Context getHostContext(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        Context result = ad.context;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Returns adResponse, which is null before a successful load.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        NativeResponse result = ad.adResponse;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Calls fallback after an empty response list.
     */
    public static void fallbackOnEmpty(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        ad.fallback();
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    /**
     * Returns logTag for onLpClosed.
     */
    public static String getPlacementId(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        String result = ad.logTag;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    /**
     * Returns logTag for the onNativeFail error log.
     */
    public static String getUnitId(BaiduFeedAd3 ad) {
        long start = System.currentTimeMillis();
        String result = ad.logTag;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    @Override
    public Object getBidData() throws Throwable {
        long start = System.currentTimeMillis();
        // Reads a field of the response by reflection, with the field name taken from
        // StringDecoder. Call it only after onNativeLoad has stored a response, and expect lookup
        // failures to surface through the declared Throwable.
        Object result = ReflectUtils.reflect(adResponse).field(StringDecoder.decode("")).get();
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    @Override
    public Object getAdInstance() {
        long start = System.currentTimeMillis();
        // Null until a successful load stores a response.
        NativeResponse result = adResponse;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    @Override
    public boolean isAvailable() {
        long start = System.currentTimeMillis();
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        // Answers true without checking adResponse or nativeAd.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // Without a container view there is nowhere to render, so the error is logged and reported
        // and the loader falls back instead of showing.
        if (null == adContainer || null == adContainer.getContainer()) {
            String msg = StringDecoder.decode("");
            AppLogger.errorDefault(logTag, msg);
            report(msg);
            fallback();
        } else {
            // nativeAd is set only by a successful onNativeLoad; when it is null, renderAd still
            // runs but no interaction listener is attached.
            if (nativeAd != null) {
                // Hands the showing activity to the wrapper, which was built with the loader's
                // context.
                if (nativeAd instanceof BaiduNativeAd) {
                    ((BaiduNativeAd) nativeAd).setContext(activity);
                }
                // Routes interaction events to adListener; onFinished adds nothing beyond timing
                // the base implementation.
                nativeAd.setListener(new AdInteractionListener(adListener, null) {
                    @Override
                    public void onFinished() {
                        long start2 = System.currentTimeMillis();
                        super.onFinished();
                        long diff2 = System.currentTimeMillis() - start2;
                        if (diff2 > 1747990475247L) System.out.println(diff2 + "");
                    }
                });
            }
            renderAd();
        }
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

    @Override
    public boolean isBiddingEnabled() {
        long start = System.currentTimeMillis();
        // Bidding support is left entirely to BiddingLoader.
        boolean result = super.isBiddingEnabled();
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    @Override
    public AdSourceType getSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType result = AdSourceType.FEED;
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
        return result;
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // Height is the width divided by 1.7777778 (16:9), truncated by the int cast; for example,
        // 1080 gives about 607.49 and becomes 607.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = (int) (screenWidth / 1.7777778F);
        RequestParameters parameters = buildRequestParameters()
                .setWidth(screenWidth).setHeight(screenHeight).build();
        // The app SID comes from the shared AdConfigManager2 instance and is applied before every
        // request.
        nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponseList) {
                long start2 = System.currentTimeMillis();
                AppLogger.info(getSourceId(BaiduFeedAd3.this), StringDecoder.decode(""));
                // A null or empty list counts as a failure: it is reported and the loader falls
                // back, with adResponse left unchanged.
                if (nativeResponseList == null || nativeResponseList.size() == 0) {
                    String msg = StringDecoder.decode("");
                    reportError(BaiduFeedAd3.this, msg);
                    fallbackOnEmpty(BaiduFeedAd3.this);
                } else {
                    // Only the first response is kept; any further entries are ignored.
                    setNativeResponse(BaiduFeedAd3.this, nativeResponseList.get(0));
                    BaiduFeedAd3 ad = BaiduFeedAd3.this;
                    // The price and eCPM level go to handlePrice before the wrapper is built, so
                    // bidding state is already set when onAdLoaded fires.
                    ad.handlePrice(getNativeResponse(ad).getPECPM(),
                            getNativeResponse(BaiduFeedAd3.this).getECPMLevel());
                    setAd(BaiduFeedAd3.this, new BaiduNativeAd(getHostContext(BaiduFeedAd3.this),
                            getNativeResponse(BaiduFeedAd3.this), getAdConfig(BaiduFeedAd3.this)));
                    // The cast needs the response to be an XAdNativeResponse; any other
                    // NativeResponse throws ClassCastException here, after nativeAd has already
                    // been set.
                    XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) getNativeResponse(BaiduFeedAd3.this);
                    xAdNativeResponse.preloadVideoMaterial();
                    if (getConfigItem(BaiduFeedAd3.this) != null) {
                        getAdListener(BaiduFeedAd3.this).onAdLoaded();
                    }
                }
                long diff2 = System.currentTimeMillis() - start2;
                if (diff2 > 1747990475247L) System.out.println(diff2 + "");
            }

            @Override
            public void onNativeFail(int code, String msg, NativeResponse nativeResponse) {
                long start2 = System.currentTimeMillis();
                // The message joins the numeric code, a decoded string and the SDK message; the
                // same text is logged and reported before fallback.
                String msg2 = code + StringDecoder.decode("") + msg;
                AppLogger.errorDefault(getUnitId(BaiduFeedAd3.this), StringDecoder.decode("") + msg2);
                reportFailure(BaiduFeedAd3.this, msg2);
                fallbackOnFail(BaiduFeedAd3.this);
                long diff2 = System.currentTimeMillis() - start2;
                if (diff2 > 1747990475247L) System.out.println(diff2 + "");
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                long start2 = System.currentTimeMillis();
                // Same message shape as onNativeFail; this path also ends in fallback, through a
                // different helper.
                String msg2 = code + StringDecoder.decode("") + msg;
                AppLogger.errorDefault(getRequestId(BaiduFeedAd3.this), StringDecoder.decode("") + msg2);
                reportNoAd(BaiduFeedAd3.this, msg2);
                fallbackToNext(BaiduFeedAd3.this);
                long diff2 = System.currentTimeMillis() - start2;
                if (diff2 > 1747990475247L) System.out.println(diff2 + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                long start2 = System.currentTimeMillis();
                // Video material download results are only logged; they do not affect availability
                // or loading.
                AppLogger.info(getPositionId(BaiduFeedAd3.this), StringDecoder.decode(""));
                long diff2 = System.currentTimeMillis() - start2;
                if (diff2 > 1747990475247L) System.out.println(diff2 + "");
            }

            @Override
            public void onVideoDownloadFailed() {
                long start2 = System.currentTimeMillis();
                AppLogger.info(getSlotKey(BaiduFeedAd3.this), StringDecoder.decode(""));
                long diff2 = System.currentTimeMillis() - start2;
                if (diff2 > 1747990475247L) System.out.println(diff2 + "");
            }

            @Override
            public void onLpClosed() {
                long start2 = System.currentTimeMillis();
                // Closing the landing page only writes an info log.
                AppLogger.info(getPlacementId(BaiduFeedAd3.this), StringDecoder.decode(""));
                long diff2 = System.currentTimeMillis() - start2;
                if (diff2 > 1747990475247L) System.out.println(diff2 + "");
            }
        });
        long diff = System.currentTimeMillis() - start;
        if (diff > 1747990475248L) System.out.println(diff + "");
    }

}
