package unnamed;

import java.util.List;

/**
 * The server's ad rules for positions, parsed from JSON (fastjson) and cached: position groups and what they exclude,
 * load strategies per position type, cache times per adapter, price floors, placements checked before a show,
 * priority settings, blocked networks, and the request timeout.
 */
public class AdBlockConfig {
    public int status;
    public int timeoutMillis;
    /** the cache timeout (minutes) of the loaders whose timeout the config sets (AdEvent2) */
    public int requestKey10;
    public int defaultLoadCount;
    public List<String> blockedList;
    public List<PositionGroup> groups;
    public List<TypeShowCountItem> strategies;
    public List<Section> sections;
    public ConfigDetail configDetail;
    public PrioritySettings prioritySettings;
    public ExtraConfig extraConfig;
    // what AdPositionManager applies: lists, sampling, bid price and weight, ids, retries, placement switches
    public List<String> whiteList;
    public Integer samplePercent;
    public String bidPrice, weight, cacheKey, configId, configJson, trackingId;
    public int maxRetry;
    public PlacementConfigList placementConfig;

    public static class PlacementConfigList {
        public boolean enabled, configEnabled, cacheEnabled, disabled, legacy;
        public List<String> blackList, adBlackList;
        public Double priceFloor;
        public String reportKey, reportSource, reportType, reportPayload;
    }

    public static class PositionGroup {
        public int positionType;
        public List<String> blockList;
        public List<String> excludedPositions;
    }

    /** how a position type loads: its type and the number of loaders started at once */
    public static class Strategy {
        public int positionType;
        public int limit;
    }

    /** a position type's strategy as listed by the server (index: the position type); the default when none is */
    public static class TypeShowCountItem extends Strategy {
        private static final TypeShowCountItem DEFAULT = new TypeShowCountItem();
        public int index;

        static { DEFAULT.limit = 1; }

        public static TypeShowCountItem getInstance() { return DEFAULT; }
    }

    /** the cache settings of the adapters of one position */
    public static class Section {
        public String positionId;
        public List<Item> items;
    }

    public static class Item {
        public String adapterName;
        public Integer cacheSeconds;
        public boolean allowRestrictedCache;
    }

    public static class ConfigDetail {
        public List<PlacementConfig> placements;
        public List<PriceRule> rules;
    }

    public static class PlacementConfig {
        public String placementId;
        public List<Integer> showTypes;
        public boolean checkEnabled;
    }

    /** ads of a type below the minimum price are not accepted */
    public static class PriceRule {
        public int adType;
        public double minPrice;
    }

    public static class PrioritySettings {
        public int priority;
        /** parallel loads per network channel (AdProviderRouter) */
        public int providerOnePriority = 1, providerTwoPriority = 1, providerThreePriority = 1, providerFourPriority = 1, providerFivePriority = 1;
    }

    public static class ExtraConfig {
        public double threshold;
    }
}
