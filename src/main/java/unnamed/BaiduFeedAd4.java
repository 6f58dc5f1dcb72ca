/*
 * Loads one Baidu feed ad through a BaiduNativeManager and shows it later. loadAd sends the
 * request, and onNativeLoad stores the first response in response. It also wraps that response in
 * a BaiduNativeAd held in the inherited nativeAd field, then tells adListener the ad is loaded.
 * showAd only attaches an interaction listener when a load has already succeeded, and it always
 * finishes with afterShowAd. Every failure path calls reportError with a message and then
 * notifyFailure(null).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd4 extends BiddingLoader {
    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list, then the first response of the latest
     * successful load.
     */
    private NativeResponse response;


    @Override
    public Object getAdInstance() {
        return response;
    }

    @Override
    public void showAd(Activity activity) {
        // nativeAd is assigned only in onNativeLoad, so before a successful load only afterShowAd
        // runs here.
        if (nativeAd != null) {
            // The showing activity replaces the context the ad was built with.
            if (nativeAd instanceof BaiduNativeAd) {
                ((BaiduNativeAd) nativeAd).setContext(activity);
            }
            // The anonymous subclass's onAdShowed only delegates to the wrapper around adListener.
            nativeAd.setListener(new AdInteractionListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        afterShowAd();
    }

    public BaiduFeedAd4(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer2 requestKey19, String s) {
        super(context, adRequestParams, positionConfigItem, adListener, requestKey19, s);
        // positionId is read after super(...) returns, so it must already be filled by the parent
        // constructor.
        nativeManager = new BaiduNativeManager(context, positionId);
    }
    @Override
    public Object getRawAdObject() throws Throwable {
        return ReflectUtils.reflect(response).field(StringCodec.decode("")).get();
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
        RequestParameters.Builder builder = buildRequestParameters();
        AdContainer2 container = adContainer;
        ViewGroup group;
        int width;
        // Width falls back to 0 when there is no container or view group, and also when the view
        // has not been laid out yet. For example, a 720-pixel container sets width 720, while 0
        // leaves the builder's default.
        if (container != null && (group = container.getContainer()) != null) {
            width = group.getWidth();
        } else {
            width = 0;
        }
        if (width > 0) {
            builder.setWidth(width);
        }

        // The app sid is re-read from global config on every load, not cached at construction.
        nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());

        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeFail(int reason, String message, NativeResponse response) {
                // Failure and no-ad callbacks build the same reason-plus-message string, then
                // report it and signal failure.
                String str = reason + StringCodec.decode("") + message;
                AppLogger.errorDefault(logTag, StringCodec.decode("") + str);
                reportError(str);
                notifyFailure(null);
            }
            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                String str = i + StringCodec.decode("") + s;
                AppLogger.errorDefault(logTag, StringCodec.decode("") + str);
                reportError(str);
                notifyFailure(null);
            }
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AppLogger.info(logTag, StringCodec.decode(""));
                // A null or empty result takes the same failure path as a callback error.
                if (list == null || list.size() == 0) {
                    reportError(StringCodec.decode(""));
                    notifyFailure(null);
                    return;
                }
                // Only the first response is used and any further ones are ignored.
                response=list.get(0);
                // The price is handled before onAdLoaded, so listeners see the load only after the
                // bid values are recorded.
                handlePrice(response.getPECPM(), response.getECPMLevel());
                // Video-style response: wrap it and preload its video material
                if(response.getStyleType() == 37){
                    AppLogger.info(logTag, StringCodec.decode(""));
                    // Both branches build the same wrapper; only this branch casts to
                    // XAdNativeResponse and preloads video.
                    nativeAd = new BaiduNativeAd(context, response, adListener);
                    ((XAdNativeResponse)response).preloadVideoMaterial();
                }else {
                    AppLogger.info(logTag, StringCodec.decode(""));
                    nativeAd = new BaiduNativeAd(context, response, adListener);
                }
                // Fires after nativeAd is assigned, so a showAd call made from onAdLoaded finds
                // the ad ready.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onVideoDownloadSuccess() {
                // The video download and landing-page callbacks below only log.
                AppLogger.info(logTag, StringCodec.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AppLogger.info(logTag, StringCodec.decode(""));
            }

            /**
             * 内容落地页被关闭时触发
             */
            @Override
            public void onLpClosed() {
                AppLogger.info(logTag, StringCodec.decode(""));
            }
        });
    }
}
