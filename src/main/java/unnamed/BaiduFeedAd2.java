/*
 * Loads one feed ad through the Baidu native ad SDK, keeps the first returned response, hands its
 * price to handlePrice for bidding, wraps it in a BaiduNativeAd stored as nativeAd, and then tells
 * adListener the ad loaded. Each failure callback logs the error, passes it to reportError and
 * calls finishLoad. showAd later gives the wrapped ad the activity and an interaction listener,
 * then calls completeShow. getBidData, getAdInstance and showAd only have a response to work with
 * after onNativeLoad has received a non-empty list; before that, nativeResponse and nativeAd are
 * still unset.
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

public class BaiduFeedAd2 extends BiddingLoader {
    /**
     * Built once per loader from the positionId field inherited from BiddingLoader, so the manager
     * keeps whatever value that field holds right after the super constructor returns.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad gets a non-empty list, and then holds only element 0 of that
     * list.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem sdkSource, AdListener2 listener, AdContainer2 adInstance, String key) {
        super(context, params, sdkSource, listener, adInstance, key);
        this.nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    @Override
    public Object getBidData() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the bid payload out of the SDK response by reflection
        Object bidData = ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475245L) {
            System.out.println(elapsed + "");
        }
        return bidData;
    }

    @Override
    public Object getAdInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the raw SDK response, not the BaiduNativeAd wrapper, and gives null before a
        // successful load.
        Object response = this.nativeResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475245L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    @Override
    public void showAd(final Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // In this file nativeAd is assigned only in onNativeLoad, so with no loaded ad the
        // listener setup is skipped.
        AdContainer adData = this.nativeAd;
        if (adData != null) {
            // Only the BaiduNativeAd wrapper is given the showing activity; other AdContainer
            // types keep the context they were built with.
            if (adData instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adData).setContext(activity);
            }
            // The listener forwards events to adListener, and onAdShown below only defers to the
            // parent implementation.
            this.nativeAd.setListener(new AdInteractionListener(this.adListener, null) {

                @Override
                public void onAdShown() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.onAdShown();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475245L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        // Runs whether or not an ad was loaded, so the show flow always completes.
        this.completeShow();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475245L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean enabled = super.isBiddingEnabled();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475245L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FEED;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475245L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request builder comes from the base class, so every position-level request setting
        // is applied there.
        RequestParameters parameters = this.buildRequestParameters().build();
        // The app sid is read from the config singleton on each load, so a changed sid takes
        // effect on the next loadAd call.
        this.nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());
        this.nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {

            // Closing the landing page does not change the load or bidding state.
            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeFail(int code, String msg, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                // The error code, a separator from StringDecoder and the SDK message are joined
                // into one string, so reportError gets both the code and the text.
                msg = code + StringDecoder.decode("") + msg;
                AppLogger.errorDefault(BaiduFeedAd2.this.logTag, StringDecoder.decode("") + msg);
                BaiduFeedAd2.this.reportError(msg);
                // Ends the load attempt on failure; the success path signals through onAdLoaded
                // instead and does not call finishLoad.
                BaiduFeedAd2.this.finishLoad();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(BaiduFeedAd2.this.logTag, StringDecoder.decode(""));
                // A null or empty list counts as a failure and takes the same reportError and
                // finishLoad route as the error callbacks.
                if (list == null || list.size() == 0) {
                    BaiduFeedAd2.this.reportError(StringDecoder.decode(""));
                    BaiduFeedAd2.this.finishLoad();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475245L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Only the first response is used; any further ads in the list are dropped.
                BaiduFeedAd2.this.nativeResponse = list.get(0);
                // The price is recorded before the wrapper is built and before onAdLoaded fires,
                // so bidding code already has the price when the listener is notified.
                BaiduFeedAd2.this.handlePrice(BaiduFeedAd2.this.nativeResponse.getPECPM(), BaiduFeedAd2.this.nativeResponse.getECPMLevel());
                BaiduFeedAd2.this.nativeAd = new BaiduNativeAd(BaiduFeedAd2.this.context, BaiduFeedAd2.this.nativeResponse, BaiduFeedAd2.this.adListener);
                // adListener may be null, in which case the load completes silently.
                if (BaiduFeedAd2.this.adListener != null) {
                    BaiduFeedAd2.this.adListener.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                msg = code + StringDecoder.decode("") + msg;
                AppLogger.errorDefault(BaiduFeedAd2.this.logTag, StringDecoder.decode("") + msg);
                BaiduFeedAd2.this.reportError(msg);
                BaiduFeedAd2.this.finishLoad();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.errorDefault(BaiduFeedAd2.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(BaiduFeedAd2.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475245L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475245L) {
            System.out.println(elapsed + "");
        }
    }

}
