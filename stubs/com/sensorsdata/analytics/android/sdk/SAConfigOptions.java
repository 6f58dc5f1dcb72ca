// Stand-in for Sensors Analytics (com.sensorsdata): start-up options.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    public SAConfigOptions(String serverUrl) { this.serverUrl = serverUrl; }
    /**
     * These setters ignore their arguments entirely.
     */
    public SAConfigOptions enableHeatMap(boolean enable) { return this; }
    public SAConfigOptions setAutoTrackEventType(int type) { return this; }
    public SAConfigOptions enableLog(boolean enable) { return this; }
}
