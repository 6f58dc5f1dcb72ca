package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

/**
 * The ad SDK's debug settings: whether the app is a debug build, and the channel / version code a tester may set to
 * stand in for the real ones (kept in the "ad_debug" preferences; none are set unless a tester writes them).
 */
public class DebugConfig {
    private static boolean debug;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        prefs = context.getSharedPreferences("ad_debug", Context.MODE_PRIVATE);
    }

    public static boolean isDebug() { return debug; }

    public static String getDebugChannel() { return prefs == null ? null : prefs.getString("channel", null); }

    /** the placement a tester wants every loader to request instead of its own */
    public static String getTestAdId() { return prefs == null ? null : prefs.getString("testAdId", null); }

    public static String getDebugVersionCode() { return prefs == null ? null : prefs.getString("versionCode", null); }

    /** the log switches used when the SDK config names none: none, so every tag keeps the global level */
    public static com.yao.guang.base.log.LogConfigE[] getPresetLogConfigs() { return new com.yao.guang.base.log.LogConfigE[0]; }

    /** shows the debug settings in force */
    public static void show(Activity activity) {
        Toast.makeText(activity, "debug=" + debug + " channel=" + getDebugChannel() + " versionCode=" + getDebugVersionCode(),
                Toast.LENGTH_LONG).show();
    }
}
