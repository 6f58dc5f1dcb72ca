// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static int getPluginVersion() { return 0; }
}
