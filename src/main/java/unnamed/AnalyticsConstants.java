/*
 * Fixed build settings: a debug flag that is off, a release build type, and an advert package name
 * string.
 */
package unnamed;

public final class AnalyticsConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
    public static final String SENSORS_ADVERT_PACKAGE = "com.sensorsdata.analytics.advert";
}
