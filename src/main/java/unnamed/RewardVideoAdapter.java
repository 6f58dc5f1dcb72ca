/*
 * Adapts a RewardVideoAD from the com.qq.e SDK into a bidding reward video ad on top of
 * RewardVideoAdapter3. reportBidStart builds an SDK listener, creates the ad through
 * createRewardVideoAd and calls loadAD. The listener's onADLoad passes the price and extra info to
 * the base class and then tells adListener the ad is loaded. show plays the ad once, and
 * loadRewardVideo and onAdFailed send win or loss notices to the SDK. The loaded, shown and
 * requestId2 fields are shared by the adapter methods and the anonymous listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdapter extends RewardVideoAdapter3 {
    private RewardVideoAD rewardVideoAD;
    /**
     * Made from a prefix, the position type and this instance's hashCode, so two adapters for the
     * same position type get different ids; show passes it to trackRequest, and onADShow or a
     * post-load error releases it.
     */
    private String requestId2;
    /**
     * Set once in onADLoad so repeated load callbacks are ignored; onError also uses it to choose
     * between a show-time failure and a load failure.
     */
    private boolean loaded = false;
    private boolean shown = false;
    /**
     * Filled with four entries in the constructor and handed with requestId2 to trackRequest when
     * the ad is shown.
     */
    private ArrayList<String> trackingTags;

    public RewardVideoAdapter(Context context, AdRequestParams requestParams,
                              PositionConfigBean.PositionConfigItem positionConfig,
                              AdListener2 listener,
                              AdContainer2 adContainer,
                              String requestId
    ) {
        super(context, requestParams, positionConfig, listener, adContainer, requestId);
        this.requestId2 = $Decrypt.decrypt("") + positionConfig.getAdPositionType() + hashCode();
        this.trackingTags = new ArrayList<>();
        this.trackingTags.add($Decrypt.decrypt(""));
        this.trackingTags.add($Decrypt.decrypt(""));
        this.trackingTags.add($Decrypt.decrypt(""));
        this.trackingTags.add($Decrypt.decrypt(""));
    }

    @Override
    public boolean isShown() {
        // True once show has run here or once the SDK reports the ad shown; false while
        // rewardVideoAD is still null and show has not run.
        return this.shown || (this.rewardVideoAD != null && this.rewardVideoAD.hasShown());
    }

    @Override
    public boolean isActivityAvailable() {
        return true;
    }

    @Override
    public boolean isCacheSupported() {
        return true;
    }

    @Override
    public void show(Activity activity) {
        // A second call only logs a warning, so trackRequest and showAD run at most once per
        // adapter.
        if (this.shown) {
            AppLogger.warnDefault(null, $Decrypt.decrypt(""));
            return;
        }
        // Before reportBidStart has created the ad this does nothing and leaves shown false.
        if (this.rewardVideoAD != null) {
            if (!this.rewardVideoAD.hasShown()) {
                this.shown = true;
                // The request is tracked before showAD so that onADShow can release it.
                AdManager2.getInstance().trackRequest(this.requestId2, this.trackingTags);
                this.rewardVideoAD.showAD();
            } else
                AppLogger.warnDefault(null, $Decrypt.decrypt(""));
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void reportBidStart() {
        RewardVideoADListener listener = new RewardVideoADListener() {

            @Override
            public void onADClick() {
                AppLogger.debug(logTag, $Decrypt.decrypt(""));
                if (adListener != null) {
                    // adData is flagged with the current price before the click is forwarded.
                    adData.setFlagged(AdManager2.getInstance().getPrice());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt(""));
                if (adListener != null) {
                    // Both close callbacks fire, with adData flagged between them.
                    adListener.onAdClose();
                    adData.setFlagged(AdManager2.getInstance().getPrice());
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExpose() {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt("") + positionId + $Decrypt.decrypt("") + positionId);
            }

            @Override
            public void onADLoad() {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt("") + positionId + $Decrypt.decrypt("") + positionId);
                if (loaded) return;
                loaded = true;
                // Price and extras reach the base class before infoReady is set and the listener
                // is told, so the listener already sees the price.
                onPriceUpdated(rewardVideoAD.getECPM(), rewardVideoAD.getECPMLevel());
                onExtrasReceived(rewardVideoAD.getExtraInfo());
                infoReady = true;
                if (adListener != null)
                    adListener.onAdLoaded();
            }

            @Override
            public void onADShow() {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt("") + positionId + $Decrypt.decrypt("") + positionId);
                // The result of releasing the tracked request is kept on adData as its pinned
                // state.
                boolean releaseRequest = AdManager2.getInstance().releaseRequest(requestId2);
                adData.setPinned(releaseRequest);
                boolean checkOwner = AdManager2.getInstance().checkOwner($Decrypt.decrypt(""), adData.getOwner());
                adData.setFlag(checkOwner);
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onError(AdError error) {
                // Defaults used when the SDK passes a null error; in that case only the log line
                // below runs.
                int i = 500;
                String str = "";
                if (error != null) {
                    i = error.getErrorCode();
                    str = error.getErrorMsg();
                }
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt("") + positionId + $Decrypt.decrypt("") + positionId + $Decrypt.decrypt("") + (error != null ? error.getErrorMsg() : ""));
                if (error != null) {
                    // After a load, the error is a show-time failure: the request is released and
                    // both failure paths are told. Before a load, the template is updated, the
                    // error reported and the load attempt ended.
                    if (loaded) {
                        AdManager2.getInstance().releaseRequest(requestId2);
                        notifyFailure(error.getErrorCode() + $Decrypt.decrypt("") + error.getErrorMsg());
                        notifyListenerError(i, str);
                    } else {
                        updateTemplate("", 0, 3);
                        reportError(error.getErrorCode() + $Decrypt.decrypt("") + error.getErrorMsg());
                        finishLoad();
                    }
                }
            }

            @Override
            public void onReward(Map<String, Object> arg0) {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt(""));
                // The looked-up value is only logged; a null map from the SDK would throw here.
                Object result = arg0.get($Decrypt.decrypt(""));
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + result);
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
            }

            @Override
            public void onVideoCached() {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt(""));
            }

            @Override
            public void onVideoComplete() {
                AppLogger.debug(logTag, RewardVideoAdapter.this.toString() + $Decrypt.decrypt(""));
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
        // The outcome of loadAD arrives later through onADLoad or onError on the listener above.
        this.rewardVideoAD = createRewardVideoAd(this.context, this.positionId, listener, this.pendingResult);
        this.rewardVideoAD.loadAD();
    }

    // Reports the bidding win to the SDK.
    @Override
    public void loadRewardVideo() {
        if (this.rewardVideoAD != null) {
            // Does nothing before reportBidStart has created the ad.
            this.rewardVideoAD.sendWinNotification(this.pendingIndex);
        }
    }

    @Override
    public void onAdFailed(String adCode, int adPrice) {
        if (this.rewardVideoAD != null) {
            AppLogger.debug(this.logTag, $Decrypt.decrypt("") + adListener + $Decrypt.decrypt("") + this.positionId + $Decrypt.decrypt("") + positionId + $Decrypt.decrypt("") + adPrice);
            // Tells the SDK it lost to adPrice, with reason code 1 and the winning adCode.
            this.rewardVideoAD.sendLossNotification(adPrice, 1, adCode);
        }
    }

    @Override
    public Object getBidResponse() throws Throwable {
        return buildExtraJson();
    }

    /**
     * The bid response is the JSON that extractAdJson builds from the current rewardVideoAD.
     */
    public JSONObject buildExtraJson() throws Throwable {
        return extractAdJson(rewardVideoAD);
    }
}
