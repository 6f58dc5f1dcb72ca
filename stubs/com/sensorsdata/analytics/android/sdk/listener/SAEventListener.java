// Stand-in for Sensors Analytics (com.sensorsdata): told of each tracked event.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    void trackEvent(JSONObject obj);
    void login();
    void logout();
    void identify();
    void resetAnonymousId();
}
