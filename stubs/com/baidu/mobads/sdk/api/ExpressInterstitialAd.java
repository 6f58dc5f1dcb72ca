// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import standin.ads.Placeholder;

public class ExpressInterstitialAd extends Bidding {
    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {}

    public void setLoadListener(ExpressInterstitialListener l) { listener = l; }

    public void setRequestParameters(RequestParameters p) {}

    public void setDialogFrame(boolean b) {}

    /**
     * No ad is fetched here, unlike the Baidu SDK. A post reports either onNoAd or onADLoaded
     * followed at once by onAdCacheSuccess, chosen by the ad place id.
     */
    public void load() {
        Placeholder.post(() -> {
            if (listener == null) return;
            if (Placeholder.empty(adPlaceId)) { listener.onNoAd(3040, "no ad"); return; }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() { return loaded; }

    public void show() { show(context instanceof Activity ? (Activity) context : null); }

    public void show(Activity a) {
        if (!loaded || listener == null) return;
        Dialog d = Placeholder.window(a, "BD interstitial", 0xFFBB5500, listener::onAdClick, listener::onAdClose);
        if (d == null) { listener.onADExposureFailed(); return; }
        listener.onADExposed();
    }

    public void destroy() {}
}
