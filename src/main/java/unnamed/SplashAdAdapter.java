/*
 * Wraps the SDK's SplashAD so the adapter lifecycle can drive a splash ad. reportBidStart builds
 * the SDK listener and ad object and fetches the ad without showing it. The SDK then calls back
 * into that listener, which records price, extras and load state and forwards click, close, show,
 * tick and failure events to the shared adListener. show later renders the fetched ad into the
 * container, while loadRewardVideo and onAdFailed send the SDK's win and loss notifications.
 * Static accessors give the anonymous listener access to adapter fields and inherited helpers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * @desc 开屏广告适配器
 */
public class SplashAdAdapter extends RewardVideoAdapter3 {

    /**
     * Set when the countdown first reaches 900 ms or less, so the tick event is forwarded at most
     * once while it stays true.
     */
    private boolean ticked;
    /**
     * Created by reportBidStart and null until then; showSplashAd calls it without a null check,
     * so reportBidStart must run before show.
     */
    private SplashAD splashAd;
    /**
     * Set true in onADLoaded; onNoAD reads it to choose between its two failure paths.
     */
    private boolean loaded;


    public SplashAdAdapter(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem config, AdListener2 listener, AdContainer2 container, String logTag) {
        super(context, params, config, listener, container, logTag);
    }

    @Override
    public boolean isActivityAvailable() {
        // Reports the activity as available in every case; the real activity checks happen in
        // showSplashAd.
        return true;
    }

    @Override
    public void show(Activity activity) {
        showSplashAd(activity);
    }

    public JSONObject getJsonData() throws Throwable {
        // Passes the current SDK ad object to the inherited extractAdJson; that object is null
        // before reportBidStart has run.
        return extractAdJson(splashAd);
    }

    @Override
    public void reportBidStart() {
        // This method creates the SDK ad and starts fetching it; the listener built here receives
        // every SDK callback for this adapter.
        SplashADListener splashListener = new SplashADListener() {

            @Override
            public void onADClicked() {
                AppLogger.info(getTagForClick(SplashAdAdapter.this), StringDecoder.decode(""));
                // The check and the call read the same adListener field, so the event is dropped
                // when no listener is set; the other callbacks follow the same pattern.
                if (getListenerForClickCheck(SplashAdAdapter.this) != null) {
                    getAdListenerForClick(SplashAdAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                AppLogger.info(getTagForClose(SplashAdAdapter.this), StringDecoder.decode(""));
                if (getListenerForCloseCheck(SplashAdAdapter.this) != null) {
                    getAdListenerForClose(SplashAdAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                AppLogger.info(getTagForExposure(SplashAdAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long expireTime) {
                // ECPM and its level are passed on before loaded is set and before the listener
                // hears onAdLoaded, so the price is recorded when the load is announced.
                onPriceUpdated( getSplashAd(SplashAdAdapter.this).getECPM(),  getSplashAd(SplashAdAdapter.this).getECPMLevel());
                setLoaded(SplashAdAdapter.this, true);
                onExtrasReceived( getSplashAd(SplashAdAdapter.this).getExtraInfo());
                if (getListenerForLoadedCheck(SplashAdAdapter.this) != null) {
                    getListenerForLoaded(SplashAdAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                AppLogger.info(getTagForPresent(SplashAdAdapter.this), StringDecoder.decode(""));
                if (getListenerForPresentCheck(SplashAdAdapter.this) != null) {
                    getAdListenerForPresent(SplashAdAdapter.this).onAdShow();
                }
            }

            // Forwards only the first tick at or below 900 ms. With ticks at 1900, 900 and 0 ms,
            // only the 900 tick is forwarded, and the 0 tick is skipped because ticked is already
            // true. With no listener, nothing is logged or marked.
            @Override
            public void onADTick(long millisUntilFinished) {
                // 倒计时即将结束时只通知一次
                if (millisUntilFinished <= 900L && getListenerForTickCheck(SplashAdAdapter.this) != null && !isTicked(SplashAdAdapter.this)) {
                    AppLogger.info(getTagForTick(SplashAdAdapter.this), StringDecoder.decode("") + millisUntilFinished);
                    getListenerForTick(SplashAdAdapter.this).onAdTick();
                    setTicked(SplashAdAdapter.this, true);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error falls back to code 500 with an empty message.
                int errorCode = 500;
                String errorMsg = "";
                if (error != null) {
                    errorCode = error.getErrorCode();
                    errorMsg = error.getErrorMsg();
                }
                AppLogger.errorDefault(getTagForNoAd(SplashAdAdapter.this), StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg);
                // Loading is cleared on both paths before the loaded flag picks the branch.
                setLoading(SplashAdAdapter.this, false);
                // After a successful load, the failure goes to the listener and to notifyFailure.
                // Otherwise it is reported through reportError and the next ad is requested
                // through loadNext.
                if (isLoaded(SplashAdAdapter.this)) {
                    notifyListenerError(errorCode, errorMsg);
                    notifyAdError(SplashAdAdapter.this, errorCode + StringDecoder.decode("") + errorMsg);
                } else {
                    updateTemplate("", 0, 3);
                    reportAdError(SplashAdAdapter.this, errorCode + StringDecoder.decode("") + errorMsg);
                    triggerNextAd(SplashAdAdapter.this);
                }
            }
        };
        // Without an app id, the four-argument constructor is used; both forms pass the same 5000
        // value.
        if (TextUtils.isEmpty(appId)) {
            splashAd = new SplashAD(context, getPositionId(), splashListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashListener, 5000, appId);
        }
        // Fetches only; nothing is displayed until showSplashAd calls showAd.
        splashAd.fetchAdOnly();
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always reports bidding as enabled.
        return true;
    }

    @Override
    public void loadRewardVideo() {
        // This sends the SDK win notification with the inherited priceCents and does nothing when
        // no ad has been created.
        if (splashAd != null) {
            splashAd.sendWinNotification(priceCents);
        }
    }

    @Override
    public void onAdFailed(String errorMsg, int index) {
        if (splashAd != null) {
            AppLogger.debug(logTag, StringDecoder.decode("") + getContainer().getView() + StringDecoder.decode("") + adTypeCode + StringDecoder.decode("") + errorMsg + StringDecoder.decode("") + index);
            // Sends the SDK loss notification with the given index as its first argument and 1 as
            // its second; skipped when no ad exists.
            splashAd.sendLossNotification(index, 1, errorMsg);
        }
    }

    @Override
    public Object toJsonObject() throws Throwable {
        return getJsonData();
    }

    private void showSplashAd(Activity activity) {

        // All conditions must hold: a container whose view exists and is attached to a window, and
        // a non-null activity that is not finishing.
        boolean canShow = adContainer != null && adContainer.getView() != null && adContainer.getView().isAttachedToWindow() && activity != null && !activity.isFinishing();
        AppLogger.info(logTag, StringDecoder.decode("") + canShow);
        if (canShow) {
            // Renders into the container's getContainer() result, not its view.
            splashAd.showAd(adContainer.getContainer());
        } else {
            AppLogger.errorDefault(null, StringDecoder.decode(""));
            // A failed check is reported with code -500 both to the listener and through
            // notifyFailure.
            notifyListenerError(-500, StringDecoder.decode(""));
            notifyFailure(StringDecoder.decode(""));
        }
    }


    /**
     * The static accessors below let the anonymous listener read and write adapter fields. Each
     * Check getter and its plain twin return the same adListener field.
     */
    public static String getTagForClick(SplashAdAdapter adAdapter) {
        return adAdapter.logTag;
    }

    public static AdListener2 getAdListenerForClick(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static AdListener2 getListenerForClickCheck(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static String getTagForClose(SplashAdAdapter adAdapter) {
        return adAdapter.logTag;
    }

    public static AdListener2 getAdListenerForClose(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static AdListener2 getListenerForCloseCheck(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static String getTagForExposure(SplashAdAdapter adAdapter) {
        return adAdapter.logTag;
    }

    /**
     * Setters return the value they store, so a call can also serve as an expression.
     */
    public static boolean setLoaded(SplashAdAdapter splashAdAdapter, boolean z) {
        splashAdAdapter.loaded = z;
        return z;
    }

    public static SplashAD getSplashAd(SplashAdAdapter adAdapter) {
        return adAdapter.splashAd;
    }

    public static AdListener2 getListenerForLoaded(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static AdListener2 getListenerForLoadedCheck(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static String getTagForPresent(SplashAdAdapter adAdapter) {
        return adAdapter.logTag;
    }

    public static AdListener2 getAdListenerForPresent(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static AdListener2 getListenerForPresentCheck(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static boolean setTicked(SplashAdAdapter splashAdAdapter, boolean z) {
        splashAdAdapter.ticked = z;
        return z;
    }

    public static String getTagForTick(SplashAdAdapter adAdapter) {
        return adAdapter.logTag;
    }

    public static AdListener2 getListenerForTick(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static AdListener2 getListenerForTickCheck(SplashAdAdapter adAdapter) {
        return adAdapter.adListener;
    }

    public static boolean isTicked(SplashAdAdapter adAdapter) {
        return adAdapter.ticked;
    }

    public static String getTagForNoAd(SplashAdAdapter adAdapter) {
        return adAdapter.logTag;
    }

    /**
     * Writes the inherited loading field, which onNoAD clears on every failure.
     */
    public static boolean setLoading(SplashAdAdapter splashAdAdapter, boolean z) {
        splashAdAdapter.loading = z;
        return z;
    }

    public static boolean isLoaded(SplashAdAdapter adAdapter) {
        return adAdapter.loaded;
    }

    /**
     * This and the next two wrap inherited notifyFailure, reportError and loadNext for use by
     * onNoAD.
     */
    public static void notifyAdError(SplashAdAdapter adAdapter, String str) {
        adAdapter.notifyFailure(str);
    }

    public static void reportAdError(SplashAdAdapter adAdapter, String str) {
        adAdapter.reportError(str);
    }

    public static void triggerNextAd(SplashAdAdapter adAdapter) {
        adAdapter.loadNext();
    }
}
