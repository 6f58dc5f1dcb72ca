// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import org.json.JSONObject;

/** opens what a server "launch" instruction names: {"url": ...} opens a browser view of that address */
public class HandleDoLaunch {
    public static boolean launch(Context context, String json) {
        try {
            String url = new JSONObject(json).optString("url");
            if (url.isEmpty()) return false;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
