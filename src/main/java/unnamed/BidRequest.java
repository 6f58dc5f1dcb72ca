/*
 * Data holder with public fields and nested types for the impressions, the app, the device with
 * its geo and extra ids, and the SDK extras; it has no methods, so callers fill every field.
 */
package unnamed;

import java.util.List;

/** GDT's server-to-server bid request in its JSON form (serialised field by field). */
public class BidRequest {
    public String id;
    public List<Impression> impressions;
    public AppInfo app;
    public DeviceInfo2 device;
    public SdkExtInfo sdkExt;

    public static class Impression {
        public String id, bidFloor, positionId;
        public Video video;

        public static class Video {
            /**
             * Unset ints stay 0.
             */
            public int h, w;
        }
    }

    public static class AppInfo {
        public String appId, bundle, name;
    }

    /**
     * Inside BidRequest the name DeviceInfo2 resolves to this nested class, not to any top-level
     * class of that name in the package.
     */
    public static class DeviceInfo2 {
        public String ua, imei, ifa, token, make, model, language, osv, os, deviceType;
        public int h, w, connectionType;
        public GeoInfo geo;
        public DeviceExtInfo ext;

        public static class GeoInfo {
            public String country;
        }

        public static class DeviceExtInfo {
            public String oaid, androidId;
        }
    }

    public static class SdkExtInfo {
        public String buyerId, openSdkVersion, sdkInfo;
        /**
         * Defaults to false when unset.
         */
        public boolean wxInstalled;
    }
}
