// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.app.Dialog;
import android.content.Context;
import standin.ads.Placeholder;

public class FullScreenVideoAd extends Bidding {
    private final Context context;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private boolean loaded, ended;

    public interface FullScreenVideoAdListener {
        default void onAdShow() {}

        default void onAdClick() {}

        default void onAdClose(float playScale) {}

        default void onAdFailed(String reason) {}

        default void onVideoDownloadSuccess() {}

        default void onVideoDownloadFailed() {}

        default void playCompletion() {}

        default void onAdSkip(float playScale) {}

        default void onAdLoaded() {}
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            if (Placeholder.empty(adPlaceId)) { listener.onAdFailed("no ad"); return; }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() { return loaded; }

    public void show() {
        if (!loaded) return;
        Runnable end = () -> { ended = true; listener.playCompletion(); };
        Dialog d = Placeholder.window(context, "BD full screen", 0xFFDD4400, listener::onAdClick, () -> {
            Placeholder.cancel(end);
            // Skipping always reports a play scale of 0 and closing reports 0 or 1, however long
            // the window stayed open, where the SDK reports how much of the video played.
            if (!ended) listener.onAdSkip(0f);
            listener.onAdClose(ended ? 1f : 0f);
        });
        if (d == null) { listener.onAdFailed("no activity"); return; }
        listener.onAdShow();
        Placeholder.later(end, Placeholder.playMillis);
    }
}
