// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

public class KsFeedAd {
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        default void onAdClicked() {}

        default void onAdShow() {}

        default void onDislikeClicked() {}

        default void onDownloadTipsDialogShow() {}

        default void onDownloadTipsDialogDismiss() {}
    }

    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

    /**
     * The sound setting is ignored here.
     */
    public void setVideoSoundEnable(boolean b) {}

    public View getFeedView(Context c) {
        if (view == null) {
            view = Placeholder.view(c, "KS feed", 0xFFFF6600, () -> { if (listener != null) listener.onAdClicked(); });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdShow(); }

                public void onViewDetachedFromWindow(View v) {}
            });
        }
        return view;
    }

    /**
     * Always 250, and setBidEcpm is ignored, whereas the SDK reports each ad's own price.
     */
    public int getECPM() { return 250; }

    public void setBidEcpm(long ecpm) {}

    public void setBidEcpm(long ecpm, long second) {}

    public Map<String, Object> getMediaExtraInfo() { return new HashMap<>(); }
}
