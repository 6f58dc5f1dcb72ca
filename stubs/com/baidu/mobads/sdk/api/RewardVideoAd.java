// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.app.Dialog;
import android.content.Context;
import standin.ads.Placeholder;

/** A reward video in a window: playCompletion and onRewardVerify once it has run Placeholder.playMillis; onAdSkip if closed before. */
public class RewardVideoAd extends Bidding {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean loaded, ended;
    private Context showOn;

    public interface RewardVideoAdListener {
        default void onAdShow() {}

        default void onAdClick() {}

        default void onAdClose(float playScale) {}

        default void onAdFailed(String reason) {}

        default void onVideoDownloadSuccess() {}

        default void onVideoDownloadFailed() {}

        default void playCompletion() {}

        default void onAdSkip(float playScale) {}

        default void onRewardVerify(boolean rewardVerify) {}

        default void onAdLoaded() {}
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /**
     * useSurfaceView is ignored; both constructors build the same ad.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) { this(context, adPlaceId, listener); }

    public void setShowDialogOnSkip(boolean b) {}

    public void setUseRewardCountdown(boolean b) {}

    public void setUserId(String s) {}

    public void setAppSid(String s) {}

    public void setExtraInfo(String s) {}

    public void setDownloadAppConfirmPolicy(int p) {}

    public void setRequestParameters(RequestParameters p) {}

    public void load() {
        Placeholder.post(() -> {
            if (Placeholder.empty(adPlaceId)) { listener.onAdFailed("no ad"); return; }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() { return loaded; }

    public void show() { show(context); }

    public void show(Context on) {
        if (!loaded) return;
        // The reward is always verified as true once the timer ends, with no server check, and a
        // skip always reports a play scale of 0 whatever time passed.
        Runnable end = () -> { ended = true; listener.playCompletion(); listener.onRewardVerify(true); };
        Dialog d = Placeholder.window(on, "BD reward", 0xFFCC3300, listener::onAdClick, () -> {
            Placeholder.cancel(end);
            if (!ended) listener.onAdSkip(0f);
            listener.onAdClose(ended ? 1f : 0f);
        });
        if (d == null) { listener.onAdFailed("no activity"); return; }
        listener.onAdShow();
        Placeholder.later(end, Placeholder.playMillis);
    }
}
