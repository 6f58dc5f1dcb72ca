package unnamed;

/** What a position's ad loader reports to the one slot that asked for it. */
public interface AdEventListener {
    default void onAdLoaded() {}

    default void onAdFailed(String msg) {}

    default void onAdShowed() {}

    default void onAdShowError(AdError2 error) {}

    default void onAdShowFailed() {}

    default void onAdFinished() {}

    default void onAdClosed() {}
}
