// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context c) { return new TTAdNative(c); }

    public String getPluginVersion() { return "0"; }

    public String getSDKVersion() { return "0"; }

    public String getBiddingToken(AdSlot slot, boolean b, int type) { return ""; }
}
