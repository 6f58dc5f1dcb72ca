/*
 * Keeps a JSON object in the "sdk_report_cache" preferences under one key, and posts single events
 * to the server's sdkEvent endpoint.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;

/**
 * The SDK's report cache: the JSON of common report fields (read/write, ReportManager) and the sending of single SDK
 * events to the server (postData, SyncManager).
 */
public class CacheStore {
    private static final String KEY = "report_cache";
    private final Context context;

    public CacheStore() {
        this(null);
    }

    public CacheStore(Context context) {
        this.context = context;
    }

    /**
     * A missing key reads as "{}". Text that fails to parse, including the "null" that write
     * stores for a null object, yields an empty object, so this never returns null.
     */
    public JSONObject read() {
        try {
            return new JSONObject(SPUtils.getInstance("sdk_report_cache").getString(KEY, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void write(JSONObject data) {
        SPUtils.getInstance("sdk_report_cache").put(KEY, String.valueOf(data));
    }

    public void postData(String eventId, Requests.Config<JSONObject> listener, Requests.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("eid", eventId);
        } catch (Exception ignored) {
        }
        // Without a constructor context, the SDK's shared context is used. The posted body is only
        // {"eid": eventId}.
        RequestBuilderFactory.create(context != null ? context : AdConfigManager2.getContext())
                .url(RequestBase.baseUrl() + "sdkEvent").setParams(body)
                .successListener(listener::onSuccess)
                .errorListener(errorListener::onError)
                .build().execute();
    }
}
