// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    public enum RitScenes { GAME_GIFT_BONUS, CUSTOMIZE_SCENES }
}
