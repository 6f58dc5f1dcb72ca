// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import standin.ads.Placeholder;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        default void onAdClicked() {}

        default void onAdShow() {}

        default void onAdClosed() {}

        default void onPageDismiss() {}

        default void onVideoPlayError(int code, int extra) {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayStart() {}

        default void onSkippedAd() {}
    }

    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

    public void showInterstitialAd(Activity a, KsVideoPlayConfig config) {
        AdInteractionListener l = listener != null ? listener : new AdInteractionListener() {};
        Runnable end = l::onVideoPlayEnd;
        Dialog d = Placeholder.window(a, "KS interstitial", 0xFFFF7700, l::onAdClicked, () -> {
            Placeholder.cancel(end);
            l.onAdClosed();
            l.onPageDismiss();
        });
        if (d == null) { l.onVideoPlayError(0, 0); return; }
        l.onAdShow();
        l.onVideoPlayStart();
        // Play end comes after a fixed Placeholder.playMillis delay rather than the video's
        // length, and onSkippedAd never fires here.
        Placeholder.later(end, Placeholder.playMillis);
    }

    public int getECPM() { return 250; }

    public void setBidEcpm(long ecpm) {}

    public java.util.Map<String, Object> getMediaExtraInfo() { return new java.util.HashMap<>(); }
}
