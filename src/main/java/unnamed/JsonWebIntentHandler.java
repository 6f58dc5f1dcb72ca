/*
 * Parses a JSON string and, when its type field matches the expected value and a params object is
 * present, copies many params entries into an Intent and starts YGSdkWebActivity in a new task,
 * returning true. Otherwise, or if parsing or launching throws, it returns false. Every key comes
 * from StringCodec.decode. Elapsed milliseconds are printed only when they exceed a fixed
 * threshold.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

public class JsonWebIntentHandler extends WebIntentHandler {
    @Override
    public boolean openWebPage(Context context, String json) {
        long before = System.currentTimeMillis();
        try {
            // The JSONObject constructor throws JSONException on malformed or null input, and the
            // catch below turns that into a false result.
            JSONObject root = new JSONObject(json);
            // optString returns an empty string for a missing key, so the isEmpty check rejects an
            // absent type, and optJSONObject gives null when params is missing or is not an
            // object.
            String type = root.optString(StringCodec.decode(""));
            JSONObject params = root.optJSONObject(StringCodec.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringCodec.decode("")) && params != null) {
                // optInt gives 0 when the key is absent or not numeric.
                int i = params.optInt(StringCodec.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringCodec.decode(""), i);
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                // Read once, then stored under this key and two more later, and also passed to
                // addStringExtras.
                String sharedValue = params.optString(StringCodec.decode(""));
                intent.putExtra(StringCodec.decode(""), sharedValue);
                // Each optBoolean gets an explicit default, so a missing flag becomes true here
                // and in a few later entries, and false in most others.
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), true));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), false));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), false));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), false));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), false));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), false));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), true));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), false));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optString(StringCodec.decode("")));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), true));
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode(""), true));
                String firstString = params.optString(StringCodec.decode(""));
                String secondString = params.optString(StringCodec.decode(""));
                intent.putExtra(StringCodec.decode(""), firstString);
                intent.putExtra(StringCodec.decode(""), secondString);
                intent.putExtra(StringCodec.decode(""), sharedValue);
                // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context
                // such as the application context throws, which would end in a false result.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the other booleans, no default is given here, so a missing key becomes
                // false.
                intent.putExtra(StringCodec.decode(""), params.optBoolean(StringCodec.decode("")));
                LaunchHelper.addJsonExtra(intent, params);
                LaunchHelper.addStringExtras(intent, StringCodec.decode(""), sharedValue);
                // Setting the class explicitly fixes which activity receives the intent.
                intent.setClass(context, YGSdkWebActivity.class);
                context.startActivity(intent);

                long after = System.currentTimeMillis() - before;
                if (after > 1747990480050L) {
                    System.out.println(after + "");
                }
                // Reached only if startActivity returned without throwing.
                return true;
            }
        } catch (Exception e) {
            // Any exception, including ActivityNotFoundException from startActivity, falls through
            // to the false return.
            e.printStackTrace();
        }
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480050L) {
            System.out.println(after + "");
        }
        return false;
    }
}
