// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager manager;

    public static boolean init(Context context, SdkConfig config) {
        manager = new KsLoadManager(context.getApplicationContext());
        return true;
    }

    public static void start() {}

    public static KsLoadManager getLoadManager() { return manager; }

    public static void setPersonalRecommend(boolean b) {}
}
