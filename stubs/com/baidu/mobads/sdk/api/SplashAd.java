// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;
import standin.ads.Placeholder;

/** A splash: loaded by load(), shown in a container, dismissed after Placeholder.playMillis. */
public class SplashAd extends Bidding {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean loaded;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {}

    public void load() {
        Placeholder.post(() -> {
            if (Placeholder.empty(adPlaceId)) { listener.onAdFailed("no ad"); return; }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() { return loaded; }

    public void show(ViewGroup container) {
        if (!loaded || container == null) { listener.onAdFailed("not ready"); return; }
        Placeholder.into(container, Placeholder.view(context, "BD splash", 0xFF993300, listener::onAdClick));
        listener.onAdPresent();
        listener.onAdExposed();
        Placeholder.later(listener::onAdDismissed, Placeholder.playMillis);
    }

    public void destroy() {}
}
