/*
 * Wraps an interstitial SDK ad object so the rest of the ad framework can load, bid on and show a
 * full-screen video through the RewardVideoAdapter3 contract. reportBidStart builds the
 * UnifiedInterstitialAD with a listener and starts loading. The SDK then reports back through
 * onADReceive or onNoAD, which record price and extras, set the loaded or failed state and forward
 * events to the shared adListener. show2 displays the ad, loadRewardVideo and onAdFailed send the
 * bid outcome back to the SDK, and destroy releases it. The interstitialAd field is the state all
 * of these share, so reportBidStart has to run before any of them has an effect.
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
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/* Full-screen video ad backed by the GDT unified interstitial SDK. */
public class GdtFullScreenVideoAd extends RewardVideoAdapter3 {
    /**
     * Created in reportBidStart once an Activity is available and null until then. show2,
     * loadRewardVideo, onAdFailed, destroy and applyVideoOption each skip their SDK call while it
     * is null. The anonymous listener callbacks read it back through getInterstitialAd.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Passes every argument through to the superclass unchanged. No SDK object is built here, so
     * loading waits until reportBidStart.
     */
    public GdtFullScreenVideoAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdContainer2 adContainer2, String str) {
        super(context, adRequestParams, positionConfigItem, adListener2, adContainer2, str);
    }

    /**
     * Returns the adapter's adListener field. Every static getter below that returns AdListener2
     * reads this same field, so a callback that tests one getter for null and then calls through
     * another is guarding the same reference.
     */
    public static AdListener2 getCloseListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Used by onADClicked to forward onAdClicked after getClickCallback has confirmed the listener
     * is non-null.
     */
    public static AdListener2 getClickListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Serves as the null check in onADExposure before getExposureListener forwards onAdShowed.
     */
    public static AdListener2 getExposureGuard(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static AdListener2 getExposureListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Called from onVideoComplete to forward onVideoFinish once getVideoCompleteListener has been
     * checked.
     */
    public static AdListener2 getVideoCompleteCallback(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Serves as the null check in onADClicked.
     */
    public static AdListener2 getClickCallback(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Serves as the null check in onVideoComplete.
     */
    public static AdListener2 getVideoCompleteListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Called from onADClosed, where it and getCloseListener both fire once getVideoPageListener is
     * non-null.
     */
    public static AdListener2 getCloseCallback(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Called from onADReceive only after the price, extras and loaded flag have been set.
     */
    public static AdListener2 getLoadedListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Forwards to the inherited reportError. onNoAD passes the SDK error code and message joined
     * into one string.
     */
    public static void reportFailure(GdtFullScreenVideoAd adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.reportError(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Lets the anonymous listeners reach the SDK object. Their load callbacks follow
     * loadFullScreenAD, which reportBidStart calls only after assigning the field.
     */
    public static UnifiedInterstitialAD getInterstitialAd(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD = adapter.interstitialAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return unifiedInterstitialAD;
    }

    /**
     * Sets the inherited adLoaded flag and returns the given value unchanged. onADReceive passes
     * true.
     */
    public static boolean setAdLoaded(GdtFullScreenVideoAd adapter, boolean loaded) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.adLoaded = loaded;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return loaded;
    }

    /**
     * Forwards to the inherited markLoadFailed, the same step reportBidStart takes directly when
     * no Activity is available.
     */
    public static void notifyLoadFailed(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.markLoadFailed();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Serves as the null check in onADReceive before getLoadedListener sends onAdLoaded.
     */
    public static AdListener2 getLoadListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /* Mode 0 keeps the SDK defaults; mode 1 mutes playback, any other mode plays with sound. */
    private void applyVideoOption() {
        long currentTimeMillis = System.currentTimeMillis();
        // Skipped while the SDK object is absent, so reportBidStart must call this after assigning
        // interstitialAd for the option to be set.
        if (this.interstitialAd != null) {
            int i = this.mode;
            if (i != 0) {
                boolean muted = true;
                // For example, mode 1 keeps muted true, mode 2 reaches this branch and sets it
                // false, and mode 0 never gets this far.
                if (i != 1) {
                    muted = false;
                }
                // One flag drives both auto-play and the detail page, so the two settings cannot
                // differ.
                VideoOption build = new VideoOption.Builder().setAutoPlayMuted(muted).setDetailPageMuted(muted).build();
                this.interstitialAd.setVideoOption(build);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Serves as the null check in onADClosed before both close callbacks fire.
     */
    public static AdListener2 getVideoPageListener(GdtFullScreenVideoAd adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        // Reports ready unconditionally, without consulting adLoaded or interstitialAd. show2
        // itself does nothing when the SDK object is missing.
        return true;
    }

    @Override
    public void show2(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Before reportBidStart has built the ad, or when it returned early for lack of an
        // Activity, this call is skipped.
        if (this.interstitialAd != null) {
            this.interstitialAd.showFullScreenAD(activity);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public void reportBidStart() {
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK object is built from an Activity, so without one the load fails immediately. The
        // failure is logged, marked through markLoadFailed, reported through reportError, and in
        // debug mode also shown as a toast that names sourceName.
        if (getActivity() == null) {
            String message = StringCodec.decode("");
            AppLogger.info(this.logTag, message);
            markLoadFailed();
            reportError(message);
            if (AdConfigManager2.getInstance().isDebug()) {
                // Shown only when AdConfigManager2 reports debug mode, so outside debug mode
                // nothing appears on screen.
                Toast.makeText(this.context, StringCodec.decode("") + this.sourceName + " " + message, Toast.LENGTH_SHORT).show();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747990473412L) {
                System.out.println(currentTimeMillis2 + "");
            }
            // Returning here leaves interstitialAd as it was, null on a first call, which turns
            // show2, loadRewardVideo, onAdFailed and destroy into no-ops.
            return;
        }
        // One listener instance receives every load and display event for this ad. Each callback
        // reaches the adapter through the static getters rather than reading its fields directly.
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onVideoCached() {
                long currentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onADClicked() {
                long currentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                // The click is forwarded only when an adListener is set.
                if (GdtFullScreenVideoAd.getClickCallback(GdtFullScreenVideoAd.this) != null) {
                    GdtFullScreenVideoAd.getClickListener(GdtFullScreenVideoAd.this).onAdClicked();
                }
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onADClosed() {
                long currentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                // Dismissal and close are both sent, dismissal first, behind a single null check
                // of the shared adListener.
                if (GdtFullScreenVideoAd.getVideoPageListener(GdtFullScreenVideoAd.this) != null) {
                    GdtFullScreenVideoAd.getCloseCallback(GdtFullScreenVideoAd.this).onAdDismissed();
                    GdtFullScreenVideoAd.getCloseListener(GdtFullScreenVideoAd.this).onAdClosed();
                }
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onADExposure() {
                long currentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                // The SDK exposure event is passed upward as onAdShowed, only when an adListener
                // is set.
                if (GdtFullScreenVideoAd.getExposureGuard(GdtFullScreenVideoAd.this) != null) {
                    GdtFullScreenVideoAd.getExposureListener(GdtFullScreenVideoAd.this).onAdShowed();
                }
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long currentTimeMillis3 = System.currentTimeMillis();
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onADOpened() {
                long currentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onADReceive() {
                long currentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(null, StringCodec.decode(""));
                GdtFullScreenVideoAd gdtFullScreenAd = GdtFullScreenVideoAd.this;
                // Price comes first from getECPM and getECPMLevel, then extras from getExtraInfo.
                // Only after that is the ad marked loaded and onAdLoaded sent, so a listener that
                // reacts to the load already sees price and extras.
                gdtFullScreenAd.onPriceUpdated(GdtFullScreenVideoAd.getInterstitialAd(gdtFullScreenAd).getECPM(), GdtFullScreenVideoAd.getInterstitialAd(GdtFullScreenVideoAd.this).getECPMLevel());
                GdtFullScreenVideoAd gdtFullScreenAd2 = GdtFullScreenVideoAd.this;
                gdtFullScreenAd2.onExtrasReceived(GdtFullScreenVideoAd.getInterstitialAd(gdtFullScreenAd2).getExtraInfo());
                GdtFullScreenVideoAd.setAdLoaded(GdtFullScreenVideoAd.this, true);
                if (GdtFullScreenVideoAd.getLoadListener(GdtFullScreenVideoAd.this) != null) {
                    GdtFullScreenVideoAd.getLoadedListener(GdtFullScreenVideoAd.this).onAdLoaded();
                }
                // The media listener is attached only after a successful receive. Its callbacks
                // only log, except onVideoComplete, which forwards onVideoFinish.
                GdtFullScreenVideoAd.getInterstitialAd(GdtFullScreenVideoAd.this).setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoReady(long duration) {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        // The reported duration is appended to the log message.
                        AppLogger.info(null, StringCodec.decode("") + duration);
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        // Like the other forwards, this fires only when the shared adListener is
                        // non-null.
                        if (GdtFullScreenVideoAd.getVideoCompleteListener(GdtFullScreenVideoAd.this) != null) {
                            GdtFullScreenVideoAd.getVideoCompleteCallback(GdtFullScreenVideoAd.this).onVideoFinish();
                        }
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        StringBuilder append = new StringBuilder().append(StringCodec.decode(""));
                        // Starts empty, so a null AdError still yields a log line with only the
                        // prefix. Otherwise the message and then the code are appended.
                        Object obj = "";
                        if (adError != null) {
                            obj = StringCodec.decode("") + adError.getErrorMsg() + StringCodec.decode("") + adError.getErrorCode();
                        }
                        AppLogger.info(null, append.append(obj).toString());
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        AppLogger.info(null, StringCodec.decode(""));
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1747990473412L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }
                });
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long currentTimeMillis3 = System.currentTimeMillis();
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onRenderFail() {
                long currentTimeMillis3 = System.currentTimeMillis();
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long currentTimeMillis3 = System.currentTimeMillis();
                // The load result is recorded first, then the adapter is marked failed, and then
                // the error is reported, in that order.
                GdtFullScreenVideoAd.this.recordLoadResult("", 0, 3);
                AppLogger.info(null, StringCodec.decode("") + adError.getErrorMsg());
                GdtFullScreenVideoAd.notifyLoadFailed(GdtFullScreenVideoAd.this);
                // The reported text starts with the numeric error code and ends with the SDK
                // message. For example, code 5004 comes first and the message text last.
                GdtFullScreenVideoAd.reportFailure(GdtFullScreenVideoAd.this, adError.getErrorCode() + StringCodec.decode("") + adError.getErrorMsg());
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1747990473412L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }
        };
        Activity activity = getActivity();
        // A non-empty pendingResult selects the five-argument constructor, with null as its fourth
        // argument and pendingResult last. TextUtils.isEmpty sends both null and empty values to
        // the plain three-argument form.
        if (TextUtils.isEmpty(this.pendingResult)) {
            this.interstitialAd = new UnifiedInterstitialAD(activity, this.positionId, unifiedInterstitialADListener);
        } else {
            this.interstitialAd = new UnifiedInterstitialAD(activity, this.positionId, unifiedInterstitialADListener, null, this.pendingResult);
        }
        // Must stay between construction and loadFullScreenAD, because before construction
        // applyVideoOption finds no ad and does nothing.
        applyVideoOption();
        // Results come back through the listener above: onADReceive on success and onNoAD on
        // failure.
        this.interstitialAd.loadFullScreenAD();
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747990473412L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        // Always reports that this source takes part in bidding. loadRewardVideo and onAdFailed
        // send the matching win and loss notices.
        return true;
    }

    @Override
    public void loadRewardVideo() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            // Sends the win notice with pendingIndex as given. Nothing is sent when no ad was
            // built.
            this.interstitialAd.sendWinNotification(this.pendingIndex);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // The source type is REWARD_VIDEO even though the SDK object is an interstitial, so
        // callers that branch on the type treat it as a reward video.
        AdSourceType adSourceType = AdSourceType.REWARD_VIDEO;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSourceType;
    }

    @Override
    public void onAdFailed(String str, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            // Logs the source name, positionId, reason string and code before notifying the SDK.
            // Nothing is logged or sent when no ad was built.
            AppLogger.debug(this.logTag, StringCodec.decode("") + getAdSource().getName() + StringCodec.decode("") + this.positionId + StringCodec.decode("") + str + StringCodec.decode("") + i);
            // Passes the code i first, the fixed value 1 second and the reason text last.
            this.interstitialAd.sendLossNotification(i, 1, str);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public JSONObject getJsonObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Delegates to the inherited extractAdJson with the current SDK object, which is still
        // null if reportBidStart never built one. Any Throwable it raises propagates to the
        // caller.
        JSONObject jsonObject = extractAdJson(this.interstitialAd);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jsonObject;
    }

    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        // The superclass is torn down first, then the SDK object is destroyed if it exists. The
        // field itself keeps its reference.
        super.destroy();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public Object getExtra() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the same JSON as getJsonObject, typed as Object to match the overridden method.
        Object jsonObject = getJsonObject();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990473412L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jsonObject;
    }
}
