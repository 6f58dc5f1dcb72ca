// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public static class BottomAdPoolConfigItem {
        public String adPositionId;
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {}

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {}
}
