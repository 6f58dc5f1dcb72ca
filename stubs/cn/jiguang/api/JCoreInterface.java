// Stand-in for JCore (cn.jiguang): no network, settings are ignored.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void setImLBSEnable(Context context, boolean enable) {}
}
