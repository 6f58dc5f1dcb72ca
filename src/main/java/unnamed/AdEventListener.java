package unnamed;

/**
 * What a position's ad loader (AdLoadManager2) reports to the one slot that asked for it: the ad events of
 * AdListener2, where an error with its detail is the slot's show error and the end of a video is the slot's
 * "finished" (a reward ad shown to its end).
 */
public interface AdEventListener extends AdListener2 {
    default void onAdShowError(AdError2 error) {}

    default void onAdFinished() {}

    @Override
    default void onAdError(AdError2 error) { onAdShowError(error); }

    @Override
    default void onVideoFinish() { onAdFinished(); }
}
