// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import standin.ads.Placeholder;

public class KsDrawAd {
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        default void onAdClicked() {}

        default void onAdShow() {}

        default void onVideoPlayStart() {}

        default void onVideoPlayPause() {}

        default void onVideoPlayResume() {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayError() {}
    }

    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

    public View getDrawView(Context c) {
        if (view == null) {
            view = Placeholder.view(c, "KS draw", 0xFFFF8800, () -> { if (listener != null) listener.onAdClicked(); });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    if (listener == null) return;
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                    // Play end comes after a fixed Placeholder.playMillis delay, and pause, resume
                    // and error never fire, unlike the SDK's video player.
                    Placeholder.later(listener::onVideoPlayEnd, Placeholder.playMillis);
                }

                public void onViewDetachedFromWindow(View v) {}
            });
        }
        return view;
    }

    /**
     * A fixed price, unlike the SDK's price for the ad.
     */
    public int getECPM() { return 250; }

    public void setBidEcpm(long ecpm) {}

    public java.util.Map<String, Object> getMediaExtraInfo() { return new java.util.HashMap<>(); }
}
