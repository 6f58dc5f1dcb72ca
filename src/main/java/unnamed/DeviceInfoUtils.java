/*
 * Builds JSONObjects of app and device details and hands them to ReportManager, alongside helpers
 * that copy keys between JSONObjects and pick an int by mode. reportBasicInfo sends values from
 * AdConfigManager2.getAppId, getChannel and AppHelper.getCurrentAppName through reportObject.
 * reportVersionInfo adds the version code and SDK level to the id and channel values and passes
 * them to merge. Key strings come from StringCodec.decode. Most methods time themselves and print
 * the elapsed milliseconds only when it exceeds a fixed constant.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {

    public static String getManufacturer() {
        long at = System.currentTimeMillis();
        // A null manufacturer becomes a decoded fallback; otherwise the value is trimmed before
        // the case-insensitive comparisons.
        String manufacturer = android.os.Build.MANUFACTURER == null ? StringCodec.decode("") : android.os.Build.MANUFACTURER.trim();
        try {
            // An empty value skips all three comparisons and is returned unchanged.
            if (!TextUtils.isEmpty(manufacturer)) {
                if (StringCodec.decode("").equalsIgnoreCase(manufacturer)) {
                    return StringCodec.decode("");
                }
                if (StringCodec.decode("").equalsIgnoreCase(manufacturer)) {
                    return StringCodec.decode("");
                }
                if (StringCodec.decode("").equalsIgnoreCase(manufacturer)) {
                    return StringCodec.decode("");
                }
            }
        } catch (Exception e) {

        } finally {
            // Measured in finally so the early returns from a match are timed too.
            long time = System.currentTimeMillis() - at;
            if (time > 1747990480144L) {
                System.out.println(time + "");
            }
        }

        return manufacturer;
    }

    public static void reportVersionInfo() {
        long at = System.currentTimeMillis();
        final JSONObject json = new JSONObject();
        try {
            json.put(StringCodec.decode(""), AdConfigManager2.getAppId());
            json.put(StringCodec.decode(""), AdConfigManager2.getAppId());
            json.put(StringCodec.decode(""), AdConfigManager2.getChannel());
            json.put(StringCodec.decode(""), AdConfigManager2.getChannel());
            json.put(StringCodec.decode(""), AppUtils.getAppVersionCode());
            json.put(StringCodec.decode(""), Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportManager.getInstance().merge(json);

        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
    }

    public static void reportBasicInfo() {
        long at = System.currentTimeMillis();
        try {
            final JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), AdConfigManager2.getAppId());
            json.put(StringCodec.decode(""), AdConfigManager2.getChannel());

            json.put(StringCodec.decode(""), AppHelper.getCurrentAppName(AdConfigManager2.getContext()));
            ReportManager.getInstance().reportObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
    }

    // Returns trueChoice for modes 0 and 2, otherwise unless.
    public static int pickUnlessMode(int type, int unless, int trueChoice) {
        long at = System.currentTimeMillis();
        // For example, pickUnlessMode(1, 5, 9) returns 5 and pickUnlessMode(2, 5, 9) returns 9.
        int trageChoice = (type == 0 || type == 2) ? trueChoice : unless;

        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
        return trageChoice;
    }

    // Returns unless for modes 0 and 2, otherwise trueChoice.
    public static int pickByMode(int type, int unless, int trueChoice) {
        long at = System.currentTimeMillis();
        // Mirror of pickUnlessMode: pickByMode(2, 5, 9) returns 5.
        int trageChoice = (type == 0 || type == 2) ? unless : trueChoice;

        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
        return trageChoice;
    }

    public static void copyAll(JSONObject from, JSONObject to) {
        long at = System.currentTimeMillis();
        // A null source is a no-op; with a null target, the first put throws and the catch below
        // swallows it.
        if (from == null) {
            long time = System.currentTimeMillis() - at;
            if (time > 1747990480144L) {
                System.out.println(time + "");
            }
            return;
        }
        try {
            Iterator<String> iterator = from.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Existing target keys are overwritten; an exception midway leaves the earlier
                // keys already copied.
                to.put(key, from.get(key));
            }
        } catch (Exception ignored) {
        }
        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
    }

    public static void reportJson(JSONObject json) {
        long at = System.currentTimeMillis();
        ReportManager.getInstance().merge(json);
        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
    }

    /**
     * Copies every key so that a target key differing only by letter case is replaced: target
     * {"ID":1} with source {"id":2} ends as {"id":2}.
     */
    public static void putIgnoringCase(JSONObject from, JSONObject to) {
        long at = System.currentTimeMillis();
        try {
            Iterator<String> iterator = from.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Iterator<String> toIterator = to.keys();
                while (toIterator.hasNext()) {
                    String toKey = toIterator.next();
                    // Empty source keys skip the search and are simply put.
                    if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(toKey.toLowerCase())) {
                        to.remove(toKey);
                        // Stops right after remove so the target's key iterator is not advanced
                        // after the object changed.
                        break;
                    }
                }
                to.put(key, from.get(key));
            }
        } catch (Exception ignored) {
        }
        long time = System.currentTimeMillis() - at;
        if (time > 1747990480144L) {
            System.out.println(time + "");
        }
    }

    // under the names AppContext calls at start-up: the basic device info first, then the version info
    public static void init() {
        reportBasicInfo();
    }

    public static void start() {
        reportVersionInfo();
    }
}
