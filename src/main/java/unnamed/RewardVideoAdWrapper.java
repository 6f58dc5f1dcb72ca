/*
 * Adapts the Baidu RewardVideoAd SDK object to BiddingLoader. loadAd builds the SDK ad with an
 * anonymous listener, configures it and starts the load. SDK callbacks then log and forward events
 * to the inherited adListener, and success is reported only after the video download finishes and
 * the price has been passed to handlePrice. Each failure callback calls notifyFailure and then
 * loadNext. The static accessors expose the inherited positionId and adListener and the
 * rewardVideoAd field to the anonymous listener, and showAd, getAdInstance and getBidData all act
 * on the rewardVideoAd that loadAd creates, so loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class RewardVideoAdWrapper extends BiddingLoader {
    /**
     * Assigned only in loadAd, so it is null until the first load, and each later loadAd call
     * replaces it with a new SDK instance.
     */
    private RewardVideoAd rewardVideoAd;


    /**
     * Returns FULL_VIDEO on every call, whether or not an ad has been loaded.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.FULL_VIDEO;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSourceType;
    }

    /**
     * Forwards all six arguments unchanged and in declared order to the BiddingLoader constructor.
     * The context, positionId and adListener fields read later in this class are not declared
     * here, so they come from the superclass state that this call sets up.
     */
    public RewardVideoAdWrapper(Context adsRequest, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem adContainer, AdListener2 adListener, AdContainer2 positionId,
                                String builder) {
        super(adsRequest, adRequestParams, adContainer, adListener, positionId, builder);
    }

    /**
     * Each call creates a new RewardVideoAd for the inherited context and positionId. The
     * callbacks read the SDK object through the rewardVideoAd field, not through the instance that
     * fired them, so they always see the object stored by the most recent loadAd.
     */
    @Override
    public void loadAd() {

        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            // Reward verification is received but not forwarded, so the listener gets no reward
            // event from this callback.
            @Override
            public void onRewardVerify(boolean isCustom) {

                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Only logs. The loaded notification is held back until onVideoDownloadSuccess, so the
            // listener hears of a load only after the video download succeeds.
            @Override
            public void onAdLoaded() {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getPositionCode(RewardVideoAdWrapper.this), StringCodec.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Forwards the show to onAdShown. The null check and the call read the same adListener
            // field through two accessors, so when no listener is set the event is skipped instead
            // of throwing.
            @Override
            public void onAdShow() {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getSlotId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                if (RewardVideoAdWrapper.getAdInfo(RewardVideoAdWrapper.this) != null) {
                    RewardVideoAdWrapper.getShowListener(RewardVideoAdWrapper.this).onAdShown();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Forwards the click to onAdClicked, guarded by the same null check on adListener as
            // the other event callbacks.
            @Override
            public void onAdClick() {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getPosId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                if (RewardVideoAdWrapper.getAdData(RewardVideoAdWrapper.this) != null) {
                    RewardVideoAdWrapper.getClickListener(RewardVideoAdWrapper.this).onAdClicked();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // This callback, not onAdLoaded, is the success path of a load: the price is recorded
            // first and the listener is notified second.
            @Override
            public void onVideoDownloadSuccess() {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getCodeId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                // Reads the SDK's getPECPM and getECPMLevel values from the current rewardVideoAd
                // and hands both to the inherited handlePrice before onAdLoaded, so any bid price
                // is already recorded when the listener learns of the load.
                handlePrice(RewardVideoAdWrapper.getRewardVideoAd(RewardVideoAdWrapper.this).getPECPM(), RewardVideoAdWrapper.getRewardVideoAd(RewardVideoAdWrapper.this).getECPMLevel());
                if (RewardVideoAdWrapper.getAdState(RewardVideoAdWrapper.this) != null) {
                    RewardVideoAdWrapper.getAdSettings(RewardVideoAdWrapper.this).onAdLoaded();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Forwards the end of playback to onVideoCompleted when a listener is set.
            @Override
            public void playCompletion() {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getRequestId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                if (RewardVideoAdWrapper.getAdHolder(RewardVideoAdWrapper.this) != null) {
                    RewardVideoAdWrapper.getCompletionListener(RewardVideoAdWrapper.this).onVideoCompleted();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Treated as a load failure: notifyFailure runs first and loadNext second, so the
            // failure is reported before the next load starts. Unlike the event callbacks, this
            // path does not check adListener itself.
            @Override
            public void onVideoDownloadFailed() {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.errorDefault(RewardVideoAdWrapper.getVideoSlotId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                RewardVideoAdWrapper.handleDownloadError(RewardVideoAdWrapper.this, StringCodec.decode(""));
                RewardVideoAdWrapper.restartAd(RewardVideoAdWrapper.this);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // The SDK error text is appended to the log message and passed unchanged to
            // notifyFailure, and then loadNext moves on, in the same order as a failed download.
            @Override
            public void onAdFailed(String error) {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.errorDefault(RewardVideoAdWrapper.getAppKey(RewardVideoAdWrapper.this), StringCodec.decode("") + error);
                RewardVideoAdWrapper.notifyFailure(RewardVideoAdWrapper.this, error);
                RewardVideoAdWrapper.retryLoad(RewardVideoAdWrapper.this);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // The videoDuration argument is ignored; only the fact of the skip reaches
            // onSkippedVideo.
            @Override
            public void onAdSkip(float videoDuration) {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getPlacementId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                if (RewardVideoAdWrapper.getAdConfig(RewardVideoAdWrapper.this) != null) {
                    RewardVideoAdWrapper.getSkipListener(RewardVideoAdWrapper.this).onSkippedVideo();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Forwards the close to onAdClosed. The float argument is not used, and no reward
            // event goes with the close.
            @Override
            public void onAdClose(float videoDuration) {

                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoAdWrapper.getAdUnitId(RewardVideoAdWrapper.this), StringCodec.decode(""));
                if (RewardVideoAdWrapper.getCloseListenerRef(RewardVideoAdWrapper.this) != null) {
                    RewardVideoAdWrapper.getCloseListener(RewardVideoAdWrapper.this).onAdClosed();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990475241L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        }, false);
        // The app sid from the AdConfigManager2 singleton, the user id, the extra info and the
        // built request parameters are all set before load() so that they apply to the request
        // load() starts.
        rewardVideoAd.setAppSid(AdConfigManager2.getInstance().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();

        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the inherited adListener. onAdClick uses it as the null guard before it calls
     * onAdClicked through getClickListener, which reads the same field.
     */
    public static AdListener2 getAdData(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited adListener, used by onAdShow as the null guard before getShowListener.
     */
    public static AdListener2 getAdInfo(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited adListener, used by onAdSkip as the null guard before getSkipListener.
     */
    public static AdListener2 getAdConfig(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited adListener. onVideoDownloadSuccess calls onAdLoaded on it after
     * getAdState has confirmed the field is not null.
     */
    public static AdListener2 getAdSettings(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited adListener, used by onVideoDownloadSuccess as the null guard before
     * the onAdLoaded call.
     */
    public static AdListener2 getAdState(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited positionId, used as the log tag in onAdShow.
     */
    public static String getSlotId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener, used by playCompletion as the null guard before
     * getCompletionListener.
     */
    public static AdListener2 getAdHolder(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited positionId, used as the log tag in onVideoDownloadSuccess.
     */
    public static String getCodeId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Lets the anonymous listener's onAdFailed reach the inherited notifyFailure; the error string
     * is passed through unchanged.
     */
    public static void notifyFailure(RewardVideoAdWrapper rewardVideoAdWrapper, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.notifyFailure(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the inherited adListener, on which onAdShow calls onAdShown.
     */
    public static AdListener2 getShowListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited positionId, used as the log tag in onAdSkip.
     */
    public static String getPlacementId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited positionId, used as the log tag for the error logged in onAdFailed.
     */
    public static String getAppKey(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited positionId, used as the log tag in onAdClick.
     */
    public static String getPosId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the current rewardVideoAd field, which onVideoDownloadSuccess reads twice, once for
     * the eCPM and once for its level. The field is null if loadAd has not run.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAd rewardVideoAd = rewardVideoAdWrapper.rewardVideoAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return rewardVideoAd;
    }

    /**
     * Returns the inherited adListener, on which onAdClose calls onAdClosed.
     */
    public static AdListener2 getCloseListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Calls the inherited loadNext. onAdFailed uses it after reporting the failure, and its body
     * is the same as restartAd.
     */
    public static void retryLoad(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.loadNext();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the inherited positionId, used as the log tag in onAdLoaded.
     */
    public static String getPositionCode(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener, on which onAdClick calls onAdClicked.
     */
    public static AdListener2 getClickListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited positionId, used as the log tag in onAdClose.
     */
    public static String getAdUnitId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited positionId, used as the tag for the error logged in
     * onVideoDownloadFailed.
     */
    public static String getVideoSlotId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener, on which playCompletion calls onVideoCompleted.
     */
    public static AdListener2 getCompletionListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited positionId, used as the log tag in playCompletion.
     */
    public static String getRequestId(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener, used by onAdClose as the null guard before
     * getCloseListener.
     */
    public static AdListener2 getCloseListenerRef(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited adListener, on which onAdSkip calls onSkippedVideo.
     */
    public static AdListener2 getSkipListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Calls the inherited loadNext. onVideoDownloadFailed uses it after handleDownloadError has
     * reported the failure.
     */
    public static void restartAd(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.loadNext();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Passes the message to the inherited notifyFailure; onVideoDownloadFailed calls it before
     * restartAd.
     */
    public static void handleDownloadError(RewardVideoAdWrapper rewardVideoAdWrapper, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.notifyFailure(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Hands out the raw SDK object, which is null before loadAd and a newer object after each
     * later loadAd.
     */
    @Override
    public Object getAdInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAd rewardVideoAd = this.rewardVideoAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return rewardVideoAd;
    }

    /**
     * Adds nothing of its own and returns the BiddingLoader answer unchanged.
     */
    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isBiddingEnabled = super.isBiddingEnabled();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return isBiddingEnabled;
    }

    /**
     * The activity argument is not used; show() runs on the object created by loadAd, so a load
     * must come first, and the onAdShow, onAdClick, onAdSkip and onAdClose callbacks follow from
     * it.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAd.show();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reads the bid data in two reflective steps, first a field of the SDK object and then a field
     * of the object held there, with both field names taken from StringCodec. The value is
     * returned as found, and any failure of the reflective lookups reaches the caller, since the
     * method declares throws Throwable.
     */
    @Override
    public Object getBidData() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        ReflectUtils value = ReflectUtils.reflect(rewardVideoAd);
        // First step: a field on the SDK object itself.
        ReflectUtils abTestingValue = value.field(StringCodec.decode(""));
        Object obj = abTestingValue.get();
        // Second step: a field on the intermediate object read in the first step.
        ReflectUtils value2 = ReflectUtils.reflect(obj).field(StringCodec.decode(""));
        Object adDataValue = value2.get();

        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990475241L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adDataValue;
    }

}
