// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** A splash: shown in the given container, closed (type 1 = countdown over) after Placeholder.playMillis. */
public class CSJSplashAd {
    private final Context context;
    private SplashAdListener listener;
    private View view;

    CSJSplashAd(Context c) { context = c; }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }

    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    /**
     * Ignored, so click-eye callbacks never fire, and showSplashClickEyeView draws nothing.
     */
    public void setSplashClickEyeListener(SplashClickEyeListener l) {}

    public void setDownloadListener(TTAppDownloadListener l) {}

    public View getSplashView() {
        if (view == null) view = Placeholder.view(context, "CSJ splash", 0xFF222222, () -> { if (listener != null) listener.onSplashAdClick(this); });
        return view;
    }

    public void showSplashView(ViewGroup container) {
        Placeholder.into(container, getSplashView());
        if (listener == null) return;
        listener.onSplashAdShow(this);
        Placeholder.later(() -> listener.onSplashAdClose(this, 1), Placeholder.playMillis);
    }

    public void showSplashClickEyeView(ViewGroup container) {}

    public void startClickEye() {}

    public int getInteractionType() { return 3; }

    public Map<String, Object> getMediaExtraInfo() { return new HashMap<>(); }

    public void win(Double price) {}

    public void loss(Double price, String reason, String bidder) {}
}
