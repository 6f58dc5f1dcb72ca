// Stand-in for Umeng (com.umeng.commonsdk): records the configuration, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Arguments are ignored; only preInited and inited change.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean preInited, inited;

    public static void preInit(Context context, String appKey, String channel) { preInited = true; }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) { inited = true; }

    public static void setLogEnabled(boolean enabled) {}
}
