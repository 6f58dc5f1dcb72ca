/*
 * Loads one Baidu native feed ad through a BaiduNativeManager bound to the position id, records
 * its price for bidding, and later shows it through a BaiduNativeAd delegate. loadAd sets the app
 * sid and starts the request, and the anonymous FeedAdListener receives the results. On success it
 * stores the first response, passes its price to handlePrice, builds the delegate and notifies the
 * listener. On failure or no fill it reports the error and then calls finishLoad. The static
 * helpers let that anonymous listener reach the inherited fields and methods; each one only reads
 * or writes a field or forwards a call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd5 extends BiddingLoader {

    /**
     * Returns the inherited adListener; the video branch of onNativeLoad passes it into the
     * BaiduNativeAd it builds.
     */
    public static AdListener2 getAdListener(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = baiduFeedAd5.adListener;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        // Prints only when the elapsed milliseconds exceed the fixed constant; the same check ends
        // every method here and never changes a result.
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Forwards to finishLoad; onNativeFail calls it right after reportLoadError, keeping the
     * report-then-finish order that every failure path in loadAd follows.
     */
    public static void callFinishLoading(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.finishLoad();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Returns positionId; the video branch of onNativeLoad uses it as the log tag.
     */
    public static String getPosId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Forwards to reportError; onNativeLoad uses it when the returned list is null or empty.
     */
    public static void reportErrorMessage(BaiduFeedAd5 baiduFeedAd5, String str) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.reportError(str);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Forwards to reportError with the joined "code, separator, message" text built in
     * onNativeFail.
     */
    public static void reportLoadError(BaiduFeedAd5 baiduFeedAd5, String str) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.reportError(str);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Returns the same adListener field that getStatListener reads, so the null check in
     * onNativeLoad guards this onAdLoaded call.
     */
    public static AdListener2 getLoadListener(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = baiduFeedAd5.adListener;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns positionId as the log tag for onVideoDownloadFailed.
     */
    public static String getSlotId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionId as the log tag for the first log line in onNativeLoad.
     */
    public static String getCallbackSlotId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns adListener for the image-branch BaiduNativeAd.
     */
    public static AdListener2 getImageListener(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = baiduFeedAd5.adListener;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Calls finishLoad rather than reading an id; onNativeLoad uses it to end loading after
     * reporting an empty result.
     */
    public static void getLandingPageSlotIdHelper(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.finishLoad();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Stores and returns the given response; onNativeLoad passes the first list element, so each
     * successful load replaces any earlier response.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd5 baiduFeedAd5, NativeResponse nativeResponse) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.nativeResponse = nativeResponse;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return nativeResponse;
    }

    /**
     * Returns the inherited context, which both delegate branches pass to BaiduNativeAd.
     */
    public static Context getContext(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        Context context = baiduFeedAd5.context;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return context;
    }

    /**
     * Returns positionId as the log tag for onNativeFail.
     */
    public static String getErrorPosId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns adListener; onNativeLoad checks it for null before notifying.
     */
    public static AdListener2 getStatListener(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = baiduFeedAd5.adListener;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the stored response; it stays null until onNativeLoad receives a non-empty list.
     */
    public static NativeResponse getResponse(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        NativeResponse nativeResponse = baiduFeedAd5.nativeResponse;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return nativeResponse;
    }

    /**
     * Returns positionId as the log tag for the image branch.
     */
    public static String getImageSlotId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Writes the shared adDelegate field, the same one setVideoDelegate writes, so the delegate
     * from the latest successful load is the one showAd uses.
     */
    public static AdContainer setImageDelegate(BaiduFeedAd5 baiduFeedAd5, AdContainer adContainer) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.adDelegate = adContainer;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adContainer;
    }

    /**
     * Returns positionId as the log tag for onNoAd.
     */
    public static String getNoAdSlotId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionId as the log tag for onLpClosed.
     */
    public static String getLandingPageSlotId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionId as the log tag for onVideoDownloadSuccess.
     */
    public static String getVideoDownloadSlotId(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAd5.positionId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Forwards to finishLoad; onNoAd calls it after reportNoAd.
     */
    public static void finishNoAdLoad(BaiduFeedAd5 baiduFeedAd5) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.finishLoad();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Forwards to reportError with the joined code and message from onNoAd.
     */
    public static void reportNoAd(BaiduFeedAd5 baiduFeedAd5, String str) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.reportError(str);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Writes the shared adDelegate field for the video branch.
     */
    public static AdContainer setVideoDelegate(BaiduFeedAd5 baiduFeedAd5, AdContainer adContainer) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduFeedAd5.adDelegate = adContainer;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adContainer;
    }

    /**
     * First ad of the latest successful load; it is null before then and is read by getBidData,
     * getAdInstance and the delegate builders.
     */
    private NativeResponse nativeResponse;
    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;

    /**
     * The manager is built after super(...) returns, so it reads positionId as the parent
     * constructor left it.
     */
    public BaiduFeedAd5(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdContainer2 adContainer2, String str) {
        super(context, adRequestParams, positionConfigItem, adListener2, adContainer2, str);
        this.nativeManager = new BaiduNativeManager(context, positionId);
    }

    // Reads a private field of the loaded response by reflection.
    @Override
    public Object getBidData() throws Throwable {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Dereferences nativeResponse, so getBidData is meaningful only after onNativeLoad stored
        // a response; any reflection failure propagates through the throws clause.
        Object obj = ReflectUtils.reflect(this.nativeResponse).field(StringCodec.decode("")).get();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return obj;
    }

    @Override
    public Object getAdInstance() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Returns the raw SDK response, which is null until a load succeeds.
        NativeResponse nativeResponse = this.nativeResponse;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return nativeResponse;
    }

    @Override
    public void showAd(Activity activity) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // adDelegate is set only by a successful onNativeLoad; without it the listener wiring is
        // skipped, but state and startShow below still run.
        if (this.adDelegate != null) {
            AdContainer adContainer = this.adDelegate;
            // Both delegate branches create a BaiduNativeAd, so a delegate built by this class
            // gets the showing Activity in place of the context it was built with.
            if (adContainer instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adContainer).setContext(activity);
            }
            // Wraps adListener in an AdInteractionListener whose onAdEvent only defers to the
            // parent implementation.
            this.adDelegate.setListener(new AdInteractionListener(this.adListener, null) {
                @Override
                public void onAdEvent() {
                    long jCurrentTimeMillis2 = System.currentTimeMillis();
                    super.onAdEvent();
                    long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                    if (jCurrentTimeMillis3 > 1747990475242L) {
                        System.out.println(jCurrentTimeMillis3 + "");
                    }
                }
            });
        }
        // Sets state before startShow, so anything startShow reaches already sees the value 2.
        this.state = 2;
        startShow();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Adds no rule of its own and returns the parent's answer.
        boolean zIsBiddingEnabled = super.isBiddingEnabled();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return zIsBiddingEnabled;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Always reports FEED, whatever style the loaded response has.
        AdSourceType adSourceType = AdSourceType.FEED;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
        return adSourceType;
    }

    @Override
    public void loadAd() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Request parameters come from the inherited builder, so load options are decided by the
        // parent class.
        RequestParameters requestParametersBuild = buildRequestParameters().build();
        // The app sid is read from the config singleton and set on every load, before the request
        // is sent.
        this.nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());
        // The results of this request reach this class only through the callbacks below.
        this.nativeManager.loadFeedAd(requestParametersBuild, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(BaiduFeedAd5.getLandingPageSlotId(BaiduFeedAd5.this), StringCodec.decode(""));
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                if (jCurrentTimeMillis3 > 1747990475242L) {
                    System.out.println(jCurrentTimeMillis3 + "");
                }
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                // Joins the numeric code and the SDK message into one string that is used for both
                // the log and the reported error.
                String str2 = i + StringCodec.decode("") + str;
                AppLogger.errorDefault(BaiduFeedAd5.getErrorPosId(BaiduFeedAd5.this), StringCodec.decode("") + str2);
                BaiduFeedAd5.reportLoadError(BaiduFeedAd5.this, str2);
                BaiduFeedAd5.callFinishLoading(BaiduFeedAd5.this);
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                if (jCurrentTimeMillis3 > 1747990475242L) {
                    System.out.println(jCurrentTimeMillis3 + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(BaiduFeedAd5.getCallbackSlotId(BaiduFeedAd5.this), StringCodec.decode(""));
                // A null or empty list counts as no fill: it reports an error and finishes loading
                // without storing anything.
                if (list == null || list.size() == 0) {
                    BaiduFeedAd5.reportErrorMessage(BaiduFeedAd5.this, StringCodec.decode(""));
                    BaiduFeedAd5.getLandingPageSlotIdHelper(BaiduFeedAd5.this);
                } else {
                    // Only the first response is kept; any further list entries are dropped.
                    BaiduFeedAd5.setNativeResponse(BaiduFeedAd5.this, list.get(0));
                    BaiduFeedAd5 baiduFeedAd5 = BaiduFeedAd5.this;
                    // The price and ECPM level are recorded before the delegate is built and
                    // before onAdLoaded, so the listener is notified only after the price is in.
                    baiduFeedAd5.handlePrice(BaiduFeedAd5.getResponse(baiduFeedAd5).getPECPM(), BaiduFeedAd5.getResponse(BaiduFeedAd5.this).getECPMLevel());
                    // Style 37 carries video material, which is preloaded here.
                    if (BaiduFeedAd5.getResponse(BaiduFeedAd5.this).getStyleType() == 37) {
                        AppLogger.info(BaiduFeedAd5.getPosId(BaiduFeedAd5.this), StringCodec.decode(""));
                        // The video delegate gets adListener through getAdListener, the same
                        // listener the image branch uses.
                        BaiduFeedAd5.setVideoDelegate(BaiduFeedAd5.this, new BaiduNativeAd(BaiduFeedAd5.getContext(BaiduFeedAd5.this), BaiduFeedAd5.getResponse(BaiduFeedAd5.this), BaiduFeedAd5.getAdListener(BaiduFeedAd5.this)));
                        ((XAdNativeResponse) BaiduFeedAd5.getResponse(BaiduFeedAd5.this)).preloadVideoMaterial();
                    } else {
                        AppLogger.info(BaiduFeedAd5.getImageSlotId(BaiduFeedAd5.this), StringCodec.decode(""));
                        // Non-37 styles get the same delegate type, with no video preload.
                        BaiduFeedAd5.setImageDelegate(BaiduFeedAd5.this, new BaiduNativeAd(BaiduFeedAd5.getContext(BaiduFeedAd5.this), BaiduFeedAd5.getResponse(BaiduFeedAd5.this), BaiduFeedAd5.getImageListener(BaiduFeedAd5.this)));
                    }
                    // onAdLoaded runs only after adDelegate is set, so a showAd call triggered by
                    // this notification finds the delegate.
                    if (BaiduFeedAd5.getStatListener(BaiduFeedAd5.this) != null) {
                        BaiduFeedAd5.getLoadListener(BaiduFeedAd5.this).onAdLoaded();
                    }
                }
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                if (jCurrentTimeMillis3 > 1747990475242L) {
                    System.out.println(jCurrentTimeMillis3 + "");
                }
            }

            @Override
            public void onNoAd(int i, String str, NativeResponse nativeResponse) {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                // Mirrors onNativeFail: it joins code and message, logs, reports, then finishes
                // loading.
                String str2 = i + StringCodec.decode("") + str;
                AppLogger.errorDefault(BaiduFeedAd5.getNoAdSlotId(BaiduFeedAd5.this), StringCodec.decode("") + str2);
                BaiduFeedAd5.reportNoAd(BaiduFeedAd5.this, str2);
                BaiduFeedAd5.finishNoAdLoad(BaiduFeedAd5.this);
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                if (jCurrentTimeMillis3 > 1747990475242L) {
                    System.out.println(jCurrentTimeMillis3 + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                // Only logs the failure; the delegate and stored response remain in place.
                AppLogger.info(BaiduFeedAd5.getSlotId(BaiduFeedAd5.this), StringCodec.decode(""));
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                if (jCurrentTimeMillis3 > 1747990475242L) {
                    System.out.println(jCurrentTimeMillis3 + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                // Only logs; completing the preload changes no state here.
                AppLogger.info(BaiduFeedAd5.getVideoDownloadSlotId(BaiduFeedAd5.this), StringCodec.decode(""));
                long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis2;
                if (jCurrentTimeMillis3 > 1747990475242L) {
                    System.out.println(jCurrentTimeMillis3 + "");
                }
            }
        });
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1747990475242L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }
}
