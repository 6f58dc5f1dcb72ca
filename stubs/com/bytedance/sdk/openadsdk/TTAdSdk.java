// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context c, TTAdConfig cfg) { config = cfg; }

    public static void start(Callback cb) {
        if (config == null || config.appId == null || config.appId.isEmpty()) cb.fail(4000, "no app id");
        else cb.success();
    }

    public static boolean isSdkReady() { return config != null; }

    public static TTAdManager getAdManager() { return MANAGER; }

    public static void updateAdConfig(TTAdConfig c) {}
}
