/*
 * Wraps the Baidu native manager as a bidding feed-ad source. loadAd requests feed ads, keeps the
 * first response, passes its price data to handlePrice, wraps it in a BaiduNativeAd stored as
 * feedAd, and tells the listener it loaded. showAd later gives that wrapped ad the showing
 * activity and a listener, then calls performShow. SDK errors, no-fill and empty results are all
 * reported through reportError and then notifyFailure with a null argument. The static accessors
 * let the anonymous SDK listener reach the adapter's fields and methods through the captured
 * adapter reference.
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
 * 百度 Feed 流广告适配器
 */
public class BaiduFeedAdapter extends BiddingLoader {

    /**
     * Created once per adapter for the slot's positionId and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set only by a successful load and null before that, so getAdInstance and getBidData depend
     * on loadAd having delivered an ad first.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdapter(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem item, AdListener2 callback, AdContainer2 adContainer2, String feedAdSlotId) {
        super(context, requestParams, item, callback, adContainer2, feedAdSlotId);
        // positionId is read after super returns, so the superclass constructor must already have
        // filled it.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    // 供匿名回调访问字段与方法的静态方法
    public static String getPlacementId(BaiduFeedAdapter adapter) {
        return adapter.positionId;
    }

    public static String getSlotId(BaiduFeedAdapter adapter) {
        return adapter.positionId;
    }

    public static AdListener2 getCallback(BaiduFeedAdapter adapter) {
        return adapter.adListener;
    }

    public static void reportError(BaiduFeedAdapter adapter, String message) {
        adapter.reportError(message);
    }

    public static void notifyNoAd(BaiduFeedAdapter adapter) {
        adapter.notifyFailure(null);
    }

    public static String getRequestId(BaiduFeedAdapter adapter) {
        return adapter.positionId;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAdapter adapter) {
        return adapter.nativeResponse;
    }

    public static String getLoadSlotId(BaiduFeedAdapter adapter) {
        return adapter.positionId;
    }

    public static void reportLoadError(BaiduFeedAdapter adapter, String message) {
        adapter.reportError(message);
    }

    public static void dispatchEmptyFailure(BaiduFeedAdapter adapter) {
        adapter.notifyFailure(null);
    }

    public static Context getContext(BaiduFeedAdapter adapter) {
        return adapter.context;
    }

    public static AdListener2 getLoadCallback(BaiduFeedAdapter adapter) {
        return adapter.adListener;
    }

    public static void reportNoAdError(BaiduFeedAdapter adapter, String message) {
        adapter.reportError(message);
    }

    public static void dispatchLoadFailure(BaiduFeedAdapter adapter) {
        adapter.notifyFailure(null);
    }

    /**
     * Returns the stored ad so the assignment can be used inline.
     */
    public static AdContainer setFeedAd(BaiduFeedAdapter adapter, AdContainer ad) {
        adapter.feedAd = ad;
        return ad;
    }

    public static String getFeedSlotId(BaiduFeedAdapter adapter) {
        return adapter.positionId;
    }

    public static NativeResponse setNativeResponse(BaiduFeedAdapter adapter, NativeResponse response) {
        adapter.nativeResponse = response;
        return response;
    }

    public static AdListener2 getCloseCallback(BaiduFeedAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getShowCallback(BaiduFeedAdapter adapter) {
        return adapter.adListener;
    }

    public static String getSlotIdForClose(BaiduFeedAdapter adapter) {
        return adapter.positionId;
    }

    public static AdListener2 getVideoCallback(BaiduFeedAdapter adapter) {
        return adapter.adListener;
    }

    @Override
    public Object getBidData() throws Throwable {
        // Reads a field of the SDK response object by reflection, and any reflection failure
        // reaches the caller through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringCodec.decode("")).get();
    }

    @Override
    public Object getAdInstance() {
        return nativeResponse;
    }

    @Override
    public void showAd(final Activity activity) {
        // Without a loaded ad, only the status update and performShow run.
        if (feedAd != null) {
            // The wrapped ad needs the activity it will render in, which is not known at load
            // time.
            if (feedAd instanceof BaiduNativeAd) {
                ((BaiduNativeAd) feedAd).setContext(activity);
            }
            // Interaction events go to adListener through the base implementation unchanged.
            feedAd.setListener(new AdInteractionListener(adListener, null) {
                @Override
                public void onAdEvent() {
                    super.onAdEvent();
                }
            });
        }
        // The status is set before performShow so anything reading showStatus during the show sees
        // the new value.
        showStatus = 2;
        performShow();
    }

    @Override
    public boolean isBiddingEnabled() {
        return super.isBiddingEnabled();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void loadAd() {
        BaiduFeedAdapter baiduFeedAdapter = this;
        // The app id is applied to the manager right before each request, so a value changed in
        // AdConfigManager2 takes effect on the next load.
        RequestParameters requestParams = buildRequestParameters().build();
        // 使用管理器维护的应用ID
        nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParams, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> infoList) {
                AppLogger.infoDefault(getLoadSlotId(baiduFeedAdapter), StringCodec.decode(""));
                // A null or empty list is treated as a failure, the same way as an SDK error.
                if (null != infoList && infoList.size() != 0) {
                    // Only the first response is kept, and any further responses in the list are
                    // ignored.
                    BaiduFeedAdapter.setNativeResponse(baiduFeedAdapter, infoList.get(0));
                    // 处理竞价信息
                    baiduFeedAdapter.handlePrice(getNativeResponse(baiduFeedAdapter).getPECPM(), getNativeResponse(baiduFeedAdapter).getECPMLevel());
                    // The wrapper is built after handlePrice, so price handling is done before the
                    // listener hears of the load.
                    BaiduFeedAdapter.setFeedAd(baiduFeedAdapter, new BaiduNativeAd(getContext(baiduFeedAdapter), getNativeResponse(baiduFeedAdapter), getCallback(baiduFeedAdapter)));
                    // Both accessors return adListener, so this null check guards the onAdLoaded
                    // call on that same listener.
                    if (getVideoCallback(baiduFeedAdapter) != null) {
                        getLoadCallback(baiduFeedAdapter).onAdLoaded();
                    }
                } else {
                    // An error is recorded first, then failure is signalled with null rather than
                    // an error object.
                    reportError(baiduFeedAdapter, StringCodec.decode(""));
                    dispatchEmptyFailure(baiduFeedAdapter);
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
                // The message joins the numeric error code and the SDK text, with a decoded string
                // between them.
                String msg = errorCode + StringCodec.decode("") + message;
                AppLogger.errorDefault(getPlacementId(baiduFeedAdapter), StringCodec.decode("") + msg);
                reportLoadError(baiduFeedAdapter, msg);
                // On this path the listener sees only notifyFailure, and onAdLoaded is never
                // called.
                dispatchLoadFailure(baiduFeedAdapter);
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download results are only logged; they change no adapter state and notify
                // no listener.
                AppLogger.errorDefault(getFeedSlotId(baiduFeedAdapter), StringCodec.decode(""));
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is passed to the listener as an ad close.
                AppLogger.infoDefault(getSlotIdForClose(baiduFeedAdapter), StringCodec.decode(""));
                if (getShowCallback(baiduFeedAdapter) != null) {
                    getCloseCallback(baiduFeedAdapter).onAdClosed();
                }
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                // No-fill follows the same steps as onNativeFail: log, record the error, then
                // notify failure with null.
                String msg = errorCode + StringCodec.decode("") + message;
                AppLogger.errorDefault(getRequestId(baiduFeedAdapter), StringCodec.decode("") + msg);
                reportNoAdError(baiduFeedAdapter, msg);
                notifyNoAd(baiduFeedAdapter);
            }

            @Override
            public void onVideoDownloadSuccess() {
                AppLogger.infoDefault(getSlotId(baiduFeedAdapter), StringCodec.decode(""));
            }
        });
    }

}
