/*
 * Loads and shows a full-screen video ad through TTAdSdk for one ad position, and relays the ad's
 * lifecycle events to the inherited adListener. reportBidStart starts an asynchronous load. Its
 * callback stores the returned ad in fullScreenVideoAd and builds interactionListener. showAd
 * later attaches that listener and displays the ad, so showAd does nothing until a load has
 * succeeded. Load failures reset load state and report the error through the base class. The
 * static accessors let the anonymous callback classes read or write positionId, adTag, adListener,
 * adContainer, application and the two private fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Full-screen video ad source backed by the TTAdSdk.
 */
public class FullScreenVideoAdSource extends BaseAdAdapter {

    /**
     * Set only through setFullScreenVideoAd from the load callback, and cleared by destroy. Null
     * means no ad is ready: showAd then does nothing, and buildBiddingInfo passes null on to
     * parseJsonResult.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built in onFullScreenVideoAdLoad and stays null until the first successful load. showAd
     * attaches it to the ad again before every show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument to the base adapter unchanged. No ad is requested until reportBidStart
     * is called.
     */
    public FullScreenVideoAdSource(Context context, AdRequestParams adData, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer2 AdConfig, String codeId) {
        super(context, adData, positionConfigItem, adListener, AdConfig, codeId);
    }

    /**
     * Needs both a loaded ad and a non-null activity, and otherwise returns without doing
     * anything. On each call it registers the download and interaction listeners again, then shows
     * the ad with the GAME_GIFT_BONUS scene and a null third argument.
     */
    @Override
    public void showAd(Activity activity) {
        // Times the method body and prints the elapsed value only when it exceeds the fixed
        // threshold. This never changes the outcome, and the same timing pattern wraps every
        // method and callback below.
        long start = System.currentTimeMillis();
        if (fullScreenVideoAd != null && activity != null) {
            // A new AppDownloadListener bound to this source replaces the one set at load time.
            fullScreenVideoAd.setDownloadListener(new AppDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts an asynchronous full-screen video load for the slot from buildAdSlot, using the ad
     * native from createAdNative2. Results arrive only through the anonymous listener, so this
     * method returns before any ad exists.
     */
    @Override
    public void reportBidStart() {
        long start = System.currentTimeMillis();
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            // Logs the failure, then clears load state before notifying the error, so the base
            // class sees a reset adapter when reportError runs. The reported text is the error
            // code and message joined with StringDecoder output.
            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                // getSlotKey(this) here resolves to the static overload, which returns positionId,
                // not to the bidding-token method. The unqualified toString() is the anonymous
                // listener's own, not this ad source's.
                AppLogger.errorDefault(getCodeName(FullScreenVideoAdSource.this), toString() + StringDecoder.decode("") + getSlotKey(FullScreenVideoAdSource.this) + StringDecoder.decode("") + getTagName(FullScreenVideoAdSource.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                clearLoadState(FullScreenVideoAdSource.this);
                notifyError(FullScreenVideoAdSource.this, code + StringDecoder.decode("") + message);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990477039L) {
                    System.out.println(elapsed + "");
                }
            }

            // Order matters here. The ad is stored first because every later step reads it back
            // through getFullScreenVideoAd. The interaction listener is assigned before it is
            // attached. onAdLoaded fires only after the ad is fully wired, so a listener that
            // shows the ad at once finds it ready.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                long start = System.currentTimeMillis();
                AppLogger.info(getSlotCodeName(FullScreenVideoAdSource.this), toString() + StringDecoder.decode("") + getSlotTag(FullScreenVideoAdSource.this) + StringDecoder.decode("") + getAdTag(FullScreenVideoAdSource.this));
                setFullScreenVideoAd(FullScreenVideoAdSource.this, fullScreenVideoAd);
                // Passes the ad's media extra info to the inherited applyExtras before anything is
                // shown.
                applyExtras(getFullScreenVideoAd(FullScreenVideoAdSource.this).getMediaExtraInfo());
                getFullScreenVideoAd(FullScreenVideoAdSource.this).setDownloadListener(new AppDownloadListener(FullScreenVideoAdSource.this));
                // Each callback below calls adListener only when it is non-null. The paired
                // accessors read the same field, so the null check does guard the call.
                setInteractionListener(FullScreenVideoAdSource.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Notifies onAdShow, then reports the show to AdEventReporter with the ad id
                    // from adContainer, or an empty string when adContainer is null. getAdConfig
                    // and getRequestConfig both read adContainer, so the check covers getAdId's
                    // receiver.
                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getCodeTag(FullScreenVideoAdSource.this), StringDecoder.decode("") + getSlotId(FullScreenVideoAdSource.this) + StringDecoder.decode("") + getAdTagText(FullScreenVideoAdSource.this));
                        if (getOptionalShowListener(FullScreenVideoAdSource.this) != null) {
                            getShowListener(FullScreenVideoAdSource.this).onAdShow();
                        }
                        AdEventReporter.getInstance(getAppContext(FullScreenVideoAdSource.this)).reportShowInfo(getAdConfig(FullScreenVideoAdSource.this) != null ? getRequestConfig(FullScreenVideoAdSource.this).getAdId() : "");
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990477038L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // A video-bar click is forwarded as onAdClicked on adListener. Nothing is sent
                    // to AdEventReporter for it.
                    @Override
                    public void onAdVideoBarClick() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getVideoCodeId(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        if (getVideoBarClickListener(FullScreenVideoAdSource.this) != null) {
                            getClickListener(FullScreenVideoAdSource.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990477038L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Calls handleClose before onAdClosed on the same adListener, and both run
                    // only when it is non-null.
                    @Override
                    public void onAdClose() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getSlotCode(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        if (getCloseListenerOrNull(FullScreenVideoAdSource.this) != null) {
                            getAdCloseHandler(FullScreenVideoAdSource.this).handleClose();
                            getAdCloseListener(FullScreenVideoAdSource.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990477038L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Forwards completion to adListener, then reports completion to
                    // AdEventReporter whether or not a listener exists. The reporter instance is
                    // obtained from the application field, the same field used for show reports.
                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getCodeIdText(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        if (getVideoCompleteListener(FullScreenVideoAdSource.this) != null) {
                            getCompleteListener(FullScreenVideoAdSource.this).onVideoComplete();
                        }
                        AdEventReporter.getInstance(getApplication(FullScreenVideoAdSource.this)).reportVideoComplete();
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990477038L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Only forwards the skip to adListener; skips are not reported to
                    // AdEventReporter.
                    @Override
                    public void onSkippedVideo() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdCodeId(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        if (getSkipListenerOrNull(FullScreenVideoAdSource.this) != null) {
                            getSkipListener(FullScreenVideoAdSource.this).onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990477038L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // Attaches the listener just built. showAd attaches the same stored listener again
                // right before display.
                getFullScreenVideoAd(FullScreenVideoAdSource.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdSource.this));
                // onAdLoaded is the signal that showAd can now display the ad.
                if (getAdLoadedListener(FullScreenVideoAdSource.this) != null) {
                    getLoadListener(FullScreenVideoAdSource.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990477039L) {
                    System.out.println(elapsed + "");
                }
            }

            // The overload that receives the cached ad does nothing beyond timing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990477039L) {
                    System.out.println(elapsed + "");
                }
            }

            // The no-argument cache callback only logs. It changes no state and does not notify
            // adListener.
            @Override
            public void onFullScreenVideoCached() {
                long start = System.currentTimeMillis();
                AppLogger.info(getCodeId(FullScreenVideoAdSource.this), toString() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990477039L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Asks TTAdSdk's ad manager for a bidding token for the slot from buildAdSlot, passing true
     * and 8, and returns the token unchanged. It is unrelated to the static getSlotKey overload,
     * which returns positionId.
     */
    @Override
    public String getSlotKey() {
        long start = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean hasPendingAd() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Hands the stored ad to parseJsonResult and returns its JSONObject. The ad is null if no load
     * has succeeded or after destroy. getBidInfo delegates here.
     */
    public JSONObject buildBiddingInfo() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = parseJsonResult(fullScreenVideoAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Runs the base cleanup first, then drops the ad reference so showAd and buildBiddingInfo no
     * longer see it. interactionListener is left in place.
     */
    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        super.destroy();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports AdSourceType.INTERACTION on every call.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return AdSourceType.INTERACTION;
    }

    /**
     * Returns the result of buildBiddingInfo as an Object. Any Throwable from it propagates to the
     * caller.
     */
    @Override
    public Object getBidInfo() throws Throwable {
        long start = System.currentTimeMillis();
        Object rv = buildBiddingInfo();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Every static accessor returning AdListener2 reads the same adListener field. The different
     * names only tell the call sites apart, so swapping one for another changes nothing.
     */
    public static AdListener2 getShowListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * The String accessors fall into two groups: those returning positionId and those returning
     * adTag. Within a group they are interchangeable.
     */
    public static String getSlotKey(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Delegates to the inherited resetLoadState. onError calls it before notifyError.
     */
    public static void clearLoadState(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        obj.resetLoadState();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the stored ad, which is null before a successful load or after destroy. The load
     * callback reads the ad through this method right after storing it.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd rv = obj.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Returns the listener built at load time, or null if no load has completed.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener rv = obj.interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Delegates to the inherited reportError with the message composed in onError.
     */
    public static void notifyError(FullScreenVideoAdSource obj, String msg) {
        long start = System.currentTimeMillis();
        obj.reportError(msg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSlotId(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getAdCloseHandler(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getSlotTag(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getCodeName(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * getApplication and getAppContext both return the application field, which is used to obtain
     * the AdEventReporter instance.
     */
    public static Application getApplication(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        Application rv = obj.application;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * getAdConfig and getRequestConfig both return adContainer. onAdShow null-checks it through
     * one and calls getAdId through the other.
     */
    public static AdContainer2 getAdConfig(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdContainer2 rv = obj.adContainer;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getCloseListenerOrNull(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getCodeTag(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * getAdTag, getTagName and getAdTagText all return adTag, which is used only in log text.
     */
    public static String getAdTag(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getSlotCode(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getVideoBarClickListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getOptionalShowListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdContainer2 getRequestConfig(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdContainer2 rv = obj.adContainer;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getVideoCodeId(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getLoadListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getCodeId(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getAdLoadedListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getAdCodeId(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getSlotCodeName(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getTagName(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getSkipListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getAdCloseListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Stores the listener and returns the same reference. The load callback calls it before
     * attaching the listener to the ad.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdSource obj, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener items) {
        long start = System.currentTimeMillis();
        obj.interactionListener = items;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return items;
    }

    public static String getCodeIdText(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.positionId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static String getAdTagText(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        String rv = obj.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getCompleteListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getSkipListenerOrNull(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Writes fullScreenVideoAd and returns the argument. It is called from the load callback
     * before any other step reads the ad.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdSource obj1, TTFullScreenVideoAd items) {
        long start = System.currentTimeMillis();
        obj1.fullScreenVideoAd = items;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return items;
    }

    public static Application getAppContext(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        Application rv = obj.application;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    public static AdListener2 getClickListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }

    /**
     * Returns adListener. onVideoComplete null-checks it here before calling getCompleteListener,
     * which reads the same field.
     */
    public static AdListener2 getVideoCompleteListener(FullScreenVideoAdSource obj) {
        long start = System.currentTimeMillis();
        AdListener2 rv = obj.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990477039L) {
            System.out.println(elapsed + "");
        }
        return rv;
    }
}
