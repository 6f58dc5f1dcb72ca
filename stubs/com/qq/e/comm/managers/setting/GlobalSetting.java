// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setConvOptimizeInfo(Map<String, Boolean> m) {}

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> m) {}

    public static void setEnableCollectAppInstallStatus(boolean b) {}

    public static void setAgreePrivacyStrategy(boolean b) {}
}
