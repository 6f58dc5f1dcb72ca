// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean b) {}

    public static void setPermissionLocation(boolean b) {}

    public static void setPermissionAppList(boolean b) {}

    public static void setPermissionStorage(boolean b) {}
}
