// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {}

        default void onSelected(int position, String value, boolean enforce) {}

        default void onCancel() {}
    }
}
