// Stand-in for the shuzilm device-id SDK (no real SDK, no network): the id is a stable hash of the package name and key.
package cn.shuzilm.core;

import android.content.Context;
import java.util.UUID;

public class Main {
    private static String id = "";

    public static void init(Context context, String appName) {
        id = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
    }

    public static void setConfig(String key, String value) {}

    public static void getQueryID(Context context, String appKey, String extra, int flag, Listener l) {
        if (l != null) l.handler(id);
    }

    public static void getDeviceLabel(int flag, Listener l) {
        if (l != null) l.handler(id);
    }
}
