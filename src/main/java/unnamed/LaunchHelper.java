package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {
    private static Method launchMethod;

    private static Method fallbackMethod;

    static {
        {
            try {
                Method method = Class.forName(StringCodec.decode("")).getMethod(StringCodec.decode(""), Context.class, String.class);
                if (method != null) {
                    launchMethod = method;
                }
            } catch (Exception ignored) {

            }

            try {
                Method method = Class.forName(StringCodec.decode("")).getMethod(StringCodec.decode(""), Context.class, String.class);
                if (method != null) {
                    fallbackMethod = method;
                }
            } catch (Exception ignored) {

            }
        }
    }


    public static void addStringExtras(Intent intent, String str1, String str2) {
        long time1 = System.currentTimeMillis();
        if (intent != null && !TextUtils.isEmpty(str1)) {
            intent.putExtra(StringCodec.decode(""), str1);
            if (!TextUtils.isEmpty(str2)) {
                intent.putExtra(StringCodec.decode(""), str2);
            }
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1747990480050L) {
                System.out.println((time2 - time1) + "");
            }
            return;
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1747990480050L) {
            System.out.println((time2 - time1) + "");
        }
    }

    public static void addJsonExtra(Intent intent, JSONObject jsonObject) {
        long time1 = System.currentTimeMillis();
        if (intent != null && jsonObject != null) {
            intent.putExtra(StringCodec.decode(""), jsonObject.optString(StringCodec.decode("")));
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1747990480050L) {
            System.out.println((time2 - time1) + "");
        }
    }


    public static void launchFromJson(Context context, String json) {
        long time1 = System.currentTimeMillis();
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject extras = jsonObj.optJSONObject(StringCodec.decode(""));
            if (extras != null) {

                String adTag = extras.optString(StringCodec.decode(""));
                if (!TextUtils.isEmpty(adTag)) {
                    AdConfigManager2.setAdTag(adTag);
                }

                StatReporter2.setPendingUid(extras.optString(StringCodec.decode("")));
                if (extras.optBoolean(StringCodec.decode(""), false)) {
                    if (AdConfigManager2.getInstance() != null && AdConfigManager2.getInstance().getLaunchActivity() != null) {
                        Intent intent = new Intent(context, AdConfigManager2.getInstance().getLaunchActivity());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {

        }

        // try the reflective launchers first
        boolean success = false;
        try {
            if (launchMethod != null) {
                success = (boolean) launchMethod.invoke(null, context, json);
            }
        } catch (Exception ignored) {
        }

        try {
            if (!success && fallbackMethod != null) {
                success = (boolean) fallbackMethod.invoke(null, context, json);
            }
        } catch (Exception ignored) {
        }

        //launch by self
        if (!success) {
            HandleDoLaunch.launch(context, json);
        }

        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1747990480050L) {
            System.out.println((time2 - time1) + "");
        }
    }


    public static String wrapJson(String title, String url) {
        long time1 = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringCodec.decode(""), title);
            json.put(StringCodec.decode(""), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ret = json.toString();
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1747990480050L) {
            System.out.println((time2 - time1) + "");
        }
        return ret;
    }

    /** launchFromJson under the name AppContext calls */
    public static void launch(Context context, String json) {
        launchFromJson(context, json);
    }
}
