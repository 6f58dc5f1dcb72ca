// Stand-in for Sensors Analytics (com.sensorsdata): asked before each event is kept.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject properties);
}
