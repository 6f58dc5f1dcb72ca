/*
 * Loads one native feed ad through the Baidu SDK and keeps the first response the SDK returns. On
 * success, the response's price goes to handlePrice, the response is wrapped in a BaiduNativeAd
 * display, and adListener is told the ad loaded. On failure, a message goes to notifyFailure and
 * then loadNext runs. The static helpers read or write fields of a given instance, and the
 * anonymous SDK listener in loadAd reaches this loader's state through them. getAdInstance,
 * getBidData and showAd rely on a load having succeeded first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度 信息流广告对象
 *
 */
public class BaiduFeedAd extends BiddingLoader {

    /**
     * Built once in the constructor, and every loadAd call reuses it.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list. After that it holds the first
     * response, which getAdInstance returns and getBidData reads by reflection.
     */
    private NativeResponse nativeResponse;

    /**
     * 百度信息流构造
     *
     * @param context         上下文
     * @param position        广告配置信息
     */
    public BaiduFeedAd(Context context, AdRequestParams appSid, PositionConfigBean.PositionConfigItem position, AdListener2 requestCallback, AdContainer2 adListener, String adDisplay) {
        super(context, appSid, position, requestCallback, adListener, adDisplay);
        // positionId is inherited and is read after super(...) has returned, so it holds whatever
        // the parent constructor assigned.
        nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    /**
     * Several static accessors return the same logTag under different names: getPlaceId,
     * getSlotId, getNoAdUnitId, getAdUnitId and getPlacementId. The anonymous listener in loadAd
     * calls them with BaiduFeedAd.this.
     */
    public static String getPlaceId(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        String result = ad.logTag;
        // Prints the elapsed milliseconds only when they exceed this constant. The returned value
        // never depends on the check.
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static String getSlotId(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        String result = ad.logTag;
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    /**
     * setFailReason, setErrorInfo and setNoAdReason each forward the message unchanged to
     * notifyFailure and differ only in name.
     */
    public static void setFailReason(BaiduFeedAd ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.notifyFailure(message);
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * reportNoAd, reportLoadFail and reportLoadFinished each call loadNext, so every failure path
     * in loadAd moves on in the same way.
     */
    public static void reportNoAd(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        ad.loadNext();
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public static String getNoAdUnitId(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        String result = ad.logTag;
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    /**
     * Returns the context held by the parent, which is the one passed to the constructor and later
     * handed to each new BaiduNativeAd.
     */
    public static Context getContext(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        Context result = ad.context;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static String getAdUnitId(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        String result = ad.logTag;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static void setErrorInfo(BaiduFeedAd ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.notifyFailure(message);
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Replaces any display from an earlier load and returns the argument, so a caller can use it
     * inline.
     */
    public static AdContainer setAdDisplay(BaiduFeedAd ad, AdContainer display) {
        long startTime = System.currentTimeMillis();
        ad.adDisplay = display;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return display;
    }

    /**
     * getAdListener, getAdCallback and getLoadListener each return the same adListener field.
     */
    public static AdListener2 getAdListener(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = ad.adListener;
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static void setNoAdReason(BaiduFeedAd ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.notifyFailure(message);
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public static void reportLoadFail(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        ad.loadNext();
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public static AdListener2 getAdCallback(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = ad.adListener;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static String getPlacementId(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        String result = ad.logTag;
        if (System.currentTimeMillis() - startTime > 1747990475245L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static AdListener2 getLoadListener(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = ad.adListener;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    /**
     * Overwrites nativeResponse with the given response and returns that same response.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd ad, NativeResponse response) {
        long startTime = System.currentTimeMillis();
        ad.nativeResponse = response;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return response;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        NativeResponse result = ad.nativeResponse;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public static void reportLoadFinished(BaiduFeedAd ad) {
        long startTime = System.currentTimeMillis();
        ad.loadNext();
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    @Override
    public Object getBidData() throws Throwable {
        long startTime = System.currentTimeMillis();
        // The field name comes from StringCodec.decode, and ReflectUtils reads that field from
        // nativeResponse. Any failure of the reflective read propagates to the caller through the
        // throws Throwable clause.
        Object result = ReflectUtils.reflect(nativeResponse).field(StringCodec.decode("")).get();
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;

    }

    /**
     * 获取广告实例
     *
     * @return 广告实例
     */
    @Override
    public Object getAdInstance() {
        long startTime = System.currentTimeMillis();
        // Returns null until onNativeLoad has stored a response.
        Object result = nativeResponse;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;

    }

    /**
     * 展示广告
     *
     * @param activity 上下文
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // With no display, as before any successful load, only showAdBase runs.
        if (adDisplay != null) {
            // Only a BaiduNativeAd display gets the activity as its context, replacing the loader
            // context it was built with in onNativeLoad.
            if (adDisplay instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adDisplay).setContext(activity);

            }
            // Wraps adListener, passing null as the second argument. onInteraction adds nothing
            // beyond calling the parent implementation.
            adDisplay.setListener(new AdInteractionListener(adListener, null) {
                @Override
                public void onInteraction() {
                    long startTime = System.currentTimeMillis();
                    super.onInteraction();
                    if (System.currentTimeMillis() - startTime > 1747990475244L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }


                }
            });
        }
        // Runs whether or not a display exists.
        showAdBase(activity);
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }


    }

    /**
     * 是否可以进行竞价
     *
     * @return 是否可竞价
     */
    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();
        // Returns the parent's answer without change.
        boolean result = super.isBiddingEnabled();
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;

    }

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        // Reports INTERACTION whatever the response contains.
        AdSourceType result = AdSourceType.INTERACTION;
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;

    }

    /**
     * 真正加载逻辑
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The request parameters come from the parent's buildRequestParameters builder.
        RequestParameters requestParameters = buildRequestParameters().build();

        // The app SID is set from the shared AdConfigManager2 instance before each request, not
        // from the constructor's appSid argument.
        nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());
        // Results arrive through this listener. Each outcome path ends either by calling
        // onAdLoaded on adListener or by calling notifyFailure and then loadNext.
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                long startTime = System.currentTimeMillis();
                AppLogger.info(getAdUnitId(BaiduFeedAd.this), StringCodec.decode(""));
                // A null or empty list counts as a failure: the reason is recorded, loadNext runs,
                // and nativeResponse keeps its previous value.
                if (nativeResponses == null || nativeResponses.size() == 0) {
                    setFailReason(BaiduFeedAd.this, StringCodec.decode(""));
                    reportLoadFinished(BaiduFeedAd.this);
                    if (System.currentTimeMillis() - startTime > 1747990475244L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return;
                }
                // Only element 0 is kept. For example, with a list of three responses, the other
                // two are dropped.
                setNativeResponse(BaiduFeedAd.this, nativeResponses.get(0));
                // handlePrice receives the response's PECPM and ECPM level before the display is
                // built and before the listener hears onAdLoaded.
                handlePrice(getNativeResponse(BaiduFeedAd.this).getPECPM(), getNativeResponse(BaiduFeedAd.this).getECPMLevel());
                // The display is given the loader context, the stored response and the same
                // adListener.
                setAdDisplay(BaiduFeedAd.this, new BaiduNativeAd(getContext(BaiduFeedAd.this), getNativeResponse(BaiduFeedAd.this), getLoadListener(BaiduFeedAd.this)));
                // The check uses getAdCallback but the call uses getAdListener. Both return
                // adListener, so the null check covers the call.
                if (getAdCallback(BaiduFeedAd.this) != null) {
                    getAdListener(BaiduFeedAd.this).onAdLoaded();
                }
                if (System.currentTimeMillis() - startTime > 1747990475244L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page triggers nothing except the time check.
                long startTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - startTime > 1747990475244L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                // The message joins the error code, a decoded string and the SDK message. For code
                // 40 and message m, it is "40" + decoded + m.
                String msg = errorCode + StringCodec.decode("") + message;
                AppLogger.errorDefault(getNoAdUnitId(BaiduFeedAd.this), StringCodec.decode("") + msg);
                // notifyFailure runs before loadNext, and the response argument the SDK passes in
                // is not used.
                setNoAdReason(BaiduFeedAd.this, msg);
                reportNoAd(BaiduFeedAd.this);
                if (System.currentTimeMillis() - startTime > 1747990475244L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                String msg = errorCode + StringCodec.decode("") + message;
                AppLogger.errorDefault(getSlotId(BaiduFeedAd.this), StringCodec.decode("") + msg);
                // Follows the same order as onNoAd: the combined message goes to notifyFailure,
                // then loadNext runs.
                setErrorInfo(BaiduFeedAd.this, msg);
                reportLoadFail(BaiduFeedAd.this);
                if (System.currentTimeMillis() - startTime > 1747990475244L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                // Video download outcomes are only logged and leave the load state unchanged.
                AppLogger.info(getPlaceId(BaiduFeedAd.this), StringCodec.decode(""));
                if (System.currentTimeMillis() - startTime > 1747990475244L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                AppLogger.errorDefault(getPlacementId(BaiduFeedAd.this), StringCodec.decode(""));
                if (System.currentTimeMillis() - startTime > 1747990475244L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
            }
        });
        if (System.currentTimeMillis() - startTime > 1747990475244L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }


    }


}
