/*
 * Builds JSON payloads and passes each one to StatsReporter.reportJson under a decoded first
 * argument. reportMaps merges a boolean map and a string map into one object, reportEvent sends a
 * name, a count and a key, and reportEmpty sends an empty object. A JSON error is printed, and the
 * payload is still reported with whatever was added before the failure.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter2 {
    public static void reportMaps(Map<String, Boolean> boolMap, Map<String, String> stringMap) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException stops only this loop, and the string loop and the report still run.
            // Keys in both loops get the same decoded prefix, so a string entry whose key matches
            // a boolean entry replaces it.
            for (Map.Entry<String, Boolean> entry : boolMap.entrySet()) {
                String key = entry.getKey();
                // A null map value throws NullPointerException when unboxed, and the JSONException
                // handler does not catch it, so nothing is reported.
                boolean value = entry.getValue();
                jsonObject.put(StringCodec.decode("")+ key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                jsonObject.put(StringCodec.decode("")+ key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.reportJson(StringCodec.decode(""), jsonObject);

        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480142L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportEvent(String eventName, String key, long eventCount) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            // The three puts share one try block, so a failure in one skips the puts after it.
            jsonObject.put(StringCodec.decode(""), eventName);
            jsonObject.put(StringCodec.decode(""), eventCount);
            jsonObject.put(StringCodec.decode(""), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.reportJson(StringCodec.decode(""), jsonObject);

        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480142L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportEmpty() {
        long startTime = System.currentTimeMillis();
        // The object is empty, so the report carries nothing beyond the decoded first argument.
        StatsReporter.reportJson(StringCodec.decode(""), new JSONObject());
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480142L) {
            System.out.println(elapsed + "");
        }
    }
}
