// Stand-in for Sensors Analytics (com.sensorsdata): events are kept in memory (TRACKED), nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    public static final List<JSONObject> TRACKED = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final List<SAEventListener> listeners = new ArrayList<>();
    private SensorsDataTrackEventCallBack callBack;
    private String distinctId;

    public static SensorsDataAPI sharedInstance() { return INSTANCE; }

    /**
     * This does nothing here, whereas the SDK initializes itself from these options.
     */
    public static void startWithConfigOptions(Context context, SAConfigOptions options) {}

    public void enableLog(boolean enable) {}
    public void identify(String id) { distinctId = id; }
    public void addEventListener(SAEventListener listener) { listeners.add(listener); }
    public void setTrackEventCallBack(SensorsDataTrackEventCallBack cb) { callBack = cb; }
    public void registerSuperProperties(JSONObject properties) { merge(superProperties, properties); }
    /**
     * This is empty here, whereas the SDK records these as user profile properties set only once.
     */
    public void profileSetOnce(JSONObject properties) {}
    public void trackFragmentAppViewScreen() {}
    /**
     * This is empty here, whereas the SDK uploads queued events.
     */
    public void flush() {}
    public void trackInstallation(String eventName) { track(eventName, null); }

    public void track(String eventName, JSONObject properties) {
        JSONObject p = new JSONObject();
        merge(p, superProperties);
        if (properties != null) merge(p, properties);
        if (callBack != null && !callBack.onTrackEvent(eventName, p)) return;
        JSONObject e = new JSONObject();
        try {
            e.put("event", eventName).put("distinct_id", distinctId).put("properties", p);
        } catch (JSONException ignored) {
        }
        TRACKED.add(e);
        for (SAEventListener l : listeners) l.trackEvent(e);
    }

    private static void merge(JSONObject to, JSONObject from) {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            try { to.put(k, from.opt(k)); } catch (JSONException ignored) {}
        }
    }
}
