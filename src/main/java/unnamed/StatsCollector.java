package unnamed;

/** Fields of the last reward-video callback kept for the ad stats (set by the adapters). */
public class StatsCollector {
    public static volatile String adId, adType, placementId, requestId, sourceId, pluginVersion, extras;

    public static void setAdId(String v) { adId = v; }

    public static void setAdType(String v) { adType = v; }

    public static void setPlacementId(String v) { placementId = v; }

    public static void setRequestId(String v) { requestId = v; }

    public static void setSourceId(String v) { sourceId = v; }

    public static void setPluginVersion(String v) { pluginVersion = v; }

    public static void setExtras(String v) { extras = v; }
}
