/*
 * Wraps the SDK's express interstitial ad as a bidding loader. loadAd creates the ad for
 * positionId, sets the app sid, registers a listener and starts loading, and the listener passes
 * SDK lifecycle events on to adListener. When the ad is cached, its price and ECPM level go to
 * handlePrice before adListener.onAdLoaded fires. Failures and no-ad results go to handleAdFailed
 * and then to loadNext. showAd and getAdInstance work on the expressAd field set by loadAd, so
 * loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * @description 百度插屏适配器
 */
public class ExpressInterstitialAdapter extends BiddingLoader {

    /**
     * Null until loadAd runs, and replaced by a new instance on each loadAd call.
     */
    private ExpressInterstitialAd expressAd;

    public ExpressInterstitialAdapter(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem adConfigItem, AdListener2 adListener2, AdContainer2 adContainer2, String tag) {
        super(context, adRequestParams, adConfigItem, adListener2, adContainer2, tag);
    }

    @Override
    public Object getBidData() throws Throwable {
        // Reads a nested private field of the SDK ad object by reflection
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(expressAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
    }

    @Override
    public Object getAdInstance() {
        return expressAd;
    }

    @Override
    public void showAd(Activity act) {
        // The ad is shown only when it exists and the SDK reports it ready. Otherwise error code
        // -100 is reported instead, which also covers calling showAd before loadAd.
        if (expressAd != null && expressAd.isReady()) {
            expressAd.show(act);
        } else {
            reportError(-100, StringDecoder.decode(""));
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return super.isBiddingEnabled();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public void loadAd() {
        // Each load builds a fresh SDK ad object, so listeners and state from an earlier load are
        // not reused.
        expressAd = new ExpressInterstitialAd(context, positionId);
        expressAd.setAppSid(AdConfigManager2.getInstance().getAppSid());
        expressAd.setLoadListener(new ExpressInterstitialListener() {

            /*load srtatus*/
            @Override
            public void onADLoaded() {
                AppLogger.info(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdCacheSuccess() {
                // Price handling runs before the load callback, so it is done by the time
                // adListener hears onAdLoaded.
                handlePrice(expressAd.getPECPM(), expressAd.getECPMLevel());
                if (adListener != null) {
                    AppLogger.info(logTag, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdCacheFailed() {
                AppLogger.info(logTag, StringDecoder.decode(""));
            }

            /*show status*/
            @Override
            public void onADExposed() {
                AppLogger.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADExposureFailed() {
                // A failed exposure reports the same code, -100, that showAd uses when the ad is
                // not ready.
                reportError(-100, StringDecoder.decode(""));
            }

            /*click status*/
            @Override
            public void onAdClick() {
                AppLogger.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /*close status*/
            @Override
            public void onAdClose() {
                AppLogger.info(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /*error status*/
            @Override
            public void onAdFailed(int errorCode, String message) {
                AppLogger.info(logTag, StringDecoder.decode(""));
                handleAdFailed(errorCode, message);
                // After the failure is recorded, loadNext moves on. onNoAd takes the same two
                // steps.
                loadNext();
            }

            @Override
            public void onLpClosed() {
                AppLogger.info(logTag, StringDecoder.decode(""));
            }

            /**
             * 无广告返回
             */
            @Override
            public void onNoAd(int errorCode, String s) {
                AppLogger.info(logTag, StringDecoder.decode(""));
                handleAdFailed(errorCode, s);
                loadNext();
            }
        });
        // Request parameters are set after the listener and just before load, so they apply to
        // this request.
        expressAd.setRequestParameters(buildRequestParameters().build());
        expressAd.load();
    }
}
