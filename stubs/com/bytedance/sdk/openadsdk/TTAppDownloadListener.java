// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onIdle() {}

    default void onDownloadActive(long total, long current, String fileName, String appName) {}

    default void onDownloadPaused(long total, long current, String fileName, String appName) {}

    default void onDownloadFailed(long total, long current, String fileName, String appName) {}

    default void onDownloadFinished(long total, String fileName, String appName) {}

    default void onInstalled(String fileName, String appName) {}
}
