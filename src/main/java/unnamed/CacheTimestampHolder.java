package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Where StatsReporter's payloads go: each becomes an EventTracker event for the analytics SDK. */
public class CacheTimestampHolder {
    private static final CacheTimestampHolder INSTANCE = new CacheTimestampHolder();

    public static CacheTimestampHolder getInstance(Context context) { return INSTANCE; }

    public void upload(String key, JSONObject payload) { EventTracker.send(key, payload); }
}
