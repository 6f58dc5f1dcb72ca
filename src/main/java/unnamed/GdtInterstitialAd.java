/*
 * Adapts one full-screen interstitial ad from the imported ad SDK to the RewardVideoAdapter3
 * contract used by the rest of the ad framework. reportBidStart builds the SDK ad object with a
 * callback listener, applies muted video options and starts loading. The listener turns SDK events
 * into calls on adListener and, when an ad arrives, reports its price and extras to the
 * superclass. Later, loadRewardVideo sends the bid-win notice, showAd displays the ad, onAdFailed
 * sends a loss notice and release destroys it. The interstitialAd field is the shared state: it
 * stays null until reportBidStart gets past its activity check, so showAd, loadRewardVideo,
 * onAdFailed, release and configureVideoOption test it first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Each instance wraps at most one current SDK interstitial. Fields used here but not declared
 * here, such as positionId, pendingResult, pendingIndex, logTag, context, adListener and
 * loadSuccess, are inherited from RewardVideoAdapter3.
 */
public class GdtInterstitialAd extends RewardVideoAdapter3 {

    /**
     * Assigned only in reportBidStart, which makes a new object on each successful call. It stays
     * null if that method never ran or returned early for lack of an activity.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Hands every argument to the superclass unchanged and creates no ad; the SDK object is built
     * later in reportBidStart.
     */
    public GdtInterstitialAd(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem config, AdListener2 listener, AdContainer2 container, String parseResult) {
        super(context, params, config, listener, container, parseResult);
    }

    /**
     * Turns sound off both for autoplay and on the detail page. It does nothing while
     * interstitialAd is null. It is called right after the ad object is built and again from
     * loadRewardVideo.
     */
    private void configureVideoOption() {
        long start = System.currentTimeMillis();
        if (interstitialAd != null) {
            VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true).build();
            interstitialAd.setVideoOption(option);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns true unconditionally and checks neither loadSuccess nor interstitialAd. A caller
     * that needs to know whether an ad was received must look at loadSuccess, which onADReceive
     * sets.
     */
    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
        return true;
    }

    /**
     * Shows the loaded ad full screen over the given activity. If reportBidStart never created the
     * ad, the call does nothing and gives no error.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Starts the load that takes part in bidding. The SDK object is built with an Activity, so
     * getActivity() must be non-null here, and the listener must exist before the constructor call
     * that receives it.
     */
    @Override
    public void reportBidStart() {
        long start = System.currentTimeMillis();
        // With no activity, the load ends as a failure right away. The message is logged,
        // completeLoad and reportError are called, and in debug mode it is also shown as a short
        // toast. The method returns before any ad object exists, so interstitialAd keeps its
        // previous value.
        if (getActivity() == null) {
            String message = StringCodec.decode("");
            AppLogger.info(logTag, message);
            completeLoad();
            reportError(message);

            if (AdConfigManager2.getInstance().isDebug()) {
                String str = StringCodec.decode("");
                final String msg = str + logTag + " " + message;
                final int duration = Toast.LENGTH_SHORT;
                Toast.makeText(context, msg, duration).show();
            }
            long end = System.currentTimeMillis();
            if (end - start > 1747990473411L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        // The callbacks run on SDK events after loadFullScreenAD is called. Most of them only log.
        // Clicks, exposure, close and load success are sent on to adListener when it is non-null,
        // and a failure ends the load.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                long start = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            // adListener.dismiss is called before onAdClosed, so anything dismiss tears down is
            // already gone when the close handler runs.
            @Override
            public void onADClosed() {
                long start = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                if (adListener != null) {
                    adListener.dismiss();
                    adListener.onAdClosed();
                }
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            @Override
            public void onADExposure() {
                long start = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                if (adListener != null) {
                    adListener.onExposure();
                }
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            // Leaving the application is neither logged nor forwarded.
            @Override
            public void onADLeftApplication() {
                long start = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            @Override
            public void onADOpened() {
                long start = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            // The order matters here. The price (eCPM and its level) and the extras reach the
            // superclass, and loadSuccess becomes true, before adListener.onAdLoaded runs, so that
            // handler already sees the bid data and the success flag. interstitialAd is not
            // null-checked because this callback only comes from the object just built.
            @Override
            public void onADReceive() {
                long start = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                onPriceUpdated(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                onExtrasReceived(interstitialAd.getExtraInfo());
                loadSuccess = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only once an ad has arrived, so video events
                // before that are not seen. Of its callbacks, only onVideoComplete reaches
                // adListener; the rest only write to the log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinished();
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        long start = System.currentTimeMillis();
                        String prefix = StringCodec.decode("");
                        String msg;
                        // A null error leaves the detail empty, so only the prefix is logged.
                        // Otherwise the message and the code are joined with decoded separators.
                        if (error == null) {
                            msg = "";
                        } else {
                            String str = StringCodec.decode("");
                            msg = str + error.getErrorMsg() + StringCodec.decode("") + error.getErrorCode();
                        }
                        AppLogger.info(null, prefix + msg);
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoReady(long time) {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode("") + time);
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990473410L) {
                            System.out.println((end - start) + "");
                        }
                    }
                });
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            // The failure is passed to updateTemplate with the arguments shown, logged with its
            // message, and the load is completed. reportError then gets one string made of the
            // error code, a separator and the message.
            @Override
            public void onNoAD(AdError error) {
                long start = System.currentTimeMillis();
                updateTemplate("", 0, 3);
                AppLogger.info(null, StringCodec.decode("") + error.getErrorMsg());
                completeLoad();
                reportError(error.getErrorCode() + StringCodec.decode("") + error.getErrorMsg());
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            // Render success and failure are neither logged nor forwarded.
            @Override
            public void onRenderFail() {
                long start = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long start = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }

            @Override
            public void onVideoCached() {
                long start = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1747990473411L) {
                    System.out.println((end - start) + "");
                }
            }
        };
        Activity activity = getActivity();
        // TextUtils.isEmpty treats null and "" the same, so both use the three-argument
        // constructor. Any other pendingResult text goes to the five-argument constructor as its
        // last argument, with null in the fourth place.
        if (TextUtils.isEmpty(pendingResult)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, pendingResult);
        }
        // The video options are set before loadFullScreenAD so that they are in place for the ad
        // being loaded.
        configureVideoOption();
        interstitialAd.loadFullScreenAD();
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns true unconditionally, so this adapter always reports bidding as enabled.
     */
    @Override
    public boolean isBiddingEnabled() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
        return true;
    }

    /**
     * Loads nothing itself. If an ad object exists, it applies the muted options again and sends
     * the SDK a win notification with pendingIndex. Without an ad object nothing is sent.
     */
    @Override
    public void loadRewardVideo() {
        long start = System.currentTimeMillis();
        if (interstitialAd != null) {
            configureVideoOption();
            interstitialAd.sendWinNotification(pendingIndex);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Only when an ad object exists, logs the bid id, position, reason and price at debug level.
     * It then sends the SDK a loss notification with the price, the constant 1 and the reason, in
     * that order.
     */
    @Override
    public void onAdFailed(String reason, int price) {
        long start = System.currentTimeMillis();
        if (interstitialAd != null) {
            String msg = StringCodec.decode("") +
                    getBidRecord().getBidId() + StringCodec.decode("") +
                    positionId + StringCodec.decode("") +
                    reason + StringCodec.decode("") + price;
            AppLogger.debug(logTag, msg);
            interstitialAd.sendLossNotification(price, 1, reason);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Passes interstitialAd, which may still be null, to the inherited extractAdJson. Any
     * Throwable that call raises propagates to the caller.
     */
    public JSONObject buildAdJson() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = extractAdJson(interstitialAd);
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * The superclass cleanup runs before the SDK object is destroyed. The field still holds the
     * destroyed object afterwards.
     */
    @Override
    public void release() {
        long start = System.currentTimeMillis();
        super.release();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns the same JSON as buildAdJson, typed as Object, and lets its exceptions propagate.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = buildAdJson();
        long end = System.currentTimeMillis();
        if (end - start > 1747990473411L) {
            System.out.println((end - start) + "");
        }
        return result;
    }
}
