// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import standin.ads.Placeholder;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() {}

        default void onPageDismiss() {}

        default void onVideoPlayError(int code, int extra) {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayStart() {}

        default void onSkippedVideo() {}
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

    /**
     * Always true here, while the SDK reports whether the loaded ad can still be shown.
     */
    public boolean isAdEnable() { return true; }

    public void showFullScreenVideoAd(Activity a, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener != null ? listener : new FullScreenVideoAdInteractionListener() {};
        boolean[] ended = {false};
        Runnable end = () -> { ended[0] = true; l.onVideoPlayEnd(); };
        Dialog d = Placeholder.window(a, "KS full screen", 0xFFFF5500, l::onAdClicked, () -> {
            Placeholder.cancel(end);
            if (!ended[0]) l.onSkippedVideo();
            l.onPageDismiss();
        });
        if (d == null) { l.onVideoPlayError(0, 0); return; }
        l.onVideoPlayStart();
        // Ends after a fixed Placeholder.playMillis delay rather than after the video's length.
        Placeholder.later(end, Placeholder.playMillis);
    }

    public int getECPM() { return 250; }

    public void setBidEcpm(long ecpm) {}

    public java.util.Map<String, Object> getMediaExtraInfo() { return new java.util.HashMap<>(); }
}
