// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onADLoaded() {}

    default void onAdFailed(String reason) {}

    default void onAdPresent() {}

    default void onAdExposed() {}

    default void onAdClick() {}

    default void onAdDismissed() {}

    default void onAdSkip() {}

    default void onLpClosed() {}

    default void onAdCacheSuccess() {}

    default void onAdCacheFailed() {}
}
