// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.comm.managers;

import android.content.Context;
import java.util.Map;

public class GDTAdSdk {
    private static final GDTAdSdk MANAGER = new GDTAdSdk();
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) { appId = id; }

    public static void start(OnStartListener l) {
        if (appId == null || appId.isEmpty()) l.onStartFailed(new IllegalStateException("no app id"));
        else l.onStartSuccess();
    }

    public static GDTAdSdk getGDTAdManger() { return MANAGER; }

    public String getSDKInfo(String placementId) { return ""; }

    public String getBuyerId(Map<String, Object> map) { return ""; }
}
