// Stand-in for the maker's ad SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;
import java.util.Map;
import lombok.Data;

/** the server's configuration of one ad position: its sources (adConfig), bidding sources and strategy */
@Data
public class PositionConfigBean {
    private java.util.ArrayList<PositionConfigItem> adConfig;
    private java.util.ArrayList<PositionConfigItem> bidConfigs;
    private String adPoolId;
    private String adPoolName;
    private String adPosId;
    private String adPosName;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String autoStrategyId;
    private int autoStrategyType;
    private int bidStrategyType;
    private String crowdId;
    private int ecpmLimit;
    private double bidEcpmLimit;
    private int fillAdTargetNum;
    private String ip;
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private String limitStg;
    private String moduleId;
    private String moduleName;
    private int muted;
    private Map<String, Double> predictEcpmMap;
    private String predictId;
    private int showLimit;
    private String stgId;
    private String stgName;
    private String useLocalStgReason;
    private boolean algStrategy;
    private boolean autoStrategy;
    private boolean bidStrategy;
    private boolean cacheEmptyAutoPush;
    private boolean cacheNotEmptyAutoBidding;
    private boolean configFromCache;
    private boolean enableCache;
    private boolean usePreStg;
    private boolean usePresetCache;
    private boolean localCacheConfig;

    public boolean isEmpty() { return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty()); }

    /** one ad source of a position: which network (adPlatform), its placement id (adId) and price */
    @Data
    public static class PositionConfigItem {
        /** this source's row id in the position's configuration */
        private String id;
        private String adId;
        private String adName;
        private String adPlatform;
        private int adType;
        private String adTypeName;
        private double ecpm;
        private double ecpmPrice;
        private Double thirdEcpm;
        private int priorityS;
        private int maxShowCount;
        private boolean useIcon;
        private String adPosName;
        private String adPositionID;
        private String adProductID;
        private int adPositionType;
        private String adPositionTypeName;
        private String autoStrategyId;
        private int autoStrategyType;
        private int bidStrategyType;
        private String cpAdPosId;
        private String crowdId;
        private int ecpmLimit;
        private String ip;
        private String moduleId;
        private String moduleName;
        private int muted;
        private String stgId;
        private String stgName;
        private String useLocalStgReason;
        private boolean usePresetCache;
        private String vAdPosId;
        private String vadPosName;

        /** the key under which this source's shows are counted */
        public String getRecordShowCountKey() { return adPlatform + "_" + adId; }
    }
}
