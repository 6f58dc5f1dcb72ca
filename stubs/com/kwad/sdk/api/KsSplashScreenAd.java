// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        default void onAdClicked() {}

        default void onAdShowError(int code, String msg) {}

        default void onAdShowEnd() {}

        default void onAdShowStart() {}

        default void onSkippedAd() {}

        default void onDownloadTipsDialogShow() {}

        default void onDownloadTipsDialogDismiss() {}

        default void onDownloadTipsDialogCancel() {}
    }

    public View getView(Context c, SplashScreenAdInteractionListener l) {
        View v = Placeholder.view(c, "KS splash", 0xFFFF9900, l::onAdClicked);
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View x) {
                l.onAdShowStart();
                // The show ends after a fixed Placeholder.playMillis delay, and onSkippedAd and
                // onAdShowError never fire here, unlike the SDK's splash.
                Placeholder.later(l::onAdShowEnd, Placeholder.playMillis);
            }

            public void onViewDetachedFromWindow(View x) {}
        });
        return v;
    }

    public boolean isAdEnable() { return true; }

    public int getECPM() { return 250; }

    public void setBidEcpm(long ecpm) {}

    public Map<String, Object> getMediaExtraInfo() { return new HashMap<>(); }
}
