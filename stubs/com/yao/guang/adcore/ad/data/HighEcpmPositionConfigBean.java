// Stand-in for the maker's ad SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;
import lombok.Data;

@Data
public class HighEcpmPositionConfigBean {
    private List<HighEcpmPositionConfigItem> poolConfigs;
    private List<ErrorPositionConfigItem> errorPoolConfigs;
    private List<HighEcpmPositionConfigItem> bottomAdPoolConfigs;
    private List<ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    @Data
    public static class HighEcpmPositionConfigItem {
        private String adPoolId;
        private int adPositionType;
        private java.util.List<PositionConfigBean.PositionConfigItem> adConfig;
        private java.util.List<PositionConfigBean.PositionConfigItem> bidConfigs;
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
    }

    @Data
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {}

    @Data
    public static class ErrorPositionConfigItem {
        private String adPositionId;
    }
}
