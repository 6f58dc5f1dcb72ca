// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;

/** the bottom ad pools: the pools the server filled (each a position config) and those it could not */
public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig() {}

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String adPositionId;
        public int minCacheAdCount;
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
        public String errorMsg;
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {}

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {}
}
