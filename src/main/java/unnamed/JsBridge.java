/*
 * Exposes two methods to WebView JavaScript. One loads a URL taken from the JSON argument into a
 * web view stored in a field of the current top activity, found by reflection. The other adds a
 * count from the JSON argument to WallPaperModuleHelper.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yao.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    @JavascriptInterface
    public void moveIntegral(JSONObject jsonObject) throws JSONException {
        Activity topActivity = ActivityUtils.getTopActivity();
        String url = jsonObject.optString(StringDecoder.decode(""));
        if (!StringUtils.isEmpty(url)) {
            try {
                // getDeclaredField searches only the activity's own class, so a field declared in
                // a superclass throws, and the catch below prints it. A null top activity also
                // ends in that catch.
                Field webViewField = topActivity.getClass().getDeclaredField(StringDecoder.decode(""));
                webViewField.setAccessible(true);
                Object o = webViewField.get(topActivity);
                // A null field value, or one that is not an ObservableWebView, is ignored without
                // any error.
                if (o instanceof ObservableWebView) {
                    ((ObservableWebView) o).loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void rewardFreeChance(JSONObject jsonObject) throws JSONException {
        // A missing key gives 0, which is passed on unchanged.
        int count = jsonObject.optInt(StringDecoder.decode(""), 0);
        WallPaperModuleHelper.INSTANCE.accumulateCount(count);
    }

}
