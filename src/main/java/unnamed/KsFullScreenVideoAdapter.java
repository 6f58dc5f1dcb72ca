/*
 * Loads and shows a KsAdSDK full-screen video ad through the bidding adapter base class.
 * reportBidStart hands loadAd to runWhenReady. loadAd asks the SDK load manager for an ad, and its
 * callback does one of two things: it keeps the first ad, records its eCPM and tells the ad
 * listener the ad loaded, or it resets state and reports a failure. showAd needs a loaded, enabled
 * ad and a non-null activity; it forwards dismiss, click, playback and skip events to the ad
 * listener and then plays the ad in portrait. The fullScreenAd field links loading to showing and
 * to the reflective getAdInfo. The numbered static accessors let the anonymous listeners reach the
 * outer instance's fields and inherited methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Keeps only one ad per instance: a later successful load overwrites the earlier one, and no code
 * here clears it after it has been shown.
 */
public class KsFullScreenVideoAdapter extends KuaishouBidAdapter {

    /**
     * Null until onFullScreenVideoAdLoad receives a usable list, or until setFullScreenAd is
     * called. showAd does nothing while it is null.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;


    /**
     * Passes every argument to the base class unchanged and sets no state of its own, so
     * fullScreenAd starts out null.
     */
    public KsFullScreenVideoAdapter(Context context, AdRequestParams adUnitRequestParams, PositionConfigBean.PositionConfigItem adUnitConfigBean, AdListener2 adListener, AdContainer2 parentAdAdapterWrapper, String posId) {
        super(context, adUnitRequestParams, adUnitConfigBean, adListener, parentAdAdapterWrapper, posId);

    }

    /**
     * Starting a bid does not return a price. The price is set later, through reportPrice, when
     * the SDK delivers an ad with a positive eCPM.
     */
    @Override
    public void reportBidStart() {
        long currentTimeMillis = System.currentTimeMillis();

        // The load goes through the inherited runWhenReady rather than running directly, so the
        // base class decides when loadAd actually executes.
        runWhenReady(this::loadAd);

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns as soon as the request is handed to the SDK. Every result arrives later on the
     * anonymous listener, so callers must not expect fullScreenAd to be set when this method
     * returns.
     */
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request is built from the inherited buildScene(), so position and request settings
        // come from the base class and not from this method.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                long currentTimeMillis = System.currentTimeMillis();
                // Logs the SDK error code and message under the position id before any state
                // changes.
                AppLogger.errorDefault(getPosId(KsFullScreenVideoAdapter.this), StringCodec.decode("") + i + StringCodec.decode("") + s);
                // Resets ad state first and then reports failure. resetAd2 and reportError2 call
                // the same inherited methods as resetAd and reportError.
                resetAd2(KsFullScreenVideoAdapter.this);
                // The failure text joins the numeric code and the SDK message, so the code is kept
                // in the reported reason.
                reportError2(KsFullScreenVideoAdapter.this, i + StringCodec.decode("") + s);
                                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475467L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                long currentTimeMillis = System.currentTimeMillis();
                // Logged on every load callback, before the list is checked, so this entry also
                // appears for empty results.
                AppLogger.errorDefault(getPosId2(KsFullScreenVideoAdapter.this), StringCodec.decode(""));

                // A null list, an empty list and a null first element all take the failure branch.
                // Only element 0 is ever used; any further ads in the list are ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenAd = list.get(0);

                    // The ad's media extra info is passed to the inherited applyConfig before the
                    // price is reported and before the listener learns of the load.
                    applyConfig(fullScreenAd.getMediaExtraInfo());

                    // An eCPM of zero or less skips the price report entirely. A value of 1500,
                    // for example, reaches reportPrice as 15.0 after division by 100.0.
                    if (fullScreenAd.getECPM() > 0) {
                        reportPrice(KsFullScreenVideoAdapter.this,fullScreenAd.getECPM() / 100.0);
                    }
                    // getAdListener6 and getAdListener3 both return the same adListener field, so
                    // the null check covers the listener that is then called.
                    if (getAdListener6(KsFullScreenVideoAdapter.this) != null) {
                        getAdListener3(KsFullScreenVideoAdapter.this).onAdLoaded();
                    }

                } else {
                    // A result with no usable ad is treated like an SDK error: state is reset and
                    // a failure is reported, with no error code.
                    resetAd(KsFullScreenVideoAdapter.this);
                    reportError(KsFullScreenVideoAdapter.this, StringCodec.decode(""));
                }
                                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475467L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                // No action is taken on this callback. The ad is taken only from
                // onFullScreenVideoAdLoad.
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475467L) {
                    System.out.println(elapsed + "");
                }
            }
        });

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {

            // A fresh interaction listener is set on each call, before showFullScreenVideoAd.
            // Events raised while the ad is being shown therefore reach this adapter.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // On dismissal the listener receives onPageDismissed and then onAdClosed, in
                    // that order, and only when adListener is non-null.
                    AppLogger.info(getPosId7(KsFullScreenVideoAdapter.this), StringCodec.decode(""));
                    if (getAdListener9(KsFullScreenVideoAdapter.this) != null) {
                        getAdListener13(KsFullScreenVideoAdapter.this).onPageDismissed();
                        getAdListener11(KsFullScreenVideoAdapter.this).onAdClosed();
                    }
                                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475467L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdClicked() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Clicks are logged and then forwarded as onAdClicked. No other state changes
                    // here.
                    AppLogger.info(getPosId3(KsFullScreenVideoAdapter.this), StringCodec.decode(""));

                    if (getAdListener12(KsFullScreenVideoAdapter.this) != null) {
                        getAdListener(KsFullScreenVideoAdapter.this).onAdClicked();
                    }
                                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475467L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Playback start is logged and then forwarded to the listener as onVideoStart.
                    AppLogger.info(getPosId5(KsFullScreenVideoAdapter.this), StringCodec.decode(""));
                    if (getAdListener4(KsFullScreenVideoAdapter.this) != null) {
                        getAdListener2(KsFullScreenVideoAdapter.this).onVideoStart();
                    }
                                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475467L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    long currentTimeMillis = System.currentTimeMillis();
                    AppLogger.info(getPosId8(KsFullScreenVideoAdapter.this), StringCodec.decode("") + i + StringCodec.decode("") + i1);

                                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475467L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The end of playback is forwarded to the listener as onVideoFinish.
                    AppLogger.info(getPosId6(KsFullScreenVideoAdapter.this), StringCodec.decode(""));

                    if (getAdListener8(KsFullScreenVideoAdapter.this) != null) {
                        getAdListener10(KsFullScreenVideoAdapter.this).onVideoFinish();
                    }
                                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475467L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A skip is forwarded as onSkippedVideo. It does not raise onVideoFinish or
                    // onAdClosed here; those come from their own callbacks.
                    AppLogger.info(getPosId4(KsFullScreenVideoAdapter.this), StringCodec.decode(""));
                    if (getAdListener7(KsFullScreenVideoAdapter.this) != null) {
                        getAdListener5(KsFullScreenVideoAdapter.this).onSkippedVideo();
                    }
                                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475467L) {
                        System.out.println(elapsed + "");
                    }
                }
            });

            // showLandscape(false) asks the SDK for portrait presentation.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // mode 1 mutes the video, 0 leaves the SDK default
            if (muteMode != 0) {
                // Any non-zero mode other than 1 turns sound on: muteMode 1 gives
                // setVideoSoundEnable(false), and muteMode 2 gives setVideoSoundEnable(true).
                videoPlayConfig.setVideoSoundEnable(muteMode != 1);
            }

            // logExtra is logged under the position id just before the ad is shown.
            AppLogger.debug(positionId, StringCodec.decode("") + logExtra);

            // Shows the ad only after the listener and play config above are set, so both apply to
            // this showing.
            fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdInfo adInfo = null;
                        AdTemplate templateData = (AdTemplate) ReflectUtils.reflect(fullScreenAd).field(StringCodec.decode("")).get();
            if (templateData != null && templateData.adInfoList.size() > 0) {
                adInfo = templateData.adInfoList.get(0);
            }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adInfo;
    }

      /**
       * Looks up a declared field by name. It starts at cls and walks up the superclass chain,
       * calling getDeclaredField at each level, so non-public fields inherited from superclasses
       * are found; the nearest class that declares the name wins.
       */
      private Field findField(Class<?> cls, String str) throws Throwable {
              long currentTimeMillis = System.currentTimeMillis();
        // The starting class is saved because cls is overwritten during the walk, and the final
        // exception message must name where the search began.
        Class<?> startClass = cls;
        while (cls != null) {
            try {
                                        Field declaredField = cls.getDeclaredField(str);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475468L) {
                    System.out.println(elapsed + "");
                }
                                        return declaredField;
            } catch (NoSuchFieldException unused) {
                                        // A miss at one level moves to the superclass. The loop
                                        // ends when getSuperclass returns null, after Object has
                                        // been checked.
                                        cls = cls.getSuperclass();
            }
        }
                // The message joins the field name and the starting class name. startClass is null
                // only when null was passed in; in that case the loop never runs and the exception
                // is thrown at once.
                NoSuchFieldException noSuchFieldException = new NoSuchFieldException(StringCodec.decode("") + str + StringCodec.decode("") + (startClass != null ? startClass.getName() : null));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        throw noSuchFieldException;
    }

    /**
     * Returns the adapter's adListener field. All thirteen getAdListenerN methods read that same
     * field, so any of them may be used interchangeably.
     */
    public static AdListener2 getAdListener(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    /**
     * Delegates to the inherited resetAdState. The load callback uses this when the SDK returns no
     * usable ad.
     */
    public static void resetAd(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdapter.resetAdState();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

    }

    public static AdListener2 getAdListener2(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    /**
     * Forwards the reason string to the inherited notifyFailure. reportError2 does the same and
     * serves the onError path.
     */
    public static void reportError(KsFullScreenVideoAdapter ksFullScreenVideoAdapter, String str) {
                        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdapter.notifyFailure(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

    }

    public static AdListener2 getAdListener3(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static AdListener2 getAdListener4(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static AdListener2 getAdListener5(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static AdListener2 getAdListener6(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    /**
     * Identical in effect to reportError: the reason goes to notifyFailure.
     */
    public static void reportError2(KsFullScreenVideoAdapter ksFullScreenVideoAdapter, String str) {
                        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdapter.notifyFailure(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Passes the already scaled price, eCPM divided by 100, to the inherited setEcpm; the double
     * is boxed as a Double on the way.
     */
    public static void reportPrice(KsFullScreenVideoAdapter ksFullScreenVideoAdapter, Double d) {
                        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdapter.setEcpm(d);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

    }

    public static AdListener2 getAdListener7(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static AdListener2 getAdListener8(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    /**
     * Returns the inherited positionId. getPosId through getPosId8 all read that same field and
     * are used only as log tags.
     */
    public static String getPosId(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    public static AdListener2 getAdListener9(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static String getPosId2(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    /**
     * Replaces the stored ad and returns the value just stored, not the previous one. Passing null
     * makes showAd a no-op until the next successful load.
     */
    public static KsFullScreenVideoAd setFullScreenAd(KsFullScreenVideoAdapter ksFullScreenVideoAdapter, KsFullScreenVideoAd ksFullScreenVideoAd) {
                        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdapter.fullScreenAd = ksFullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return ksFullScreenVideoAd;
    }

    public static String getPosId3(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    public static String getPosId4(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    public static String getPosId5(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    public static String getPosId6(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    /**
     * Returns the stored ad as is, which may be null before a successful load.
     */
    public static KsFullScreenVideoAd getFullScreenAd(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        KsFullScreenVideoAd ksFullScreenVideoAd = ksFullScreenVideoAdapter.fullScreenAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return ksFullScreenVideoAd;
    }

    public static AdListener2 getAdListener10(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static String getPosId7(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    public static AdListener2 getAdListener12(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    public static String getPosId8(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return str;
    }

    public static AdListener2 getAdListener11(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }

    /**
     * Same effect as resetAd: delegates to resetAdState. This one is called from the SDK error
     * path.
     */
    public static void resetAd2(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdapter.resetAdState();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

    }

    public static AdListener2 getAdListener13(KsFullScreenVideoAdapter ksFullScreenVideoAdapter) {
                        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener = ksFullScreenVideoAdapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475468L) {
            System.out.println(elapsed + "");
        }

        return adListener;
    }
}
