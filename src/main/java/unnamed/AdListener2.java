/*
 * Every event is a default method, so a listener overrides only the events it needs; several
 * alternate event names forward to one handler, so adapters that report under different names
 * reach the same override.
 */
package unnamed;

/** What one network ad reports back to the aggregation code (every event optional). */
public interface AdListener2 {
    default void onAdLoaded() {}

    default void onAdFailed(String msg) {}

    default void onAdLoadFail() {}

    default void onAdShow() {}

    default void onAdShowed() {}

    /**
     * onAdShown, onAdPresent and onAdExposure all end in onAdShowed, while onAdShow, onAdExposed
     * and onExposure forward nowhere.
     */
    default void onAdShown() { onAdShowed(); }

    default void onAdPresent() { onAdShowed(); }

    default void onAdExposure() { onAdShowed(); }

    default void onAdExposed() {}

    default void onExposure() {}

    default void onAdShowFailed() {}

    default void onAdClicked() {}

    default void onAdClosed() {}

    default void onAdClose() {}

    /**
     * handleClose, onPageDismissed and dismiss reach onAdClosed, while onAdClose and onAdDismissed
     * stay separate no-ops.
     */
    default void handleClose() { onAdClosed(); }

    default void onPageDismissed() { onAdClosed(); }

    default void dismiss() { onAdClosed(); }

    default void onAdDismissed() {}

    default void onAdError() {}

    default void onAdError(AdError2 error) {}

    default void onAdEvent() {}

    default void onAdTick() {}

    default void onSkippedVideo() {}

    default void onVideoStart() {}

    default void onVideoComplete() {}

    /**
     * onVideoCompleted reaches onVideoFinish, which AdEventListener turns into onAdFinished.
     */
    default void onVideoCompleted() { onVideoFinish(); }

    default void onVideoFinish() {}

    default void onVideoFinished() {}

    default void onRewardVerify() {}

    default void onAdRewarded() {}

    default void onAdVideoStart() {}

    default void onAdVideoEnd() {}

    default void onAdOpened() {}

    default void onAdImpression() {}
}
