/*
 * Loads, stores and shows one interstitial ad from the KsAdSDK load manager for a bidding ad slot,
 * and relays the SDK's ad events to the slot's AdListener2. reportBidStart hands loadAd to
 * runWhenReady, and loadAd's callback keeps the first returned ad and a new interaction listener
 * in two fields, then signals onAdLoaded. showAd and getAdInfo read those same fields later, so
 * they only have an ad to work with after a successful load. Failed and empty loads both release
 * resources and report an error, while show, click, dismiss and skip events are forwarded to
 * adListener. All tag getters return logTag and all callback getters return adListener, so the
 * many helpers share just those two values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

// Every method times itself and prints the elapsed time only past a fixed threshold.
public class KsInterstitialAdWrapper extends KuaishouBidAdapter {

    /**
     * Prefixes every message the load and interaction callbacks log; it is public and not final,
     * so any code holding the wrapper can replace it, and its value comes from StringCodec when
     * the object is built.
     */
    public String TAG = StringCodec.decode("");

    /**
     * Holds the first ad of the latest successful load; stays null until onInterstitialAdLoad
     * receives a non-empty list, and a later successful load overwrites it.
     */
    private KsInterstitialAd ksInterstitialAd;
    /**
     * Created anew on each successful load and attached to the ad twice, once straight after
     * loading and again in showAd.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    /**
     * Passes every argument straight to the superclass; nothing is requested until reportBidStart
     * runs.
     */
    public KsInterstitialAdWrapper(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer2 adContainer, String requestId) {
        super(context, params, positionConfigItem, adListener, adContainer, requestId);
    }

    @Override
    public void reportBidStart() {
        long start = System.currentTimeMillis();
        // The load is not started here but handed to runWhenReady, which this class does not
        // define, so that method decides when loadAd actually runs; results come back later
        // through the callbacks inside loadAd.
        runWhenReady(KsInterstitialAdWrapper.this::loadAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        // Bidding is reported as enabled unconditionally; the timing around it measures no work.
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        // Classifies this source as the interaction (interstitial) type for the superclass and its
        // callers.
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // Before a successful load, or with no activity, the method returns silently and the
        // listener hears nothing.
        if (ksInterstitialAd == null || activity == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990475473L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // finalPrice and logTag are not declared here and come from the superclass.
        AppLogger.debug(logTag, StringCodec.decode("") + finalPrice);

        KsVideoPlayConfig.Builder configBuilder = new KsVideoPlayConfig.Builder();
        KsVideoPlayConfig configuration = configBuilder.build();
        // Reattaches the listener stored at load time, so the ad reports through the listener
        // built by the most recent load.
        ksInterstitialAd.setAdInteractionListener(interactionListener);
        // soundMode 0 leaves the SDK default; 1 passes false and turns video sound off; any other
        // value passes true, for example soundMode 2 gives setVideoSoundEnable(true).
        if (soundMode != 0) {
            configuration.setVideoSoundEnable(soundMode != 1);
        }

        ksInterstitialAd.showInterstitialAd(activity, configuration);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }


    @Override
    public Object getAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        ReflectUtils refs = ReflectUtils.reflect(ksInterstitialAd);
        // Reads an AdTemplate out of a field of the SDK ad by reflection, the field name coming
        // from StringCodec; any reflection or cast failure surfaces through the declared
        // Throwable.
        AdTemplate template = (AdTemplate) refs.field(StringCodec.decode("")).get();
        AdInfo adInfo = null;
        // Returns the template's first AdInfo, or null when the template is null or its list is
        // empty.
        if (template != null && template.adInfoList.size() > 0) {
            adInfo = template.adInfoList.get(0);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }


    public void loadAd() {
        long start = System.currentTimeMillis();
        // The request comes from buildScene(), which this class does not define; each callback
        // below runs on the SDK's schedule, after loadAd has returned.
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int error, String msg) {
                long start = System.currentTimeMillis();
                // Logs the SDK error code and message, then releases resources and reports the
                // same code and message joined into one string.
                AppLogger.errorDefault(getLoadErrorTag(), TAG + StringCodec.decode("") + error + StringCodec.decode("") + msg);
                resetLoadState();
                reportLoadError(error + StringCodec.decode("") + msg);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990475473L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRequestResult(int adNum) {
                long start = System.currentTimeMillis();
                // Only the number of ads returned is logged; the ads themselves arrive in
                // onInterstitialAdLoad.
                AppLogger.info(getRequestTag(), TAG + StringCodec.decode("") + adNum);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990475473L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                long start = System.currentTimeMillis();
                AppLogger.info(getTagName(), TAG + StringCodec.decode("") + adList);

                // A null list and an empty list are handled alike: resources are released and an
                // error is reported, and no ad is stored.
                if (adList == null || adList.size() == 0) {
                    resetAdState();
                    reportEmptyLoad(StringCodec.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747990475473L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                // Only the first ad is kept; any further ads in the list are ignored.
                setKsInterstitialAd(adList.get(0));

                // Applies the ad's media extra info before the listener is built and before
                // onAdLoaded fires.
                applyConfig(getKsInterstitialAd().getMediaExtraInfo());

                setInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getShowTag(), TAG + StringCodec.decode(""));

                        // getShowCallback and getVideoCallback both return adListener, so the null
                        // check guards the onAdShow call on that same object.
                        if (getShowCallback() != null) {
                            getVideoCallback().onAdShow();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getClickTag(), TAG + StringCodec.decode(""));

                        // Both getters return adListener, so the call runs only when a listener is
                        // present.
                        if (getAdClickCallback() != null) {
                            getPlayCallback().onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        long start = System.currentTimeMillis();
                        // Close is only logged here; the listener is told of closing through
                        // onPageDismiss below.
                        AppLogger.info(getCloseTag(), TAG + StringCodec.decode(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getDismissTag(), TAG + StringCodec.decode(""));

                        // getErrorCallback and getCloseCallback both return adListener, so
                        // onAdClosed reaches the listener only when it is non-null.
                        if (getErrorCallback() != null) {
                            getCloseCallback().onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        long start = System.currentTimeMillis();
                        // Play errors, start and end are only logged and never forwarded to the
                        // listener.
                        AppLogger.info(getPlayErrorTag(), TAG + StringCodec.decode("") + code + StringCodec.decode("") + extra);
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getVideoEndTag(), TAG + StringCodec.decode(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getVideoStartTag(), TAG + StringCodec.decode(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getSkipTag(), TAG + StringCodec.decode(""));

                        // getSkipCallback and getDismissCallback both return adListener, so
                        // onSkippedVideo is sent only when a listener exists.
                        if (getSkipCallback() != null) {
                            getDismissCallback().onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990475473L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });

                // Attaches the new listener at once, and showAd attaches it again before
                // displaying.
                getKsInterstitialAd().setAdInteractionListener(getInteractionListener());

                // onAdLoaded is the only success signal; it fires after the ad and listener are
                // stored, so a caller may call showAd from inside it.
                if (getLoadCallback() != null) {
                    getLoadCallbackListener().onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990475473L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used on an SDK error; like resetAdState it only calls releaseResources from the superclass.
     */
    public void resetLoadState() {
        long start = System.currentTimeMillis();
        releaseResources();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used when a load returns no ads; its work is identical to resetLoadState.
     */
    public void resetAdState() {
        long start = System.currentTimeMillis();
        releaseResources();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Every tag getter in this class, this one included, returns logTag unchanged, so all log
     * lines share one tag.
     */
    private String getSkipTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Every callback getter in this class returns adListener, which may be null, so callers check
     * it before use.
     */
    private AdListener2 getCloseCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the listener built by the last successful load, or null before one.
     */
    private KsInterstitialAd.AdInteractionListener getInteractionListener() {
        long start = System.currentTimeMillis();
        KsInterstitialAd.AdInteractionListener result = interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getClickTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getLoadCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getTagName() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Stores the ad and returns the argument, which the load callback ignores.
     */
    private KsInterstitialAd setKsInterstitialAd(KsInterstitialAd ksInterstitialAd) {
        long start = System.currentTimeMillis();
        this.ksInterstitialAd = ksInterstitialAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return ksInterstitialAd;
    }

    private String getVideoStartTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getCloseTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getDismissTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Reports an SDK error message through reportError from the superclass; the same path serves
     * empty loads via reportEmptyLoad.
     */
    public void reportLoadError(String message) {
        long start = System.currentTimeMillis();
        reportError(message);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same as reportLoadError but private; used only when the returned list is null or empty.
     */
    private void reportEmptyLoad(String message) {
        long start = System.currentTimeMillis();
        reportError(message);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null until a load succeeds; the load callback reads it right after storing it.
     */
    private KsInterstitialAd getKsInterstitialAd() {
        long start = System.currentTimeMillis();
        KsInterstitialAd result = ksInterstitialAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getShowTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getRequestTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getVideoCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getVideoEndTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getErrorCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getLoadErrorTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getShowCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getSkipCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private String getPlayErrorTag() {
        long start = System.currentTimeMillis();
        String result = logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getAdClickCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getDismissCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getLoadCallbackListener() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdListener2 getPlayCallback() {
        long start = System.currentTimeMillis();
        AdListener2 result = adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The chained assignment stores the new listener and returns it; the load callback ignores the
     * returned value.
     */
    private KsInterstitialAd.AdInteractionListener setInteractionListener(KsInterstitialAd.AdInteractionListener tmpInteractionListener) {
        long start = System.currentTimeMillis();
        KsInterstitialAd.AdInteractionListener result = interactionListener = tmpInteractionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990475473L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
