// Stand-in for JPush (cn.jpush): no network. init gives a local registration id and tells the app's receiver
// (onRegister); deliverCustomMessage hands a custom message to the app's receiver the way the push service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    private static int badge;

    private static SharedPreferences prefs(Context c) {
        return c.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {}

    public static void setLbsEnable(Context context, boolean enable) {}

    public static void init(Context context) {
        if (!prefs(context).contains("rid")) {
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs(context).edit().putString("rid", rid).apply();
            send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, rid));
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static void setBadgeNumber(Context context, int number) { badge = number; }

    public static void addTags(Context context, int sequence, Set<String> tags) {}

    /** What the push service does when a custom message arrives: the app's receiver gets it. */
    public static void deliverCustomMessage(Context context, String msgId, String title, String message, String extra) {
        send(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
