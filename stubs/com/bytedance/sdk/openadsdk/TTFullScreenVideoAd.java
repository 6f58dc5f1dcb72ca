// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** A full-screen video in a window: onVideoComplete after Placeholder.playMillis, onSkippedVideo if closed before. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

    public void setDownloadListener(TTAppDownloadListener l) {}

    public void showFullScreenVideoAd(Activity a, TTAdConstant.RitScenes scene, String sceneName) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        boolean[] ended = {false};
        Runnable end = () -> { ended[0] = true; l.onVideoComplete(); };
        Dialog d = Placeholder.window(a, "CSJ full screen", 0xFF444444, l::onAdVideoBarClick, () -> {
            Placeholder.cancel(end);
            if (!ended[0]) l.onSkippedVideo();
            l.onAdClose();
        });
        if (d == null) return;
        l.onAdShow();
        Placeholder.later(end, Placeholder.playMillis);
    }

    public void showFullScreenVideoAd(Activity a) { showFullScreenVideoAd(a, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null); }

    public Map<String, Object> getMediaExtraInfo() { return new HashMap<>(); }

    public void win(Double price) {}

    public void loss(Double price, String reason, String bidder) {}
}
