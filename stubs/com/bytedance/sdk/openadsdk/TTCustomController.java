// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return false; }

    public boolean isCanUsePhoneState() { return false; }

    public boolean isCanUseAndroidId() { return false; }

    public boolean alist() { return false; }

    public String getDevImei() { return null; }

    public String getDevOaid() { return null; }

    public String getAndroidId() { return null; }
}
